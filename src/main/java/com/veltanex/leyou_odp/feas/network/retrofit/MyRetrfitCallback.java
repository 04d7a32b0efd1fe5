/*
 * Sorts every Retrofit outcome into a small set of hooks. onResponse checks, in order, whether the
 * activity is gone, the HTTP status, the body type and the business code. onFailure maps the
 * thrown error through ExceptionEngine. Subclasses change how refusals are split by overriding
 * onRefused, as MyRetrfitCallbackToCode does.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback of the app's Retrofit calls. An answer whose business code counts as success
 * ({@link BaseEntity#isSuccess()}) goes to onApiSuccess; a refusal goes to onFailCodeIfNeeded with its code as a
 * number (screens override it for codes they treat specially) and, by default, from there to onApiOrHttpFailure with
 * its message; an HTTP error, an empty answer or a failed request goes to onApiOrHttpFailure with the message to show.
 * A destroyed or finishing activity still gets its successes (a caller may finish itself and start the next screen
 * from one); its refusals and failures, which show their message in its views or dialogs, are dropped.
 */
public abstract class MyRetrfitCallback<T> implements Callback<T> {

    public static final String MSG_EMPTY_BODY = "BaseEntity 解析错误";
    /** Code handed on for a refusal whose code is not a number. */
    public static final int CODE_NOT_A_NUMBER = Integer.MIN_VALUE;

    /**
     * Held for the whole call; a null activity makes isGone always true, so such a callback
     * receives only successes.
     */
    private Activity activity;

    public MyRetrfitCallback(Activity activity) {
        this.activity = activity;
    }

    /** A successful answer. */
    public abstract void onApiSuccess(T t);

    /** A refusal's message, an HTTP error or a failed request, with the message to show. */
    public abstract void onApiOrHttpFailure(String errorTips);

    /** A refusal with its code; by default its message goes to onApiOrHttpFailure. */
    public void onFailCodeIfNeeded(int code, String msg) {
        onApiOrHttpFailure(msg);
    }

    protected boolean isGone() {
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // The gone check runs before the HTTP status check, so an HTTP error or a null body for a
        // finishing activity is dropped as well.
        if (isGone() && !(body instanceof BaseEntity && ((BaseEntity) body).isSuccess())) {
            return;
        }
        // For a non-2xx status Retrofit leaves the body null, so that case is reported here,
        // before the body type check.
        if (!response.isSuccess()) {
            Log.i("Retrofit", "http_code_error " + response.code());
            onApiOrHttpFailure("服务器内部错误 http_code " + response.code());
            return;
        }
        // Also catches a null body, such as an empty answer that Gson read as null.
        if (!(body instanceof BaseEntity)) {
            onApiOrHttpFailure(MSG_EMPTY_BODY);
            return;
        }
        BaseEntity entity = (BaseEntity) body;
        if (entity.isSuccess()) {
            onApiSuccess(body);
        } else {
            // An empty message is replaced by a text naming the raw code string, so the user
            // always sees something.
            onRefused(body, codeOf(entity), TextUtils.isEmpty(entity.message) ? "请求失败 code " + entity.code : entity.message);
        }
    }

    /** A refusal of a live activity. */
    protected void onRefused(T body, int code, String message) {
        onFailCodeIfNeeded(code, message);
    }

    static int codeOf(BaseEntity entity) {
        try {
            // Example: " 42 " gives 42, while null, "" or "E01" give CODE_NOT_A_NUMBER.
            return Integer.parseInt(entity.code == null ? "" : entity.code.trim());
        } catch (NumberFormatException e) {
            return CODE_NOT_A_NUMBER;
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.i("Retrofit", "onFailure " + t + " ======> " + call.request().url());
        if (isGone()) {
            return;
        }
        // Only the message is shown; the ApiException's kind code is not passed on.
        onApiOrHttpFailure(ExceptionEngine.handleException(activity, t).message);
    }
}
