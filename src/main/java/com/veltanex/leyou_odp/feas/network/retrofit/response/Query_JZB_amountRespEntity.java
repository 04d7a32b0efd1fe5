/*
 * Models an amount query reply whose data is a single value sent as text, e.g. "0".
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class Query_JZB_amountRespEntity extends BaseEntity {

    /**
     * state : true
     * data : 0
     */
    public String data;

}
