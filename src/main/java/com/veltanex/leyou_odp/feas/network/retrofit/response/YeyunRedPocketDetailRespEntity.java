package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 业绩白红包 统计信息
 *
 */
public class YeyunRedPocketDetailRespEntity extends BaseEntity {

    /**
     * data : {"devuanFailTime":"2018/06/10 00:00:00","bonus":"0.5","claimTime":"2018/06/10 00:00:00","shouldIssueDate":"2018/06/30 00:00:00","campaignName":"2018年度4至6月份可开票非得效勤行政费","status":"未领取","id":"0BA4D8EFCBEE0E57E0531570D80A4E01","customerName":"","customerId":"","claimSuccessTime":"2018/08/01 00:00:00","transactionType":1,"campaignId"":2018年度4至6月份可开票非得效勤行政费","campaignCreateTime":"2018/06/27 00:00:00"}
     */

    public DataBean data;

    /**
     * Red-packet detail; the state codes listed below pair a digit and a letter with a display
     * code.
     */
    public static class DataBean {
        /**
         * devuanFailTime : 2018/06/10 00:00:00
         * bonus : 0.5
         * claimTime : 2018/06/10 00:00:00
         * shouldIssueDate : 2018/06/30 00:00:00
         * campaignName : 2018年度4至6月份可开票非得效勤行政费
         * status : 未领取
         * id : 0BA4D8EFCBEE0E57E0531570D80A4E01
         * customerName :
         * customerId :
         * claimSuccessTime : 2018/08/01 00:00:00
         * transactionType : 1
         * campaignId : 2018年度4至6月份可开票非得效勤行政费
         * campaignCreateTime : 2018/06/27 00:00:00
         */
        //        1N:99白色
        //        1Y:00 冲减
        //		  1C:其他
        //        0Y:00 到账
        //        0C:00
        //        3C:01
        //        5C:02 正在到账中
        public String campaignId;//活动id
        public String campaignName;//红包标题
        public String bonus;//金额
        /**
         * Chinese display text, not a code; compare only with the exact strings.
         */
        public String status;//状态 已领取 未领取 已过期
        public String claimTime;//领取时间 领取成功时，

        public String claimSuccessTime;//领取成功 到账时间
        public String claimFailTime;//领取失败(到账失败) 失败时间

        public String campaignCreateTime;//活动创建时间
        public String customerId;//客户代码
        public String id;
        public String customerName;
        public String endDate;
        public String startDate;

        //失败原因/正在到账原因
        public String errMsg;
    }
}
