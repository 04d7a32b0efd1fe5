package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 业绩云红包 (Dss数据，只有领取成功的状态)
 */
public class YeyunRedPocketListRespEntityFromDss extends BaseEntity {


    public List<DataBean> data;

    /**
     * A packet from the Dss source, which holds successful claims only.
     */
    public static class DataBean {

        /**
         * id : 收款银行账号（领取红包所用银行卡），只有领取完成才有此项
         */
        public String id;

        //未领取红包有的字段
        public String status;//红包状态
        public String campaignCreateTime;//活动创建时间
        public String startDate;//下发时间
        public String endDate;//过期时间
        public String customerId;//客户id
        public String customerName;//客户名字
        public String campaignId;//活动id
        public String campaignName;//活动名称
        public String orderNum;//红包编号
        public String bonus;//奖励金额
        public String agentCode;//经销商编码
        public String agentName;//经销商名称
        public String bankAccount;//收款银行账号
        public String accountStatus;//账户状态
        public String factoryCode;//工厂代码
        public String campaignType;//活动属性
        public String errMsg;//错误信息
        /**
         * A missing key reads as false.
         */
        public boolean isDel;//是否有效
        public String claimTime;//未领取跟领取成功都有的字段,已领取失败的获取时间
        public String claimSuccessTime;//领到账的时间
        /**
         * Labelled like claimSuccessTime, but it is the failure time key.
         */
        public String claimFailTime;//领到账的时间
    }
}
