/*
 * Builds every legacy request from one parameter map and sends it on one of two shared static
 * clients. signedParams merges the caller's params with the common fields and the sign.
 * encodedParams wraps that signed map as JSON in a single encoded field. The result goes either to
 * the asynchronous client, whose handler receives the answer itself, or to the blocking OkHttp
 * client through postForm or multipart and then execute. Both clients have the same 30-second
 * limits, and the blocking methods hold their thread until the answer arrives.
 */
package com.veltanex.leyou_odp.feas.network;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.veltanex.leyou_odp.feas.network.encryption.EncriptionUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.CommonUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The legacy request stack (android-async-http) of the BaseHttp* screens: form posts and gets addressed by
 * {@link Protocol.ProtocolType}, each carrying the caller's params plus the signed common params (login token,
 * server code, user, device); file uploads and the encoded ("RSA") posts run synchronously on the caller's
 * background thread and return the answer text. Preferences are read through PreferenceSettings' application
 * context.
 */
public class AsyncHttpWraper {

    /**
     * One limit for both stacks, 30 * 1000 ms: the OkHttp client uses it for connect, read and
     * write, and the async client gets it through setTimeout.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    /**
     * Shared by every asynchronous call; the static block configures it once, when the class
     * loads, before any request can use it.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    private static final OkHttpClient syncClient = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .build();

    static {
        client.setTimeout(TIMEOUT_MS);
        // as the OkHttp stacks do, requests go through the proxy the system sets for their scheme
        ((org.apache.http.impl.client.DefaultHttpClient) client.getHttpClient()).setRoutePlanner(new org.apache.http.impl.conn.ProxySelectorRoutePlanner(
                client.getHttpClient().getConnectionManager().getSchemeRegistry(), java.net.ProxySelector.getDefault()));
    }

    /** Form post of the params with the signed common params. */
    public static void requestHttpPost(Protocol.ProtocolType type, Map<String, String> params,
                                       TextHttpResponseHandler handler) throws TimeoutException {
        // Caller keys that collide with a common key, such as token or userId, are replaced by the
        // common value, because signedParams puts the common fields after the caller's.
        client.post(Protocol.generateUrl(type), new RequestParams(signedParams(params, false)), handler);
    }

    /** Post to the platform-order (PTDD) service: the signed params travel encoded in one field, encryptStr. */
    public static void requestHttpPostForPtdd(Protocol.ProtocolType type, Map<String, String> params,
                                              TextHttpResponseHandler handler) throws TimeoutException {
        // The form holds only encryptStr, so the server must decode it before it can see any
        // parameter, the sign included.
        client.post(Protocol.generateUrl(type), new RequestParams(encodedParams(params, false)), handler);
    }

    /** Get with the signed common params as query. */
    public static void requestHttpGet(Protocol.ProtocolType type, TextHttpResponseHandler handler) {
        // No caller parameters: the query holds only the common fields and their sign.
        client.get(Protocol.generateUrl(type), new RequestParams(signedParams(null, false)), handler);
    }

    /** Multipart upload of the files (part name = map key) with the signed params; returns the answer text. */
    public static String requestHttpPostMultipart(String url, Map<String, String> params, Map<String, File> files,
                                                  String fileType, String fileName) throws IOException {
        return multipart(url, signedParams(params, false), files, fileType, fileName);
    }

    /** As {@link #requestHttpPostMultipart}, for the factory account (adds dfactoryCode). */
    public static String requestHttpPostMultipartZKT(String url, Map<String, String> params, Map<String, File> files,
                                                     String fileType, String fileName) throws IOException {
        return multipart(url, signedParams(params, true), files, fileType, fileName);
    }

    /** Post of the encoded params (encryptStr); returns the answer text. */
    public static String requestHttpPostRSA(Protocol.ProtocolType type, Map<String, String> params) throws IOException {
        // Blocks until the server answers; a non-2xx status comes back as an IOException from
        // execute, not as text.
        return postForm(Protocol.generateUrl(type), encodedParams(params, false));
    }

