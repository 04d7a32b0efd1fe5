/* Stand-in for the Paymax (Lakala) pay SDK's result (com.swwx.paymax), which no registry serves. */
package com.swwx.paymax;

public class PayResult {
    public final int code;
    public final String msg;

    public PayResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "PayResult{code=" + code + ", msg=" + msg + "}";
    }
}
