/*
 * Detail of one clerk task. data holds the task's ids and texts, its audit state, the grades that
 * can be chosen, and two photo lists: submitted photos and example photos. The grade and photo
 * entries are static nested classes, so they can be created without an outer instance. Most values
 * are strings, including counts such as rewardNum.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.network.retrofit.bean.TaskPicEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class ApiOdpClerkTaskDetailRespEntity extends BaseEntity {

    /**
     * customerCode : GSBJ-SC-GZ3090_27-A
     * taskGrades : [{"bonusAmt":"0.01","bonusType":"1","flag":true,"gradeTitle":"达标分级1","id":"ee72966667294e049cb4ad2fa52ca3a1","taskId":"9822c2116e0b4ebf9cc51cafd3d1ca6c"},{"bonusAmt":"0.02","bonusType":"1","flag":true,"gradeTitle":"达标分级2","id":"cb0c78320c6e4c81ac1243f4a16ca7b6","taskId":"9822c2116e0b4ebf9cc51cafd3d1ca6c"},{"bonusAmt":"0.03","bonusType":"1","flag":true,"gradeTitle":"达标分级3","id":"f0911f7002f7489b910810ee7c1840e3","taskId":"9822c2116e0b4ebf9cc51cafd3d1ca6c"}]
     * taskName : 活动测试オ1
     * submitPhotos : [{"createTime":"2021-10-29 16:18:09","id":"468259b6e2b5474fa1d64abed8b5d68c","sort":"1","taskSubmitId":"024012","taskSubmitItem":"it检查","taskSubmitPhoto":"http://192.168.0.90:2000/lycdpadmin/image/list/184248c37ba4472eb2301a87c0360196.png"}]
     * remark : 2
     * taskDescribe : 3
     * taskGradeId : ee72966667294e049cb4ad2fa52ca3a1
     * examplePhotos : [{"createTime":"2021-10-29 16:17:44","exampleImage":"http://192.168.0.90:2000/lycdpadmin/image/list/064b84c799994c4987007c8fb3e449c9.png","exampleItem":"it检查","id":"d09aca43ca484623bf9772bda64ac21b","sort":1,"taskId":"9822c2116e0b4ebf9cc51cafd3d1ca6c"}]
     * taskId : 024012
     * rewardNum : 3
     * auditStatus : 3
     * auditUnqualifiedReason : 不合格了
     * isGoods : 1
     */

    public DataBean data;
    /**
     * In the sample, taskGradeId equals the id of the first TaskGrades entry, so the chosen grade
     * can be found by comparing taskGradeId with TaskGrades.id.
     */
    public static class DataBean {
        public String customerCode;
        public String taskName;
        public String remark;
        public String taskDescribe;
        public String taskGradeId;
        public String taskId;
        public String rewardNum;
        /**
         * Held as a string, so compare it with string literals rather than ints.
         */
        public String auditStatus;  //审核状态 1未审核、2审核中、3审核通过、4审核不通过
        public String auditUnqualifiedReason;
        public String isGoods;
        public List<TaskGrades> taskGrades;
        public List<SubmitPhotosBean> submitPhotos;
        public List<ExamplePhotosBean> examplePhotos;

        /**
         * isSelect and pic are not among the sample keys. isSelect starts false, like any Java
         * boolean field, so a selection made on a grade lives only in this object.
         */
        public static class TaskGrades {
            /**
             * bonusAmt : 0.01
             * bonusType : 1
             * flag : true
             * gradeTitle : 达标分级1
             * id : ee72966667294e049cb4ad2fa52ca3a1
             * taskId : 9822c2116e0b4ebf9cc51cafd3d1ca6c
             */
            public boolean isSelect;
            public String bonusAmt;
            public String bonusType;
            /**
             * flag is a real boolean, unlike most fields here, matching the sample's unquoted
             * true.
             */
            public boolean flag;
            public String gradeTitle;
            public String id;
            public String taskId;
            public String pic;  //图片

        }

        /**
         * Extends TaskPicEntity. Its sort is a String while ExamplePhotosBean.sort is an int, so
         * the two lists cannot share one comparator without conversion.
         */
        public static class SubmitPhotosBean extends TaskPicEntity {
            /**
             * createTime : 2021-10-29 16:18:09
             * id : 468259b6e2b5474fa1d64abed8b5d68c
             * sort : 1
             * taskSubmitId : 024012
             * taskSubmitItem : it检查
             * taskSubmitPhoto : http://192.168.0.90:2000/lycdpadmin/image/list/184248c37ba4472eb2301a87c0360196.png
             */

            public String createTime;
            public String id;
            public String sort;
            public String taskSubmitId;
            public String taskSubmitItem;
            public String taskSubmitPhoto;
        }

        /**
         * Example picture for one check item. In the sample, exampleItem holds the same text as
         * SubmitPhotosBean.taskSubmitItem.
         */
        public static class ExamplePhotosBean {
            /**
             * createTime : 2021-10-29 16:17:44
             * exampleImage : http://192.168.0.90:2000/lycdpadmin/image/list/064b84c799994c4987007c8fb3e449c9.png
             * exampleItem : it检查
             * id : d09aca43ca484623bf9772bda64ac21b
             * sort : 1
             * taskId : 9822c2116e0b4ebf9cc51cafd3d1ca6c
             */

            public String createTime;
            public String exampleImage;
            public String exampleItem;
            public String id;
            /**
             * sort is an int, so a value that is never set reads as 0.
             */
            public int sort;
            public String taskId;
        }
    }
}
