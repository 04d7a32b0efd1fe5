/*
 * Replaces the default refusal handling with a dispatch on the numeric refusal code. Three codes
 * go to their own hooks, which do nothing unless a subclass overrides them. Every other code falls
 * through to onApiErrorCode.
 */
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
    /** Code of a TongLian (云商通) pay answer for a member whose wallet account is not opened yet. */
    public static final String CODE_TONG_LIAN_UNOPEN = "3002";
    /** Code of a TongLian cash-out answer for a member who has not signed the withdrawal agreement. */
    public static final String CODE_TONG_LIAN_UNSIGN = "3003";

    public MyRetrfitCallbackToCode(Activity activity) {
        super(activity);
    }

    /** The answer refused the amount for lack of stock; subclasses show it. */
    protected void onApiUnderStockCode(T t) {
    }

    /** The TongLian wallet account is not opened; subclasses send the user to open it. */
    protected void onApiTongLianPayUnopen(T t) {
    }

    /** The TongLian wallet account is not opened (the live product's account check); subclasses open it. */
    protected void onApiTongLianUnopen(T t) {
    }

    /** The TongLian withdrawal agreement is not signed; subclasses send the user to sign it. */
    protected void onApiTongLianCashoutUnsign(T t) {
    }

    /** A refusal with its message and code; by default the message goes to onApiOrHttpFailure. */
    protected void onApiErrorCode(String info, int errorCode) {
        onApiOrHttpFailure(info);
    }

    @Override
    protected void onRefused(T body, int code, String message) {
        // The int code is compared as text after codeOf has parsed it, so a server code of " 3001"
        // or "03001" also matches. A non-numeric code becomes Integer.MIN_VALUE and matches none.
        if (TextUtils.equals(CODE_UNDER_STOCK, String.valueOf(code))) {
            // The default hooks are empty, so a subclass that does not override them shows nothing
            // for these codes, and no message reaches onApiOrHttpFailure.
            onApiUnderStockCode(body);
        } else if (TextUtils.equals(CODE_TONG_LIAN_UNOPEN, String.valueOf(code))) {
            // Both hooks run, pay-unopen first, so a subclass that overrides both acts twice for
            // one answer.
            onApiTongLianPayUnopen(body);
            onApiTongLianUnopen(body);
        } else if (TextUtils.equals(CODE_TONG_LIAN_UNSIGN, String.valueOf(code))) {
            onApiTongLianCashoutUnsign(body);
        } else {
            onApiErrorCode(message, code);
        }
    }
}
