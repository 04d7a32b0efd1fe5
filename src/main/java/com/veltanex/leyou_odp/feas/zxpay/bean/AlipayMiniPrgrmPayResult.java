/*
 * Event payload that carries a mini program payment's errCode and errStr from the callback screen
 * to EventBus subscribers.
 */
package com.veltanex.leyou_odp.feas.zxpay.bean;

public class AlipayMiniPrgrmPayResult {
    public String errCode;
    public String errStr;// 失败原因

    public AlipayMiniPrgrmPayResult(String errCode,String errStr) {
        this.errCode = errCode;
        this.errStr = errStr;
    }
}
