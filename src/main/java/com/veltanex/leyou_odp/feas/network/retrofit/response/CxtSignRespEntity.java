/*
 * Response whose payload is one string in data, beyond what BaseEntity carries.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class CxtSignRespEntity extends BaseEntity {

    public String data;
}
