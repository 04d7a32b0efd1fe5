package com.veltanex.leyou_odp.feas.network.retrofit;

import android.app.Activity;
import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * Callback of the customer-meeting calls: only an answer whose code counts as success
 * ({@link BaseEntity#isSuccess()}) reaches onApiSuccess; any other goes to onApiOrHttpFailure with its message.
 */
public abstract class MyRetrfitCallbackKhh<T> extends MyRetrfitCallback<T> {

    public MyRetrfitCallbackKhh(Activity activity) {
        super(activity);
    }

    @Override
    protected void onBody(T body) {
        BaseEntity entity = (BaseEntity) body;
        if (entity.isSuccess()) {
            onApiSuccess(body);
        } else {
            onApiOrHttpFailure(TextUtils.isEmpty(entity.message) ? "请求失败 code " + entity.code : entity.message);
        }
    }
}
