/*
 * Response whose data is a single plain string.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 描述： 纯文本
 */
public class AgreementInfoEntity extends BaseEntity {

    public String data;

}
