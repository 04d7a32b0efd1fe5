/*
 * Models one page of the withdrawal trail: paging and sorting fields, nearly all as text, and a
 * records list of RecordsBean entries. Each entry describes one withdrawal order with the payee's
 * identity and bank details, amounts, service fees, and request and return times. Amounts such as
 * expense "1000" and totalServiceFee "100" arrive as strings and need parsing before any
 * arithmetic.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 提现轨迹
 *

 */
public class WithDrawLogRespEntity extends BaseEntity {

    /**
     * data : {"records":[{"id":"8","orderId":"19","userId":"886","name":"","idCard":"","bankCardNum":"","bankName":"中国招商银行","mobile":"","orderSource":"1","orderStatus":"1","expense":"1000","serviceUnit":"1","serviceUnitPrice":"0","workLoad":"1","merchantId":"","totalServiceFee":"100","performanceFee":"0","remark":"项目内处理人员超过16人，需要请示有部门主管以上领导批准。","requestTime":"2012-01-01","backTime":"2012-01-01","backCode":"","orderNum":"","serviceContent":"","industryOfMerchant":"","workOrder":"","errorRemark":"","other":""}],"total":"1","size":"10","current":"1","searchCount":true,"pages":"1"}
     */

    public DataBean data;

    /**
     * Both this class and RecordsBean implement Serializable, so a page or a single record can be
     * passed where Java serialization is required.
     */
    public static class DataBean implements Serializable {
        /**
         * records : [{"id":"8","orderId":"19","userId":"886","name":"","idCard":"","bankCardNum":"","bankName":"中国招商银行","mobile":"","orderSource":"1","orderStatus":"1","expense":"1000","serviceUnit":"1","serviceUnitPrice":"0","workLoad":"1","merchantId":"","totalServiceFee":"100","performanceFee":"0","remark":"项目内处理人员超过16人，需要请示有部门主管以上领导批准。","requestTime":"2012-01-01","backTime":"2012-01-01","backCode":"","orderNum":"","serviceContent":"","industryOfMerchant":"","workOrder":"","errorRemark":"","other":""}]
         * total : 1
         * size : 10
         * current : 1
         * searchCount : true
         * pages : 1
         */
        public String total; //总页数
        public String current;
        public String size;
        /**
         * In the sample, total, current and pages are "1" and size is "10"; with one record and a
         * size of 10, a single page holds everything.
         */
        public String pages;
        /**
         * searchCount, asc and openSort are the only booleans here, and absent keys leave them
         * false.
         */
        public boolean searchCount;
        /**
         * The fields from condition through orderByField do not appear in the sample response, so
         * they stay null or false unless the server sends them.
         */
        public String condition;
        public boolean asc;
        public String ascs;
        public String descs;
        public String offset;
        public boolean openSort;
        public String limit;
        public String orderByField;
        public List<RecordsBean> records;

        public static class RecordsBean implements Serializable{
            /**
             * id : 8
             * orderId : 19
             * userId : 886
             * name :
             * idCard :
             * bankCardNum :
             * bankName : 中国招商银行
             * mobile :
             * orderSource : 1
             * orderStatus : 1
             * expense : 1000
             * serviceUnit : 1
             * serviceUnitPrice : 0
             * workLoad : 1
             * merchantId :
             * totalServiceFee : 100
             * performanceFee : 0
             * remark : 项目内处理人员超过16人，需要请示有部门主管以上领导批准。
             * requestTime : 2012-01-01
             * backTime : 2012-01-01
             * backCode :
             * orderNum :
             * serviceContent :
             * industryOfMerchant :
             * workOrder :
             * errorRemark :
             * other :
             */

            public String id;
            public String orderId;
            public String userId;
            public String name;
            public String idCard;
            public String bankCardNum;
            public String bankName;
            public String mobile;
            public String orderSource;
            /**
             * "1" in the sample. It is kept as text, so compare it with equals rather than as a
             * number.
             */
            public String orderStatus;//状态
            public String expense;//金额
            public String serviceUnit;
            public String serviceUnitPrice;
            public String workLoad;
            public String merchantId;
            public String totalServiceFee;
            public String performanceFee;
            public String remark;
            /**
             * Dates come as plain strings such as "2012-01-01", and nothing here parses them.
             */
            public String requestTime;
            public String backTime;
            public String backCode;
            public String orderNum;
            public String serviceContent;
            public String industryOfMerchant;
            public String workOrder;
            public String errorRemark;
            public String other;
        }
    }
}
