/* Stand-in for the QQ wallet open-pay SDK's answer base class, which no registry serves. */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public String apiName;
    public String serialNumber;
    public int retCode;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
