/*
 * Builds one shared Retrofit client whose OkHttp interceptor stamps each request with the app's
 * identity fields and a signature tied to the stored token before it is sent. GET requests get the
 * fields as query parameters and a sign over the full URL text. JSON POST bodies are parsed into a
 * map, filled and signed by makeRequestOld, and re-serialized. Three upload addresses, form bodies
 * and empty bodies pass through unchanged. Settings are read on every request, so a changed token
 * or user applies without rebuilding the client, but only the first caller's Context is ever
 * captured.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.encryption.EncriptionUtil;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SystemInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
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

public class RetrfitUtilConverterCleanTest {

    /**
     * Built on the first getRetrfitInstance call and then reused, so later calls get it back
     * whatever Context they pass.
     */
    private static Retrofit retrofit;

    public static Retrofit getRetrfitInstance(final Context context) {

        if (retrofit == null) {

            // Network-level logger set to BODY; its log method is empty, so the lines it produces
            // are dropped.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            Interceptor intercepter = new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    // rb carries the Accept header, but only the GET branch builds its request
                    // from rb; the bypass and POST paths start from chain.request() and go out
                    // without that header.
                    Request.Builder rb = chain.request().newBuilder().addHeader("Accept", "application/json;charset=utf-8");
                    HttpUrl httpUrl = rb.build().url();
                    Log.i("intercept", "intercept==>" + httpUrl.encodedPath());
                    Request request = chain.request();
                    // Exact string match on the whole URL, query included, so an upload call with
                    // an extra query parameter or another host prefix is not bypassed and falls
                    // into the branches below.
                    if (TextUtils.equals(httpUrl.url().toString(), Protocol.PTDD_HOST + "api/cola/app/user/yqt/upload")) {
                        return chain.proceed(request);
                    } else if (TextUtils.equals(httpUrl.url().toString(), Protocol.PTDD_HOST + "api/cola/app/common/file/upload")) {
                        return chain.proceed(request);
                    } else if (TextUtils.equals(httpUrl.url().toString(), Protocol.PTDD_HOST + "api/cola/app/pay/jzb/yunst/member/upload/collectFile")) {
                        return chain.proceed(request);
                    }
                    // Methods other than GET and POST fall through both branches and are sent as
                    // they came.
                    String httpMethod = request.method();
                    if ("GET".equals(httpMethod)) {
                        HttpUrl.Builder httpUrlBuilderMethodGet = httpUrl.newBuilder();
                        // setQueryParameter replaces any same-named value already in the URL, so a
                        // caller's own userId or timestamp is overwritten by these.
                        httpUrlBuilderMethodGet.setQueryParameter("userRole", "ODP");
                        httpUrlBuilderMethodGet.setQueryParameter("userName", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_NAME, ""));
                        httpUrlBuilderMethodGet.setQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
                        httpUrlBuilderMethodGet.setQueryParameter("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.PLT_USER_ID, ""));
                        httpUrlBuilderMethodGet.setQueryParameter("clientType", "Android");
                        httpUrlBuilderMethodGet.setQueryParameter("phoneType", "Android");
                        httpUrlBuilderMethodGet.setQueryParameter("network", "2");
                        httpUrlBuilderMethodGet.setQueryParameter("appCode", "ODP");
                        httpUrlBuilderMethodGet.setQueryParameter("appType", "BOSS");
                        httpUrlBuilderMethodGet.setQueryParameter("appVerion", SystemInfo.currentVersion(context));
                        httpUrlBuilderMethodGet.setQueryParameter("apiVerion", "V1.0");
                        httpUrlBuilderMethodGet.setQueryParameter("imei", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.IMEI, ""));
                        // dfactoryCode is added only when the ZKT_ZCODE setting is non-empty;
                        // otherwise the URL has no such parameter at all, not an empty one.
                        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""))){
                            httpUrlBuilderMethodGet.setQueryParameter("dfactoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
                        }
                        // The sign is taken over the builder's full URL text after every other
                        // parameter is set and before sign itself, computed with the stored TOKEN
                        // and upper-cased; a parameter set after this line would lie outside the
                        // signed text.
                        String urlSign = CommonUtils.sign(httpUrlBuilderMethodGet.toString(), PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.TOKEN, ""), "utf-8").toUpperCase();
                        httpUrlBuilderMethodGet.setQueryParameter("sign", urlSign);
                        Log.i("httpUrlBuilderMethodGet", JsonUtil.toJson(UrlParamSplitUtil.urlSplit(httpUrlBuilderMethodGet.toString())));
                        // Only here is the request rebuilt from rb, so the new URL and the Accept
                        // header travel together.
                        request = rb.url(httpUrlBuilderMethodGet.build()).build();
                    } else if ("POST".equals(httpMethod)) {
                        RequestBody body = request.body();
                        // Form bodies are left alone, and so is a body whose text turns out empty
                        // below; both reach chain.proceed unchanged.
                        if (!(body instanceof FormBody)) {
                            Buffer buffer = new Buffer();
                            body.writeTo(buffer);
                            String str = buffer.readUtf8();
                            if (!TextUtils.isEmpty(str)) {
                                // Gson fills a raw HashMap, turning nested objects into maps and
                                // JSON numbers into Double, so a field of 5 is re-serialized as
                                // 5.0.
                                Map<String, Object> maps = new Gson().fromJson(str, HashMap.class);
                                maps.put("userRole", "ODP");
                                // The test is on the raw body text, so the word appearing
                                // anywhere, even inside another value, keeps the stored userName
                                // out.
                                if (!str.contains("userName")) {
                                    if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_NAME, ""))) {
                                        maps.put("userName", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_NAME, ""));
                                    }
                                }
                                if (!str.contains("password")) {
                                    if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_PSWD, ""))) {
                                        // The stored password is added for every address except
                                        // this one exact URL.
                                        if(!TextUtils.equals(httpUrl.url().toString(), "http://service.example/api/app/resetPassword")){
                                            maps.put("password", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_PSWD, ""));
                                        }
                                    }
                                }

                                // makeRequestOld adds the remaining common fields to the same map,
                                // signs it and returns a copy of the request with the new JSON
                                // body.
                                request = makeRequestOld(httpUrl, request, maps, context);
                            }
                        }
                    }

                    return chain.proceed(request);
                }
            };
            // Application interceptors run before network interceptors, so the logger sees the
            // rewritten, signed request rather than the caller's.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(loggingInterceptor) //添加日志拦截器
                    .addInterceptor(intercepter)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(25, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();

            // Retrofit asks converter factories in the order added, so NullOnEmptyConverterFactory
            // is offered each response type before MyCleanGsonConverterFactory.
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(MyCleanGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(Protocol.generateUrl(""))
                    .build();
        }
        return retrofit;
    }

    /**
     * Mutates the caller's map in place and returns a new Request with the same URL and headers
     * but a JSON body built from it. Keys put here overwrite same-named values from the original
     * body.
     */
    private static Request makeRequestOld(HttpUrl httpUrl, Request request, Map<String, Object> maps, Context context) {
        long timestamp = System.currentTimeMillis();
        maps.put("serverCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.CODE, ""));
        maps.put("timestamp", String.valueOf(timestamp));
        // A userId sent by the caller wins; an explicit JSON null counts the same as a missing key
        // and is replaced from settings.
        if(!maps.containsKey("userId" ) || Objects.isNull(maps.get("userId"))) {
            maps.put("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        }
        maps.put("clientType", "Android");
        maps.put("phoneType", "Android");
        maps.put("network", "2");
        maps.put("appCode", "ODP");
        maps.put("appType", "BOSS");
        maps.put("appVerion", SystemInfo.currentVersion(context));
        maps.put("apiVerion", "V1.0");
        maps.put("imei", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.IMEI, ""));
        // The token goes into the body and is also passed to the signing call below, so it is part
        // of the signed text.
        maps.put("token", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.TOKEN, ""));
        maps.put("filesDir", context.getFilesDir() + "");
        maps.put("zzsalesorg", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESCODE, ""));
        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""))){
            maps.put("dfactoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        }
        // All fields are joined by createLinkStringObjectKey and signed with the token; sign is
        // put only afterwards so it is not part of its own input, and it must stay the last put
        // before serializing.
        String sign = CommonUtils.sign(CommonUtils.createLinkStringObjectKey(maps), PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.TOKEN, ""), "utf-8").toUpperCase();
        maps.put("sign", sign);
        String postBody = new Gson().toJson(maps);
        // only the address is logged; the parameters carry the token
        D.loge("com.veltanex", "---接口---" + httpUrl.url());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        request = request.newBuilder().post(RequestBody.create(mediaType, postBody)).build();
        return request;
    }

    private static String makeParams(HttpUrl httpUrl, Map<String, String> maps, Context context, String httpMethod) {
        long timestamp = System.currentTimeMillis();
        maps.put("serverCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.CODE, ""));
        maps.put("timestamp", String.valueOf(timestamp));
        maps.put("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        maps.put("clientType", "Android");
        maps.put("phoneType", "Android");
        maps.put("network", "2");
        maps.put("appCode", "ODP");
        maps.put("appType", "BOSS");
        maps.put("appVerion", SystemInfo.currentVersion(context));
        maps.put("apiVerion", "V1.0");
        maps.put("imei", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.IMEI, ""));
        maps.put("token", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.TOKEN, ""));
        maps.put("filesDir", context.getFilesDir() + "");
        maps.put("zzsalesorg", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESCODE, ""));
        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""))){
            maps.put("dfactoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        }
        String sign = CommonUtils.sign(CommonUtils.createLinkString(maps), PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.TOKEN, ""), "utf-8").toUpperCase();
        maps.put("sign", sign);
        String postBody = new Gson().toJson(maps);
        // only the parameter names are logged; the values carry the token
        D.i("RetrofitLog", "retrofit = method==>" + httpMethod + " " + httpUrl.url().toString() + " 加密前参数：" + maps.keySet());
        String encryptStr = EncriptionUtil.paramEncript(postBody, new EncriptionUtil.EncriptErrorCallback() {
            @Override
            public void onCallback(String errorMsg) {
                D.i("RetrofitLog", "retrofit = param encript error" + errorMsg);
            }
        });
        D.i("RetrofitLog", "retrofit = method==>" + httpMethod + " " + httpUrl.url().toString() + " 加密后参数：" + encryptStr);
        return encryptStr;
    }
}
