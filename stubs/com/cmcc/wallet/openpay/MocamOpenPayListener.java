/* Stand-in for the CMCC wallet (和包) open-pay SDK's result listener, which no registry serves. */
package com.cmcc.wallet.openpay;

public interface MocamOpenPayListener {
    void onMocamPayResponse(int code, String message, String data);
}
