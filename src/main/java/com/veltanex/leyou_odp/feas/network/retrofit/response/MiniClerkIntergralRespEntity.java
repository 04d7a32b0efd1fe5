/*
 * Carries the whole payload as one string in data, with no nested bean to unpack.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class MiniClerkIntergralRespEntity extends BaseEntity {

    public String data;
}
