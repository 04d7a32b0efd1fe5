/* Stand-in for the QQ wallet open-pay SDK's payment answer, which no registry serves. */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public boolean isPayByWeChat;
    public String transactionId;
    public String payTime;
    public String callbackUrl;
    public String totalFee;
    public String spData;
}
