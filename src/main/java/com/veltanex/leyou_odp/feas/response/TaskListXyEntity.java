/*
 * Holds a new-user guide task view in result. It has goodTimes, listData rows with task ids,
 * status, title and time, and progressData rows that describe each item with its standard, reward
 * amount and unit, images and review fields.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * description :  新用户引导任务
 */
public class TaskListXyEntity extends BaseEntity {
    public TaskListXy result;

    public class TaskListXy {
        public String goodTimes;
        public List<ListData> listData;
        public List<ProgressData> progressData;
    }

    public class ListData {
        public String taskId;
        public String contractTaskLogId;//任务id
        /**
         * Compare the code as text; any value outside the listed codes falls to the default
         * colour.
         */
        public String status;//任务状态    2：待提交，待完成；    1：已提交，待审核；  4：审核成功；3：审核失败，打回重修；    5:新添加的任务     其他 棕色
        public String title;
        public String timeStr;
    }

    public class ProgressData {
        public String itemId;//表头id
        public String name;//进货陈列质量
        public String standard;
        public String rewardAmt;//度奖励
        /**
         * Compare as the string "1" or "2" to choose the unit label shown after rewardAmt.
         */
        public String rewardUnit;//1 元 2 箱
        public String logImage;//活动任务照片
        public String egImage;//示例图
        public String standardImage;//验收标准图
        public String evNum;
        public String remark;
        public String reviewStatus;
        public String reviewRemark;
    }
}