    /** As {@link #requestHttpPostRSA}, for the factory account (adds dfactoryCode). */
    public static String requestHttpPostRSAZKT(Protocol.ProtocolType type, Map<String, String> params) throws IOException {
        return postForm(Protocol.generateUrl(type), encodedParams(params, true));
    }

    /** Downloads a file; the handler saves it to its file. */
    public static void downloadFile(String url, FileAsyncHttpResponseHandler handler) {
        // A download carries no common params and no sign.
        client.get(url, handler);
    }

    /**
     * Example: with params {a=1}, the sign covers a=1 plus every common field joined in key order,
     * with the token appended, and is then upper-cased. Because timestamp is the current time,
     * each call's sign differs unless two calls fall in the same millisecond.
     */
    private static Map<String, String> signedParams(Map<String, String> params, boolean factory) {
        // A fresh map, so the caller's map is never modified.
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        // Read once, so the token used as the sign key and the one sent in the token field are the
        // same value.
        String token = pref(SettingsField.TOKEN);
        all.put("serverCode", pref(SettingsField.CODE));
        all.put("timestamp", String.valueOf(System.currentTimeMillis()));
        all.put("userId", pref(SettingsField.PLT_USER_ID));
        all.put("userName", pref(SettingsField.USER_NAME));
        all.put("clientType", "Android");
        all.put("phoneType", "Android");
        all.put("network", "2");
        all.put("appCode", "ODP");
        all.put("appType", "BOSS");
        all.put("apiVerion", "V1.0");
        all.put("imei", pref(SettingsField.IMEI));
        all.put("token", token);
        // Added only when factory is true and a factory code is stored; an empty stored code
        // leaves the field out.
        if (factory && pref(SettingsField.ZKT_ZCODE).length() > 0) {
            all.put("dfactoryCode", pref(SettingsField.ZKT_ZCODE));
        }
        // The sign is put only after createLinkString has joined the other fields, so it never
        // covers itself.
        all.put("sign", CommonUtils.sign(CommonUtils.createLinkString(all), token, "utf-8").toUpperCase());
        return all;
    }

    private static Map<String, String> encodedParams(Map<String, String> params, boolean factory) {
        Map<String, String> form = new HashMap<>();
        // Gson never returns null for a map, so paramEncript always encodes, and its null callback
        // is never reached.
        form.put("encryptStr", EncriptionUtil.paramEncript(new Gson().toJson(signedParams(params, factory)), null));
        return form;
    }

    private static String pref(SettingsField field) {
        // A missing setting and a null from the store both become "", so no common field is ever
        // null.
        String value = PreferenceSettings.getSettingString(null, field, "");
        return value == null ? "" : value;
    }

    private static String postForm(String url, Map<String, String> params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values become empty fields rather than being dropped, so every key of the
            // signed map is posted.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return execute(new Request.Builder().url(url).post(form.build()).build());
    }

    private static String multipart(String url, Map<String, String> params, Map<String, File> files,
                                    String fileType, String fileName) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        if (files != null) {
            // Every file part shares one media type; a missing or empty fileType falls back to
            // application/octet-stream.
            MediaType type = MediaType.parse(fileType == null || fileType.isEmpty() ? "application/octet-stream" : fileType);
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                // When fileName is given, every file part carries that same name; otherwise each
                // part uses its own file's name.
                String name = fileName == null || fileName.isEmpty() ? file.getName() : fileName;
                body.addFormDataPart(e.getKey(), name, RequestBody.create(type, file));
            }
        }
        return execute(new Request.Builder().url(url).post(body.build()).build());
    }

    private static String execute(Request request) throws IOException {
        // try-with-resources closes the response, and with it the body, on every path, including
        // the thrown error.
        try (Response response = syncClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // The error text carries only the status code; the body of an error answer is not
                // read.
                throw new IOException("http_code " + response.code());
            }
            return response.body().string();
        }
    }
}
