/*
 * Order-create reply carrying only a string data field, which is null in the shown success sample.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class CdpOrderCreateRespEntity extends BaseEntity{

    /**
     * data : null
     * success : true
     */
    public String data;
}
