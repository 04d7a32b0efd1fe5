/*
 * Carries a result with billNo, orderId, qrCode and qrCodeId strings; ResultBean is static and
 * Serializable.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;

public class ChinaUnionPayQrcodeGetRespEntity extends BaseEntity {


    public ResultBean result;

    public static class ResultBean implements Serializable {
        public String billNo;
        public String orderId;
        public String qrCode;
        public String qrCodeId;
    }
}
