/*
 * Turns Retrofit's Callback into two outcomes: onApiSuccess with the parsed body, or
 * onApiOrHttpFailure with a message. Responses that arrive after the Activity is gone are dropped.
 * T must be a BaseEntity, because a successful body is cast to it before delivery.
 */
package com.veltanex.leyou_odp.feas.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.veltanex.leyou_odp.feas.network.retrofit.ExceptionEngine;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCleanRetrfitCallback<T> implements Callback<T> {

    private Activity activity;
    private AlertDialog builder;

    public MyCleanRetrfitCallback(Activity activity) {
        this.activity = activity;
    }

    //出对应业务code的数据回调
    public abstract void onApiSuccess(T t);

    //业务code和Http code对应业务错误
    public abstract void onApiOrHttpFailure(String errorTips);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // For a null, finishing or destroyed Activity neither callback runs; onFailure has no such
        // check.
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            return;
        }

        if (response.isSuccess()) {

            BaseEntity entity = (BaseEntity) response.body();
            // An HTTP success with a null body is reported as a parse failure instead of passing
            // null to onApiSuccess.
            if (entity == null) {
                onApiOrHttpFailure("BaseEntity 解析错误");
                return;
            }

            onApiSuccess(response.body());

        } else {
            Log.i("Retrofit", "http_code_error " + response.code());
            onApiOrHttpFailure("服务器内部错误 http_code " + response.code());
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.i("Retrofit", "onFailure"+t.toString() + " ======> "+ call.request().url().toString());
        onApiOrHttpFailure(ExceptionEngine.handleException(activity,t).message);
    }

}
