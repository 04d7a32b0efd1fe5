/*
 * QR-code response: result carries order number, request id, QR code URL, token and serial number
 * as strings.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * 获取二维码实体
 */
public class PayCodeEntity extends BaseEntity {

    public PayCode result;

    public class PayCode {

        public String orderNo;
        public String reqId;
        public String payQRCodeUrl;
        public String token;
        public String serialNo;
    }
}
