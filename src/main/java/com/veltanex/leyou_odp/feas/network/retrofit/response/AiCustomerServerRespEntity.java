/*
 * Response whose data is one string.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class AiCustomerServerRespEntity extends BaseEntity {

   public String data;

}
