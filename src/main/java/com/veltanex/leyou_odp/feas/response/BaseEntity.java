/*
 * Gives each subclass code, message and success strings and judges success from them.
 */
package com.veltanex.leyou_odp.feas.response;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseEntity implements Serializable{

    public String code;
    public String message;
    public String success;

    /**
     * 判断是否是成功的请求
     *
     */
    public boolean isSuccess() {
        // True if code is 0, 1, 4000 or 2000, or if success is 0; for example, a null code with
        // success "0" passes.
        return TextUtils.equals(code, "0")|| TextUtils.equals(success, "0")||TextUtils.equals(code, "4000") ||TextUtils.equals(code, "1")
                || TextUtils.equals(code, "2000"); // 有些接口是success 有些是code
    }
}
