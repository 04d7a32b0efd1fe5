/*
 * Account id creation reply with only a string data field, which is null in the shown sample.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class CxtAccIdCreateRespEntity extends BaseEntity{

    /**
     * data : null
     * success : true
     */
    public String data;
}
