package com.veltanex.leyou_odp.feas.response;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * description :  今天所做的任务、陈列要求审核记录
 */
public class TaskListEntity extends BaseEntity {
    /**
     * This list may be null or empty.
     */
    public List<TaskList> result;

    public class TaskList {
        public String title;//任务标题  布点维护   上传照片，需上传4张

        public Detail detail;//陈列要求审核记录详情

        /**
         * The states are not in workflow order: 1 is submitted and 2 is pending submission.
         */
        public String status;//任务状态    2：待提交，待完成；    1：已提交，待审核；  4：审核成功；3：审核失败，打回重修；    5:新添加的任务     其他 棕色

        public String taskId;//任务id

        public String timeStr;//任务完成时间       1970/02/01/ 23:39

    }

    /**
     * This is the detail block for one task in the list.
     */
    public class Detail {
        public String desc;//金额：没填完元数为空，数量：5
        public String bAmt;//经过代码处理，bType=0时候为空;bType=1时候为元,type=2时候为箱
        public String bType;//当type是金额或数量的时候为1，否为0
        public String title;//任务描述   整店、堆头、津费赢、乐彩堂
        public String bUnit;//1代表元 2代表箱

        /**
         * These are review comments.
         */
        public List<Items> items;//   审核评语集合

        public List<EgPhoto> egPhoto;//照片内容集合；  任务1:货架整齐、丰富、不跨市场/任务2.品牌件：1、缺货时进货；任务3、无缺货现象
    }

    /**
     * This class is Serializable while holding a Bitmap and a File that are set on the client.
     */
    public class EgPhoto implements Serializable {
        public String path;//照片链接
        public String cue;//引导语句   1.货架上排面品比例合理，柜体不能放其他品牌的产品 2.货不混放，尽量靠前放    无    1、货架上排面品比例合理，柜体不能放其他品牌的产品。
        public String eg;//示例图链接 //维护要求
        public File file;//像机拍摄生成的file集合
        public Bitmap bitmap;//像机获取Bitmap，用来压缩并转成图片file
    }

    /**
     * The field names are short keys, as received in the payload.
     */
    public class Items implements Serializable {
        public String rk;//false fals true
        public String ti;//标题    品牌件：1、缺货时进货；2、库存充足；3、无缺货现象
        /**
         * This is the boolean counterpart to the string field rk.
         */
        public boolean fl;
    }

}
