package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * Task detail; isPass uses 0 for passed and 1 for failed, the reverse of status.
 */
public class DoTaskXyXEntity extends BaseEntity {


    public DoTaskXyX result;

    public class DoTaskXyX {
        /**
         * standard : 标准
         * id : 任务ID
         * taskPhotoId : 任务照片id   真达pop照 上传传任务照片id
         * isPass : 是否通过 0通过 1没通过
         * reward : 备注信息
         * title : 任务标题
         * content : 内容
         * description : 备注信息
         * mainId : 任务主表id  登记进场同样的这个主表id 用于传递拿取奖励
         * type : 类型 0 真达pop照, 1 麦岛进场支付宝   2.麦岛首天支付宝上传照片
         * checkPerson : 审核人
         * amt : 奖励金额
         * status : 任务状态 0未完成 1已完成
         */

        public String standard;
        public String id;
        public String taskPhotoId;
        public String isPass;
        public String reward;
        public String title;
        public String successPath;
        public String content;
        public String description;
        public String mainId;
        public String type;
        public String checkPerson;
        public String amt;
        public String status;
        public List<String> paths;
        public List<String> successPathList;
        // AI排面处理结果
        public String aiResult;
        public List<TaskDetailEntity.ResultBean.AiResultDetailBean> aiResultDetails;
        /**
         * remind : 提醒内容
         */

        public int isGood;
        public String remind;
    }
}
