package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 借款
 */
public class YqtLoanApllyRespEntity extends BaseEntity {

    /**
     * data : 403fa6bf-7a08-3d24-9e6a-8b776892cfa3
     */

    public String data;

    //111：{"message" : "用户未签约","status" : "403.10"}
}
