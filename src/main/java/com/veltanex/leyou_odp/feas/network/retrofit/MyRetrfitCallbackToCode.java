package com.veltanex.leyou_odp.feas.network.retrofit;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Callback of the cart and order calls that tell a business outcome by code: a success goes to onApiSuccess, the
 * under-stock code ({@link #CODE_UNDER_STOCK}, its data lists the stock left) to onApiUnderStockCode, any other
 * refusal to onApiErrorCode with its message and code (by default on to onApiOrHttpFailure).
 */
public abstract class MyRetrfitCallbackToCode<T> extends MyRetrfitCallback<T> {

    /** Code of an answer that refuses an amount above the stock. */
    public static final String CODE_UNDER_STOCK = "3001";
    /** Code of an answer of the TongLian (云商通) member check: the account is not opened yet; its data has the bizUserId to open it with. */
    public static final String CODE_TONG_LIAN_UNOPEN = "3002";

    public MyRetrfitCallbackToCode(Activity activity) {
        super(activity);
    }

    /** The answer refused the amount for lack of stock; subclasses show it. */
    protected void onApiUnderStockCode(T t) {
    }

    /** The TongLian account is not opened yet; subclasses lead to opening it. */
    protected void onApiTongLianUnopen(T t) {
    }

    /** A refusal with its message and code; by default the message goes to onApiOrHttpFailure. */
    protected void onApiErrorCode(String info, int errorCode) {
        onApiOrHttpFailure(info);
    }

    @Override
    protected void onRefused(T body, int code, String message) {
        if (TextUtils.equals(CODE_UNDER_STOCK, String.valueOf(code))) {
            onApiUnderStockCode(body);
        } else if (TextUtils.equals(CODE_TONG_LIAN_UNOPEN, String.valueOf(code))) {
            onApiTongLianUnopen(body);
        } else {
            onApiErrorCode(message, code);
        }
    }
}
