package com.veltanex.leyou_odp.feas.response;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * description :  所进入任务的任务详情
 */
public class TaskDetailEntity extends BaseEntity {
    /**
     * Detail payload for one task.
     */
    public ResultBean result;


    /**
     * This class is Serializable so it can travel in an Intent. Note that it also holds a Bitmap
     * and a File.
     */
    public static class ZkDisplayServersDtoBean implements Serializable {

        public String path;
        public String echoUrl;
        public String eg;//示例图链接 //维护要求  任务1:货架整齐、丰富、不跨市场/任务2.品牌件：1、缺货时进货；任务3、无缺货现象

        public String cue;//引导语句   1.货架上排面品比例合理，柜体不能放其他品牌的产品 2.货不混放，尽量靠前放    无    1、货架上排面品比例合理，柜体不能放其他品牌的产品。

        public int sortId;

        /**
         * This holds client-side capture state and is not filled from the payload. The Bitmap
         * here is not serialized with this object.
         */
        public transient Bitmap bitmap;//像机获取Bitmap，用来压缩并转成图片file

        public File file;//像机拍摄生成的file集合
    }

    public static class MultiBonusBean implements Serializable {
        public String title;
        public List<BonusesBean> bonuses;

        public static class BonusesBean implements Serializable {
            public String title;
            public String content;
            /**
             * true selects the money colour (red); false falls back to black.
             */
            public boolean color; // true 金钱颜色(红色)  false : 其他(默认黑色)
        }
    }

    /**
     * Several fields are typed as Object, so their shape is not fixed here; cast them only after
     * checking their type.
     */
    public static class ResultBean implements Serializable {


        public Object taskStallSort;//陈列类型   四；四、端堆；端堆；堆头；搭陈列；地陈列

        public String title;//任务标题  布点维护   上传照片，需上传4张

        /**
         * This is a string flag, 1 or 0.
         */
        public String bType;//当type是金额或数量的时候为1，否为0
        public String desc;//金额：没填完元数为空，数量：5
        /**
         * Its unit follows bUnit: 1 means yuan, 2 means boxes.
         */
        public String bAmt;//经过代码处理，bType=0时候为空;bType=1时候为元,type=2时候为箱
        public String bUnit;//1代表元 2代表箱
        public String description;//任务描述   整店、堆头、津费赢、乐彩堂

        public Object egPhoto;//照片内容

        public Object displayPhotosDto;//照片内容
        public List<ZkDisplayServersDtoBean> zkDisplayServersDto;//维护要求照片

        public List<BonuseDtoBean> bonuseDto;//需要上传的奖励

        public Object items;//是否问卷调查

        public Object potosDto;//照片内容

        /**
         * false means whole cases and true means bulk, as noted.
         */
        public boolean isbinning;//false:整件、true:散装


        /**
         * This is a non-static inner class inside a static class, so instances need an enclosing
         * ResultBean.
         */
        public class BonuseDtoBean implements Serializable {

            public String skuId;
            public String name;//是这个名字没错了             奖励名称

            public String bAmt;//经过代码处理，bType=0时候为空;bType=1时候为元,type=2时候为箱    奖励金额
            public String gearCondition;//度返利；生成返利：周边店下单货款CDC+ 10000元,返利50元；    返利档位条件

            /**
             * This numbering (1 for amount, 2 for quantity) differs from ResultBean.bType, which
             * uses 1 or 0.
             */
            public String bType;//奖励类型  1是金额，2是数量
            public int sortId;

            public String path;//原始图片路径
            public String echoUrl;
            public String eg;//示例图链接
            public String bUnit;//1代表元 2代表箱

            /**
             * This deadline is a long; use the same unit as the server sends.
             */
            public long bDate;//截至时间

            public boolean isSelect;
            /**
             * This holds client-side capture state, set after taking a photo.
             */
            public transient Bitmap bitmap;//像机获取Bitmap，用来压缩并转成图片file

            public File file;//像机拍摄生成的file集合

            /**
             * Each bonus can itself carry several bonus groups.
             */
            public List<MultiBonusBean> multiBonus;//多奖励集合
        }

        public List<MultiBonusBean> multiBonus;

        public List<AiResultDetailBean> aiResultDetails;
        public String aiResult;
        // false 不合格 true 合格
        public boolean qualified;
        // 反馈合格率 (0-100)  暂时用做分数显示
        public int isGood;

        public String ztpfailReason;//不合格原因

        public String finishedNum;//已完成次数

        /**
         * 陈列要求审核结果，1:未鉴定；2:合格；3:不合格；4:无要求的任务；5:无激励的任务。默认为1.
         */
        public String compliance;//合规性
        /**
         * Note that 1 means no and 2 means yes here.
         */
        public String salesIsQualified;//销量是否合格：1.否；2.是；3.待审核
        public String salesInfo;//销量信息 （+ 300）

        public String requirement;//要求数量
        public String requirementUnit;//要求单位

        /**
         * The optional and required lists share the RequiredProduct type.
         */
        public List<RequiredProduct> listOptionalProducts;//可选陈列商品
        public List<RequiredProduct> listRequiredProducts;//从选陈列商品


        public static class RequiredProduct implements Serializable {
            public String name;//品名；
            public String packing;//规格；
            /**
             * This is a string flag, 1 or 0.
             */
            public String isCola;//是否可乐 1可乐  0其他
            public String picture;//图片路径；
            public String proId;//商品id
            public String skuId;//skuId
            public String price;//价格
            public String purchaseNum;//数量
            public String isCater;//是否餐配 1 是 0 否
            public String requiredNum;//需要陈列的数量
        }

        public static class AiResultDetailBean implements Serializable {
            public String title;
            public String result;
            public String value;
        }
    }
}
