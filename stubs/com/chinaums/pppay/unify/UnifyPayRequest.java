/*
 * Stand-in for the Chinaums UnifyPay SDK's UnifyPayRequest (com.chinaums.pppay.unify; not served): the
 * channel ("01" WeChat, "04" Alipay mini program, ...) and the order data of one payment.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
