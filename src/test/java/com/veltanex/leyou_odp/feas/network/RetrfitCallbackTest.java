/*
 * Drives MyRetrfitCallback and MyRetrfitCallbackToCode by hand with built Retrofit responses and
 * failures. Every hook the callbacks reach is appended to the shared heard list, and each test
 * compares that list's order as a whole. The third test runs MyGsonConverterFactory directly on a
 * refusal body. No request is ever sent: the Api interface exists only so Retrofit can create a
 * real Call, and a resumed Robolectric activity is the screen the callbacks are bound to.
 */
package com.veltanex.leyou_odp.feas.network;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.veltanex.leyou_odp.feas.network.retrofit.ExceptionEngine;
import com.veltanex.leyou_odp.feas.network.retrofit.MyGsonConverterFactory;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** How the Retrofit callbacks split answers into success and failure, and how a refusal is read. */
@RunWith(RobolectricTestRunner.class)
public class RetrfitCallbackTest {

    interface Api {
        @POST("x")
        Call<BaseEntity> call(@Body Map<String, String> params);
    }

    /**
     * setup() takes the activity through to resumed, so the callbacks see a live screen until the
     * first test finishes it.
     */
    private final ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/")
            .addConverterFactory(MyGsonConverterFactory.create()).build();
    /**
     * A real Call is needed because the 500 error response below builds its raw okhttp Response
     * from call.request().
     */
    private final Call<BaseEntity> call = retrofit.create(Api.class).call(new HashMap<String, String>());
    private final List<String> heard = new ArrayList<>();

    /**
     * Sets only code and message. Code is a string: "0" counts as success in these tests, and any
     * other value is a refusal.
     */
    private static BaseEntity entity(String code, String message) {
        BaseEntity e = new BaseEntity();
        e.code = code;
        e.message = message;
        return e;
    }

    /**
     * Each call builds a fresh callback on the same activity. onFailCodeIfNeeded records the code
     * and then defers to super, and the expected list shows the refusal's failure hook following
     * it with the message.
     */
    private MyRetrfitCallback<BaseEntity> plain() {
        return new MyRetrfitCallback<BaseEntity>(screen.get()) {
            public void onApiSuccess(BaseEntity t) { heard.add("success " + t.code); }
            public void onApiOrHttpFailure(String tips) { heard.add("failure " + tips); }
            public void onFailCodeIfNeeded(int code, String msg) {
                heard.add("code " + code);
                super.onFailCodeIfNeeded(code, msg);
            }
        };
    }

    @Test
    public void plainCallbackSplitsSuccessRefusalHttpAndNetworkErrors() {
        plain().onResponse(call, Response.success(entity("0", "")));
        plain().onResponse(call, Response.success(entity("-1", "需要白名单")));
        // A 500 with an empty body takes the HTTP path, and the tips string carries the status
        // code.
        plain().onResponse(call, Response.<BaseEntity>error(ResponseBody.create(MediaType.parse("text/plain"), ""),
                new okhttp3.Response.Builder().code(500).message("error").protocol(okhttp3.Protocol.HTTP_1_1)
                        .request(call.request()).build()));
        // The timeout reaches onApiOrHttpFailure as ExceptionEngine.MSG_TIMEOUT.
        plain().onFailure(call, new SocketTimeoutException());
        // a screen that closed itself still gets its success; its refusal and failure, shown in its views or dialogs, not
        screen.get().finish();
        // Of the three calls on the finished screen, only this success adds an entry. The refusal
        // and the timeout below leave no trace in heard.
        plain().onResponse(call, Response.success(entity("0", "")));
        plain().onResponse(call, Response.success(entity("-1", "需要白名单")));
        plain().onFailure(call, new SocketTimeoutException());
        // The live screen yields five entries, two of them from the refusal; the finished screen
        // adds the last one.
        assertEquals("[success 0, code -1, failure 需要白名单, failure 服务器内部错误 http_code 500, failure "
                + ExceptionEngine.MSG_TIMEOUT + ", success 0]", heard.toString());
    }

    @Test
    public void toCodeCallbackSplitsSuccessUnderStockAndRefusal() {
        // This variant routes codes three ways. "0" goes to onApiSuccess. CODE_UNDER_STOCK goes to
        // onApiUnderStockCode with the whole entity and no failure entry. Any other code goes to
        // onApiErrorCode as an int, which records it and defers to super; the expected list shows
        // the failure hook following with the message.
        MyRetrfitCallbackToCode<BaseEntity> cb = new MyRetrfitCallbackToCode<BaseEntity>(screen.get()) {
            public void onApiSuccess(BaseEntity t) { heard.add("success"); }
            public void onApiOrHttpFailure(String tips) { heard.add("failure " + tips); }
            protected void onApiUnderStockCode(BaseEntity t) { heard.add("under stock"); }
            protected void onApiErrorCode(String info, int code) {
                heard.add("code " + code);
                super.onApiErrorCode(info, code);
            }
        };
        cb.onResponse(call, Response.success(entity("0", "")));
        cb.onResponse(call, Response.success(entity(MyRetrfitCallbackToCode.CODE_UNDER_STOCK, "库存不足")));
        // "400" arrives in onApiErrorCode as the int 400.
        cb.onResponse(call, Response.success(entity("400", "已下架")));
        assertEquals("[success, under stock, code 400, failure 已下架]", heard.toString());
    }

    @Test
    public void refusalWhoseDataDoesNotFitIsStillReadWithItsCodeAndMessage() throws Exception {
        // The converter is called directly, with data given as an empty string instead of the
        // shape LoginEntity expects, yet the cast succeeds and code and message are still filled.
        LoginEntity refused = (LoginEntity) MyGsonConverterFactory.create()
                .responseBodyConverter(LoginEntity.class, new Annotation[0], retrofit)
                .convert(ResponseBody.create(MediaType.parse("application/json"),
                        "{\"code\":\"-1\",\"message\":\"账号或密码错误\",\"data\":\"\"}"));
        assertEquals("-1", refused.code);
        assertEquals("账号或密码错误", refused.message);
    }
}
