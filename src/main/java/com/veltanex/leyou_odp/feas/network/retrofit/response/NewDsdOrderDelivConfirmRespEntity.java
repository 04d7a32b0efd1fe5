/*
 * Reuses OrderPayTypeListEntity.OrderPayTypeBean as its data, so it carries exactly the same
 * payment-option fields.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class NewDsdOrderDelivConfirmRespEntity extends BaseEntity{

    public OrderPayTypeListEntity.OrderPayTypeBean data;

}
