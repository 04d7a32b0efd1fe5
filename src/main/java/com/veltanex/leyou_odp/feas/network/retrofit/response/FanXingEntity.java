/*
 * Response whose data is an untyped Object, left for the caller to interpret.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class FanXingEntity extends BaseEntity {
    public Object data;
}
