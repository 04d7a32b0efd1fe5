/*
 * Builds a shared Retrofit client whose interceptor signs JSON POST bodies with a fixed key
 * instead of the user's token. Each non-empty, non-form POST body is parsed into a map, given
 * appType "1" and a sign from signKhh, and re-sent as JSON. GET and all other requests pass
 * through unchanged. The client is created on the first getRetrfitInstance call and reused after
 * that.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.tools.D;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 *
 * @Description 客户见面
 */

public class RetrfitUtilCustomerMeeting {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEzk5/4Uj9iM3nRCkSPZ4h/ppPBThsvRDho6QU57ZI23fpMciGKpzehsF78FMr+j/FjUU+a7/w3tewHJTCutdvP4gRaly75aDVL5yZ53pHWfqjIm1nCW24kk8o6Z5PmyTqdhPSv0mWwvAlcMSjoTvjkLTNZ2iKdGYojMnPD5UDuwIDAQAB";
    /**
     * Created once by getRetrfitInstance and then shared by every caller.
     */
    private static Retrofit retrofit;

    public static Retrofit getRetrfitInstance(final Context context) {

        if (retrofit == null) {

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            Interceptor intercepter = new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    // rb only supplies the URL here; the request that is sent is built from
                    // chain.request(), so it does not carry the Accept header.
                    Request.Builder rb = chain.request().newBuilder().addHeader("Accept", "application/json;charset=utf-8");
                    HttpUrl httpUrl = rb.build().url();
                    Log.i("intercept","intercept==>" + httpUrl.encodedPath());
                    Request request = chain.request();
                    String httpMethod = request.method();
                    if ("POST".equals(httpMethod)) {
                        RequestBody body = request.body();
                        if (!(body instanceof FormBody)) {
                            Buffer buffer = new Buffer();
                            body.writeTo(buffer);
                            String str = buffer.readUtf8();
                            if (!TextUtils.isEmpty(str)) {
                                // A FormBody or a body whose text is empty is sent unchanged;
                                // otherwise the body is replaced by makeRequest's output.
                                request = makeRequest(httpUrl, request, new Gson().fromJson(str, HashMap.class), context);
                            }
                        }
                    }
                    return chain.proceed(request);
                }
            };
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(loggingInterceptor) //添加日志拦截器
                    .addInterceptor(intercepter)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(25, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(MyGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(Protocol.generateUrl(""))
                    .build();
        }
        return retrofit;
    }


    /**
     * Overwrites any appType sent by the caller with "1", then signs every field but sign itself;
     * sign is put last so it is not part of its own input.
     */
    private static Request makeRequest(HttpUrl httpUrl, Request request, Map<String, String> maps, Context context) {
        maps.put("appType","1");
        String sign = CommonUtils.signKhh(CommonUtils.createLinkString(maps), "YOUR_SIGN_KEY");
        maps.put("sign", sign);
        String postBody = new Gson().toJson(maps);
        // The map's toString is turned into query form: {a=1, b=2} becomes {a=1&b=2} after the
        // replace, and substring(1, length - 1) drops the braces to give a=1&b=2. A value that
        // itself contains ", " is split the same way.
        D.loge("com.veltanex", "---接口---" + httpUrl.url() + "?"+ maps.toString().replace(", " ,"&").substring(1, maps.toString().replace(", " ,"&").length() - 1));
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        request = request.newBuilder()
                .post(RequestBody.create(mediaType, postBody))
                .build();
        return request;
    }


    private static JSONObject optionToJSON(Map<String, String> map) {
        JSONObject option = new JSONObject();
        for (String key : map.keySet()) {
            option.put(key, map.get(key));
        }
        return option;

    }

}
