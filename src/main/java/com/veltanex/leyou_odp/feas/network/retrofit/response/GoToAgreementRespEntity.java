/*
 * Response whose data is a single string.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class GoToAgreementRespEntity extends BaseEntity {
    public String data;
}
