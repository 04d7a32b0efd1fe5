package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 借款详情
 */
public class YqtLoanListDetailRespEntity extends BaseEntity {

    /**
     * data : {"status":"已还款","brCode":173825,"brName":"","message":"还款结束","loanStartDate":"2018-04-25 00:00:00","loanDays":3,"loanEndDate":"2018-04-27 23:59:59","loanAmt":5000.09,"approvalAmount":5000.09,"interestRate":"0.0954","siNo":"20180425029752560","indueAmt":5000.09,"phone":""}
     */

    public LoanListRespEntity.DataBean.ListBean data;

}
