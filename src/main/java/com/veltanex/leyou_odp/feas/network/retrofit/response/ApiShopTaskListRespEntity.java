/*
 * Response listing a shop's tasks. Each entry carries its time range as one string, plus a
 * customer code, grade range, name, status, task id and submission id.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class ApiShopTaskListRespEntity extends BaseEntity {

    /**
     * data : [{"startAndEndTime":"2021-10-26 00:00:00 至 2021-10-30 00:00:00","customerCode":"GSBJ-SC-GZ3090_27-A","grade":"300-300","taskName":"活动测试オ1","taskStatus":"2","taskId":"9822c2116e0b4ebf9cc51cafd3d1ca6c","taskSubmitId":""}]
     */

    public List<DataBean> data;

    /**
     * Not Serializable. startAndEndTime arrives as one combined string, so the start and end must
     * be split out of it before separate use.
     */
    public static class DataBean {
        /**
         * startAndEndTime : 2021-10-26 00:00:00 至 2021-10-30 00:00:00
         * customerCode : GSBJ-SC-GZ3090_27-A
         * grade : 300-300
         * taskName : 活动测试オ1
         * taskStatus : 2
         * taskId : 9822c2116e0b4ebf9cc51cafd3d1ca6c
         * taskSubmitId :
         */

        public String startAndEndTime;
        public String customerCode;
        public String grade;
        public String taskName;
        /**
         * taskSubmitId can be empty, as in the sample, so test for empty as well as null before
         * using it.
         */
        public String taskStatus;
        public String taskId;
        public String taskSubmitId;
    }
}
