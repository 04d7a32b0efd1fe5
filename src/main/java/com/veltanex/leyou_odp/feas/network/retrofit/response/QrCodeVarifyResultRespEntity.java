/*
 * Models a QR-code verification reply whose data is a plain result message string.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class QrCodeVarifyResultRespEntity extends BaseEntity {

    /**
     * data : 操作成功
     * state : true
     */

    public String data;
}
