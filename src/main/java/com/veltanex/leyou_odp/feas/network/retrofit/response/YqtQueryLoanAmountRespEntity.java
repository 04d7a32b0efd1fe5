/*
 * Gives the borrowable limit with its repayment cycle and rate. The limit is a double, while the
 * other two stay text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 查询可贷额度
 */
public class YqtQueryLoanAmountRespEntity extends BaseEntity{

    /**
     * data : {"repaymentCycle":"","loanRate":"","loanLimtAmt":0}
     */

    public DataBean data;


    public static class DataBean {
        /**
         * repaymentCycle :
         * loanRate :
         * loanLimtAmt : 0
         */

        public String repaymentCycle;//还款周期
        public String loanRate;//资产利率
        /**
         * A missing key leaves 0.0, the same value as the sample's zero limit.
         */
        public double loanLimtAmt;//贷款额度
    }
}
