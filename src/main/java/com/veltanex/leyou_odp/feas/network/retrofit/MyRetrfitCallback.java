package com.veltanex.leyou_odp.feas.network.retrofit;

import android.app.Activity;
import android.util.Log;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the app's Retrofit calls: every parsed answer goes to onApiSuccess (the caller reads its code),
 * an HTTP error, an empty answer or a failed request goes to onApiOrHttpFailure with the message to show.
 * Answers for a destroyed or finishing activity are dropped.
 */
public abstract class MyRetrfitCallback<T> implements Callback<T> {

    public static final String MSG_EMPTY_BODY = "BaseEntity 解析错误";

    protected Activity activity;

    public MyRetrfitCallback(Activity activity) {
        this.activity = activity;
    }

    /** The parsed answer, whatever its business code. */
    public abstract void onApiSuccess(T t);

    /** An HTTP error or a failed request, with the message to show. */
    public abstract void onApiOrHttpFailure(String errorTips);

    protected boolean isGone() {
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (isGone()) {
            return;
        }
        if (!response.isSuccess()) {
            Log.i("Retrofit", "http_code_error " + response.code());
            onApiOrHttpFailure("服务器内部错误 http_code " + response.code());
            return;
        }
        T body = response.body();
        if (!(body instanceof BaseEntity)) {
            onApiOrHttpFailure(MSG_EMPTY_BODY);
            return;
        }
        onBody(body);
    }

    /** A parsed answer of a live activity. */
    protected void onBody(T body) {
        onApiSuccess(body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.i("Retrofit", "onFailure " + t + " ======> " + call.request().url());
        if (isGone()) {
            return;
        }
        onApiOrHttpFailure(ExceptionEngine.handleException(activity, t).message);
    }
}
