/*
 * Builds one shared Retrofit client whose OkHttp interceptor rewrites every outgoing call. Each
 * call gets a JSON Accept header and a filesDir query parameter. For non-form POST bodies outside
 * the upload endpoint, the interceptor also parses the JSON, merges in stored account and device
 * fields, signs the whole map and sends the rebuilt body. getRetrfitInstance creates the client on
 * its first call and returns the cached one afterwards. The Context and the saved base URL
 * captured at that first call therefore stay in force for the process.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.SystemInfo;

import java.io.IOException;
import java.math.BigInteger;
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
 * 单例retrofit
 */
public class RetrfitUtilTest {

    /**
     * Created once together with retrofit; it captures the Context passed to that first call and
     * reads preferences through it on every request.
     */
    private static Interceptor interceptor;
    private static Retrofit retrofit;
    private static HttpLoggingInterceptor loggingInterceptor;

    /**
     * Returns the cached instance when one exists, so the context argument of later calls is
     * ignored because the interceptor keeps the first one.
     */
    public static Retrofit getRetrfitInstance(final Context context) {

        if (retrofit == null) {

            loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    //do nothing
                }
            });

            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


            // Added as an application interceptor, so it runs once per call before the
            // network-level logging interceptor, which therefore sees the rewritten request.
            interceptor = new Interceptor()
            {

                @Override
                public Response intercept(Chain chain) throws IOException {


                    //添加请求头
                    Request request = chain.request().newBuilder().addHeader("Accept", "application/json;charset=utf-8").build();
                    HttpUrl url = request.url();
                    Log.i("intercept","intercept==>"+request.url().encodedPath());
                    HttpUrl.Builder urlBuilder = url.newBuilder();

                    // setQueryParameter replaces any existing filesDir value rather than adding a
                    // second one, so every call, GET or POST, carries exactly one.
                    urlBuilder.setQueryParameter("filesDir", context.getFilesDir() + "");

                    // The upload check below uses url, taken before filesDir was added, so it
                    // compares against the caller's original address; the match is an exact string
                    // comparison, so the upload URL with any extra query text no longer matches.
                    Request newRequest = request.newBuilder().url(urlBuilder.build()).build();


                    //不是图片上传才进行，接口信息处理
                    if(!TextUtils.equals(url.url().toString(),Protocol.PTDD_HOST+"api/cola/app/user/yqt/upload")){

                        String method = newRequest.method();
                        // Only POST bodies are rewritten; GET and every other method go out with
                        // just the header and the filesDir parameter.
                        if("GET".equals(method)){
                            //GET请求不做处理
                        }else if("POST".equals(method)){

                            RequestBody body = newRequest.body();
                            Map<String, String> map = new HashMap<>();
                            // Form bodies are forwarded unchanged; only raw bodies, expected to
                            // hold a JSON object, are parsed and rebuilt.
                            if(!(body instanceof FormBody)){

                                Buffer buffer = new Buffer();

                                // Copying the body into a Buffer lets its bytes be read as text
                                // here while the request is later rebuilt with a new body.
                                body.writeTo(buffer);
                                String json = buffer.readUtf8();

                                // An empty body skips the whole rewrite and the request is sent as
                                // it came.
                                if (!TextUtils.isEmpty(json)) {


                                    Gson gson = new Gson();
                                    // Gson's untyped map turns every JSON number into a Double, so
                                    // 12 would come back out as 12.0; the loop below puts
                                    // whole-number values back as BigInteger so re-serialization
                                    // writes 12 again.
                                    map = gson.fromJson(json, HashMap.class);
                                    JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
                                    for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                                        JsonElement value = entry.getValue();
                                        // Only top-level primitives whose text is an optional
                                        // minus followed by digits qualify; 3.5 keeps its Double,
                                        // and nested objects or arrays are left as parsed.
                                        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                                                && value.getAsString().matches("-?\\d+")) {
                                            ((Map) map).put(entry.getKey(), new BigInteger(value.getAsString()));
                                        }
                                    }

                                    // Fixed fields are put after the parse, so they overwrite any
                                    // same-named keys the caller sent.
                                    map.put("userRole", "ODP");


                                    // The test is a substring search on the raw JSON, so the word
                                    // appearing anywhere, even inside a value, stops the stored
                                    // name from being added; an empty stored name adds nothing.
                                    if(!json.contains("userName")){
                                        String userName=PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_NAME,"");
                                        if(!TextUtils.isEmpty(userName)){
                                            map.put("userName",userName);
                                        }
                                    }
                                    if(!json.contains("password")){
                                        String passWord=PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_PSWD,"");
                                        if(!TextUtils.isEmpty(passWord)){
                                            map.put("password", passWord);
                                        }
                                    }


                                    // Preference reads default to an empty string, so these keys
                                    // are always present, possibly empty.
                                    map.put("serverCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.CODE,""));
                                    // The timestamp changes on each call, so the signature differs
                                    // even for identical payloads.
                                    map.put("timestamp", String.valueOf(System.currentTimeMillis()));
                                    map.put("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.PLT_USER_ID,""));
                                    map.put("clientType", "Android");
                                    map.put("phoneType", "Android");


                                    map.put("network", "2");


                                    map.put("appCode", "ODP");
                                    map.put("appType", "BOSS");
                                    map.put("appVerion", SystemInfo.currentVersion(context));
                                    map.put("apiVerion", "V1.0");


                                    map.put("imei", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.IMEI,""));
                                    map.put("token", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.TOKEN,""));
                                    // Mirrors the filesDir query parameter so the same value is
                                    // also inside the signed body.
                                    map.put("filesDir", context.getFilesDir()+"");


                                    //对全部参数签名，密钥为token
                                    String sign = CommonUtils.sign(CommonUtils.createLinkString(map), PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.TOKEN, ""), "utf-8").toUpperCase();

                                    // The signing key is the stored token, the same value sent in
                                    // the body; sign is added only after every other field, so a
                                    // field put after this line would be sent but left outside the
                                    // signature.
                                    map.put("sign", sign);


                                    // The body is rebuilt from the map, which now holds the merged
                                    // fields and sign.
                                    json = gson.toJson(map);
                                    //日志中不输出密码和token
                                    Map<String, String> logMap = new HashMap<>(map);
                                    // Only the log copy loses these two keys; the map that is sent
                                    // keeps them.
                                    logMap.remove("password");
                                    logMap.remove("token");
                                    // For {a=1, b=2} the replace gives {a=1&b=2} and the substring
                                    // drops the braces, printing a=1&b=2; a value that itself
                                    // contains a comma and space is split the same way.
                                    D.loge("com.veltanex", "---接口---" + url.url() + "?"
                                            + logMap.toString().replace(", ", "&").substring(1, logMap.toString().replace(", ", "&").length() - 1)
                                    );

                                    MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
                                    // The new body is always typed as UTF-8 JSON, whatever type
                                    // the original body declared.
                                    newRequest = newRequest.newBuilder().post(RequestBody.create(MEDIA_TYPE_JSON, json)).build();
                                }
                            }
                        }

                    }



                    // Every branch ends here with newRequest, so requests that skipped the rewrite
                    // still carry the header and filesDir.
                    return chain.proceed(newRequest);
                }
            };


            // A saved URL replaces the default test host; it is read only while building, so
            // changing it later has no effect on the cached instance.
            if(!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.URL,""))){
                Protocol.PTDD_HOST_TEST=PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.URL,"");
            }


            /**
             * 构造Http客户端
             */
            OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(loggingInterceptor)
                    .addInterceptor(interceptor)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(25, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();


            // Retrofit consults converter factories in the order added, so
            // NullOnEmptyConverterFactory gets each body before the Gson-based one.
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(MyGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .baseUrl(Protocol.PTDD_HOST_TEST)
                    .build();
        }
        return retrofit;
    }



}
