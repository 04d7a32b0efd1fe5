package com.veltanex.leyou_odp.feas.network.retrofit;

import android.app.Activity;
import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * Callback of the cart and order calls that tell a business outcome by code: a success code goes to onApiSuccess,
 * the under-stock code ({@link #CODE_UNDER_STOCK}, its data lists the stock left) to onApiUnderStockCode, any other
 * code to onApiOrHttpFailure with the answer's message.
 */
public abstract class MyRetrfitCallbackToCode<T> extends MyRetrfitCallback<T> {

    /** Code of an answer that refuses an amount above the stock. */
    public static final String CODE_UNDER_STOCK = "3001";

    public MyRetrfitCallbackToCode(Activity activity) {
        super(activity);
    }

    /** The answer refused the amount for lack of stock; subclasses show it. */
    protected void onApiUnderStockCode(T t) {
    }

    @Override
    protected void onBody(T body) {
        BaseEntity entity = (BaseEntity) body;
        if (TextUtils.equals(CODE_UNDER_STOCK, entity.code)) {
            onApiUnderStockCode(body);
        } else if (entity.isSuccess()) {
            onApiSuccess(body);
        } else {
            onApiOrHttpFailure(TextUtils.isEmpty(entity.message) ? "请求失败 code " + entity.code : entity.message);
        }
    }
}
