package com.veltanex.leyou_odp.feas.response;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * description :  今天所做的任务、陈列要求审核记录
 */
public class TaskListEntityNew extends BaseEntity {
    /**
     * This list may be null or empty.
     */
    public List<ResultBean> result;

    /**
     * This class is Serializable so tasks can be passed between screens; its nested classes must
     * stay Serializable too.
     */
    public class ResultBean implements Serializable {
        public String takePhotoCreateTime;//任务完成时间       1970/02/01/ 23:39
        public String title;//任务标题  布点维护   上传照片，需上传4张
        public String type;
        public String taskPhotoId;
        public String bonusInfo;//奖励信息；品牌件：1、缺货时进货；2、库存充足；3、无缺货现象
        public DetailBean detail;//任务详情内容
        /**
         * This uses the same status codes as TaskListEntity.TaskList.
         */
        public String status;//任务状态    2：待提交，待完成；    1：已提交，待审核；  4：审核成功；3：审核失败，打回重修；    5:新添加的任务     其他 棕色
        public String taskId;//任务id
        public String timeStr;//1970/02/01/ 23:39
        /**
         * This is a string flag, 1 or 0.
         */
        public String isSales;//是否为销量任务 1：是；0：否
        /**
         * Here 1 means no and 2 means yes.
         */
        public String salesIsQualified;//销量是否合格：1.否；2.是；3.待审核
        /**
         * Despite its name, this holds the deadline, as a long.
         */
        public long startTime;//截止时间；  1970/02/11/ 23:59

        /**
         * The Object-typed fields here vary in shape; check their type before casting.
         */
        public class DetailBean implements Serializable {
            public String desc;//金额：没填完元数为空，数量：5
            public String bAmt;//经过代码处理，bType=0时候为空;bType=1时候为元,type=2时候为箱
            public String bType;//当type是金额或数量的时候为1，否为0
            public String title;//任务描述   整店、堆头、津费赢、乐彩堂
            public String bUnit;//1代表元 2代表箱
            /**
             * false means whole cases and true means bulk.
             */
            public boolean isbinning;//false:整件、true:散装
            public Object items;
            public Object isGood;
            public Object egPhoto;
            public Object potosDto;
            public Object taskStallSort;//陈列类型   四；四、端堆；端堆；堆头；搭陈列；地陈列
            public Object displayPhotosDto;
            public String description;//陈列要求
            public Object qualified;
            public List<ZkDisplayServersDtoBean> zkDisplayServersDto;//维护要求照片
            public List<BonuseDtoBean> bonuseDto;//需要上传的奖励

            /**
             * Nested two levels deep as a non-static inner class, so it needs an enclosing
             * DetailBean.
             */
            public class ZkDisplayServersDtoBean implements Serializable {
                public String eg;//示例图链接 //维护要求  任务1:货架整齐、丰富、不跨市场/任务2.品牌件：1、缺货时进货；任务3、无缺货现象
                public String cue;//引导语句   1.货架上排面品比例合理，柜体不能放其他品牌的产品 2.货不混放，尽量靠前放    无    1、货架上排面品比例合理，柜体不能放其他品牌的产品。
                public String path;//原始图片路径
                public int sortId;
                /**
                 * This holds client-side capture state and is not sent by the server.
                 */
                public transient Bitmap bitmap;//像机获取Bitmap，用来压缩并转成图片file
                public File file;//像机拍摄生成的file集合
            }

            /**
             * This is like TaskDetailEntity's bonus type but adds isChecked and has no isSelect.
             */
            public class BonuseDtoBean implements Serializable {
                public long bDate;//截至时间
                public String name;//是这个名字没错了             奖励名称
                public String skuId;
                public String path;//原始图片路径
                public String eg;//示例图链接
                public Bitmap bitmap;//像机获取Bitmap，用来压缩并转成图片file
                public File file;//像机拍摄生成的file集合
                public String gearCondition;//度返利；生成返利：周边店下单货款CDC+ 10000元,返利50元；    返利档位条件
                public int sortId;
                public String bAmt;//经过代码处理，bType=0时候为空;bType=1时候为元,type=2时候为箱    奖励金额
                public String bType;//奖励类型  1是金额，2是数量
                public String bUnit;//1代表元 2代表箱
                /**
                 * This is client-side selection state.
                 */
                public boolean isChecked;
            }
        }
    }
}
