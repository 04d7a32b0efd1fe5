/*
 * Builds one shared Retrofit instance whose OkHttp client rewrites outgoing requests so that their
 * parameters travel as a single signed and encrypted string. For each call the interceptor first
 * lets three upload URLs through untouched. A GET then has all its query parameters folded into
 * one encryptStr parameter. A non-form POST with a non-empty JSON body is parsed into a map, gets
 * the role and stored credentials added, and is replaced by a JSON body holding only encryptStr.
 * makeParams does the shared work of adding device and session fields, signing with the stored
 * token, and encrypting. Everything is cached in static fields on the first call, so the Context
 * passed then is the one every later request reads settings from.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.encryption.EncriptionUtil;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SystemInfo;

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

public class RetrfitUtil {
    /**
     * Null until the first getRetrfitInstance call; after that every caller gets this same
     * instance, whatever Context it passes.
     */
    private static Retrofit retrofit;
    private static HttpLoggingInterceptor loggingInterceptor;
    private static Interceptor interceptor;
    public static Retrofit getRetrfitInstance(final Context context) {
        if (retrofit == null) {
            // The logger body is empty, so nothing is written anywhere even though the level is
            // BODY.
            loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The Accept header goes only onto this builder copy, and only the GET branch
                    // builds from it, so POST requests and skipped uploads are sent without it.
                    Request.Builder newBuilder = chain.request().newBuilder().addHeader("Accept", "application/json;charset=utf-8");
                    HttpUrl httpUrl = newBuilder.build().url();


                    Log.i("intercept", "intercept==>" + httpUrl.encodedPath());
                    Request oldRequest = chain.request();
                    Request newRequest = oldRequest;


                    // Upload URLs are matched by exact full string against PTDD_HOST plus the
                    // path, so a query string or a different host makes the match fail and the
                    // request is encrypted like any other.
                    if (TextUtils.equals(httpUrl.url().toString(), Protocol.PTDD_HOST + "api/cola/app/user/yqt/upload")
                            || TextUtils.equals(httpUrl.url().toString(), Protocol.PTDD_HOST + "api/cola/app/common/file/upload")
                            || TextUtils.equals(httpUrl.url().toString(), Protocol.PTDD_HOST + "api/cola/app/pay/jzb/yunst/member/upload/collectFile")) {
                        return chain.proceed(oldRequest);
                    }
                    //可以对请求行和请求头操作
                    String method = oldRequest.method();
                    // Methods other than GET and POST fall through with newRequest still equal to
                    // oldRequest and are sent unchanged.
                    if ("GET".equals(method)) {
                        HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
                        Log.i("httpUrlBuilderMethodGet", JsonUtil.toJson(UrlParamSplitUtil.urlSplit(httpUrlBuilder.toString())));
                        // 从URL中抽取出的所有参数
                        Map<String, String> oldMap = UrlParamSplitUtil.urlSplit(httpUrlBuilder.toString());
                        //清空之前的参数数据
                        for (String key : oldMap.keySet()) {
                            // Every key that urlSplit found is removed, and its value is carried
                            // inside the cipher instead; for example ?a=1&b=2 becomes a single
                            // encryptStr parameter holding a, b and the fields added by
                            // makeParams.
                            httpUrlBuilder.removeAllQueryParameters(key);
                        }
                        //生成新的参数
                        httpUrlBuilder.setQueryParameter("encryptStr", makeParams(httpUrl, oldMap, context, "GET"));
                        //封装request
                        newRequest = newBuilder.url(httpUrlBuilder.build()).build();
                    } else if ("POST".equals(method)) {
                        //post方式
                        RequestBody oldRequestBody = oldRequest.body();
                        Map oldFormMap = new HashMap<>();
                        // A FormBody is passed on unchanged, because oldFormMap is not used on
                        // this path and newRequest stays the original request.
                        if (oldRequestBody instanceof FormBody) {
                            // 表单参数不做处理，按原请求发送
                        }else{
                            Buffer buffer = new Buffer();
                            // writeTo copies the whole body into memory as text; the original body
                            // is then dropped and replaced by the rebuilt one.
                            oldRequestBody.writeTo(buffer);
                            String json = buffer.readUtf8();
                            if (!TextUtils.isEmpty(json)) {
                                // The body must be a JSON object. Primitives become strings, so 5
                                // becomes "5" and true becomes "true". Nested objects and arrays
                                // become Gson's generic maps and lists, and their numbers come
                                // back as doubles. A JSON null becomes a null value.
                                for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                                    JsonElement value = entry.getValue();
                                    oldFormMap.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : new Gson().fromJson(value, Object.class));
                                }
                                // Any userRole the caller sent is overwritten.
                                oldFormMap.put("userRole", "ODP");//添加账号角色标签
                                // The presence check is a substring test on the raw JSON, so the
                                // text userName anywhere in the body, even inside a value, stops
                                // the stored name from being added.
                                if (!json.contains("userName") && !TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_NAME, ""))) {
                                    oldFormMap.put("userName", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_NAME, ""));
                                }
                                // 重置密码不需要在加密串中加密password字段，创建用户时密码是创建用户的设置的
                                if (!json.contains("password")
                                        && !TextUtils.isEmpty(PreferenceSettings.getSettingString(context,
                                        PreferenceSettings.SettingsField.USER_PSWD, "")) && !TextUtils.equals(httpUrl.url().toString(),
                                        "http://gateway.example/service/api/app/resetPassword")
                                        &&!httpUrl.url().toString().endsWith(
                                        "api/cola/app/bosssmall/clerk/saveOrUpdate")) {

                                    // Reached only when the body text lacks "password", a password
                                    // is stored, and the URL is neither exactly the reset-password
                                    // URL nor ends with the clerk saveOrUpdate path.
                                    oldFormMap.put("password", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_PSWD, ""));

                                }
                            }else{
                                // A POST with an empty body is sent as is, with no signing or
                                // encryption.
                                return chain.proceed(oldRequest);
                            }
                            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                            // makeParams adds the common fields and sign to oldFormMap in place.
                            // The outgoing body carries only {"encryptStr": ciphertext}.
                            String jsonStr = makeParams(httpUrl, oldFormMap, context, "POST");
                            Map<String, String> map = new HashMap<>();
                            map.put("encryptStr", jsonStr);
                            RequestBody requestBody = RequestBody.create(mediaType, JsonUtil.toJson(map));
                            // The rebuilt request keeps the original URL and headers, and post()
                            // swaps in the new JSON body with its own media type.
                            newRequest = oldRequest.newBuilder().post(requestBody).build();

                        }

                    }
                    return chain.proceed(newRequest);
                }
            };
            // The logger is a network interceptor, so it sees the request after this application
            // interceptor has rewritten it. All three timeouts are 200 seconds.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(loggingInterceptor)
                    .addInterceptor(interceptor) //添加拦截器，获取参数，输出对应的路径
                    .connectTimeout(200, TimeUnit.SECONDS)
                    .readTimeout(200, TimeUnit.SECONDS)
                    .writeTimeout(200, TimeUnit.SECONDS)
                    .build();
            // Retrofit asks converter factories in the order they are added, so
            // NullOnEmptyConverterFactory gets the first chance at each response before the
            // Gson-based factory.
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(new NullOnEmptyConverterFactory())//支持null 或 "" 的字符串
                    .addConverterFactory(MyGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(Protocol.generateUrl(""))
                    .build();
        }
        return retrofit;
    }

    /**
     * Adds fixed client fields and values read from PreferenceSettings to params, overwriting any
     * caller keys of the same name, and then signs the map. createLinkString turns the map into
     * one string, CommonUtils.sign combines it with the stored token, and the result is
     * upper-cased. sign is added after the string is built, so it is not part of what it signs.
     * The whole map is then serialized with Gson and encrypted, and the ciphertext is returned.
     * params must be mutable.
     */
    private static String makeParams(HttpUrl httpUrl, Map<String, String> params, Context context, String methodType) {
        params.put("serverCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.CODE, ""));
        // The current time in milliseconds makes the signed string, and so the sign, differ on
        // every request.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        params.put("clientType", "Android");
        params.put("phoneType", "Android");
        params.put("network", "2");
        params.put("appCode", "ODP");
        params.put("appType", "BOSS");
        params.put("appVerion", SystemInfo.currentVersion(context));
        params.put("apiVerion", "V1.0");
        params.put("imei", PreferenceSettings.getSettingString(context,PreferenceSettings.SettingsField.IMEI,""));
        params.put("token",PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.TOKEN,""));
        params.put("filesDir",context.getFilesDir()+"");
        params.put("zzsalesorg", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESCODE, ""));
        // dfactoryCode is included only when a ZKT_ZCODE is stored, so the set of signed fields
        // depends on the session.
        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""))) {
            params.put("dfactoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        }

        String linkedString = CommonUtils.createLinkString(params);
        params.put("sign",CommonUtils.sign(linkedString,PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.TOKEN,""),"utf-8").toUpperCase());

        String jsonString = new Gson().toJson(params);
        // 明文参数含token、密码等，不写入日志
        D.i("RetrofitLog", "retrofit = method==>" + methodType + " " + httpUrl.url().toString() + " 加密前参数：[已隐藏]");

        // On an encryption error the callback only logs, and whatever paramEncript returns is
        // still used as encryptStr.
        String encriptText = EncriptionUtil.paramEncript(jsonString, new EncriptionUtil.EncriptErrorCallback() {
            @Override
            public void onCallback(String message) {
                D.i("RetrofitLog", "retrofit = param encript error" + message);
            }
        });

        D.i("RetrofitLog", "retrofit = method==>" + methodType + " " + httpUrl.url().toString() + " 加密后参数：" + encriptText);

        return encriptText;
    }
   
}
