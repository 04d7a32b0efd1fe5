/*
 * Provides one shared HTTP helper, held by HttpClientHolder, along with static helpers for
 * HMAC-SHA256 hex, package checks and random numbers. post() wraps its arguments in
 * HttpRequestParams and runs HttpRequestTask, an AsyncTask. The task's background step calls
 * sendRequest, and its main-thread step hands the HttpResponse to that request's callback.
 * sendRequest uses 5-second timeouts, sends a JSON body for POST and reads the success or error
 * stream. It returns null when the URL, the connection or any I/O step fails.
 */
package com.pingplusplus.android

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Random
import java.util.Scanner
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject

/**
 * @suppress
 */
class PingppHttp(context: Context?) {
    /**
     * Has an empty body; both the constructor and initInstance call it.
     */
    fun init(context: Context?) {}

    /**
     * Always returns the same fixed string.
     */
    val defaultId: String
        get() = "00_NULL"

    init {
        if (context != null) {
            this.init(context)
        }
    }

    companion object HttpUtilCompanion {

        /**
         * Set only by the first initInstance call; later calls with another context leave it
         * unchanged.
         */
        private var appContext: Context? = null

        @JvmStatic
        fun getInstance(): PingppHttp {
            // HttpClientHolder is initialised on first access and builds the instance with
            // whatever appContext holds at that moment. If appContext is still null, the
            // constructor skips init.
            return PingppHttp.HttpClientHolder.getInstance()
        }

        @JvmStatic
        fun initInstance(context: Context): PingppHttp {
            // The holder is reached before appContext is assigned, so a first-time call builds the
            // instance without a context and then calls init here with the application context.
            val instance = getInstance()
            if (appContext == null) {
                appContext = context.applicationContext
                instance.init(appContext)
            }
            return instance
        }



        @JvmStatic
        @Throws(InvalidKeyException::class)
        fun hmacSha256Hex(inStr: String): String? {
            var ret: String? = null
            try {
                // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
                val key = SecretKeySpec("YOUR_HMAC_SHA256_KEY".toByteArray(Charsets.UTF_8), "HmacSHA256")
                // 生成一个指定 Mac 算法 的 Mac 对象
                val mac = Mac.getInstance("HmacSHA256")
                // 用给定密钥初始化 Mac 对象
                mac.init(key)
                val inStrBytes = inStr.toByteArray(Charsets.UTF_8)
                // 完成 Mac 操作
                val macBytes = mac.doFinal(inStrBytes)

                val builder = StringBuilder()
                for (b in macBytes) {
                    // Bytes are signed, so masking maps them into 0..255; for example, byte -1
                    // becomes 255, which is written as "ff". Values below 16 get a leading zero
                    // (10 becomes "0a"), so every byte yields exactly two hex digits and a 32-byte
                    // MAC yields 64 characters.
                    val v = b.toInt() and 0xff
                    if (v < 16) {
                        builder.append("0")
                    }
                    builder.append(Integer.toHexString(v))
                }
                ret = builder.toString()
            } catch (e: NoSuchAlgorithmException) {
                PingppLog.logException(e)
            } catch (e: UnsupportedEncodingException) {
                PingppLog.logException(e)
            }

            return ret
        }

        fun isPackageInstalled(context: Context, packageName: String): Boolean {
            var packageInfo: PackageInfo? = null
            try {
                // Flag 0 requests no extra package details. A NameNotFoundException leaves
                // packageInfo null, so the result is false.
                packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                PingppLog.logException(e)
            }

            return packageInfo != null

        }

        fun randomInt(min: Int, max: Int): Int {
            val rand = Random()
            // min is inclusive and max is exclusive: randomInt(1000, 9999) returns 1000..9998.
            // Random.nextInt throws IllegalArgumentException when max <= min.
            return rand.nextInt(max - min) + min
        }

        /**
         * Reads the whole stream as UTF-8 text and closes it.
         */
        private fun readStream(stream: InputStream): String {
            // The \\A delimiter makes next() return the whole stream as one token; an empty stream
            // gives an empty string.
            val scanner = Scanner(stream, "UTF-8").useDelimiter("\\A")
            val body = if (scanner.hasNext()) scanner.next() else ""
            stream.close()
            return body
        }

        fun sendRequest(httpRequestParams: HttpRequestParams): HttpResponse? {
            var connection: HttpURLConnection? = null
            var url: URL? = null

            val rawUrl = httpRequestParams.url
            val httpBody = httpRequestParams.body
            val method = httpRequestParams.method
            val headers = httpRequestParams.headers

            try {
                url = URL(rawUrl)
            } catch (e: MalformedURLException) {
                PingppLog.logException(e)
            }

            // A malformed URL has already been logged, so the caller just gets null.
            if (url == null) {
                return null
            }

            try {
                // The HTTPS cast is used only when the protocol is exactly "https".
                if (url.protocol == "https") {
                    connection = url.openConnection() as HttpsURLConnection
                } else {
                    connection = url.openConnection() as HttpURLConnection
                }
            } catch (e: IOException) {
                PingppLog.logException(e)
            }

            if (connection == null) {
                return null
            }

            connection.connectTimeout = 5 * 1000
            connection.readTimeout = 5 * 1000
            connection.useCaches = false

            // headers must be non-null, and each entry becomes a request property.
            for ((key, value) in headers!!) {
                connection.setRequestProperty(key, value)
            }

            for ((key, value) in headers) {
                connection.setRequestProperty(key, value)
            }

            try {
                connection!!.requestMethod = method

                // Content-Type is set after the caller's headers, so it replaces any Content-Type
                // the caller supplied. A String body is sent as is, a Map becomes a JSONObject and
                // a List becomes a JSONArray. Anything else, including null, is sent as "{}".
                if (method == "POST") {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")

                    var body = "{}"
                    when (httpBody) {
                        is String -> body = httpBody
                        is Map<*, *> -> body = JSONObject(httpBody).toString()
                        is List<*> -> body = JSONArray(httpBody).toString()
                    }

                    val outputStream = connection.outputStream
                    try {
                        val charset = Charset.forName("UTF-8")
                        outputStream.write(body.toByteArray(charset))
                    } finally {
                        outputStream.close()
                    }
                }

                // Reading responseCode is what runs the request. A 2xx code reads inputStream,
                // while any other code reads errorStream, which can be null and then gives an
                // empty body.
                val responseCode = connection.responseCode

                val inputStream: InputStream?
                if (responseCode >= HttpURLConnection.HTTP_OK &&
                        responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                    inputStream = connection.inputStream
                } else {
                    inputStream = connection.errorStream
                }

                val response = if (inputStream != null) readStream(inputStream) else ""

                val headers = connection.headerFields

                return HttpResponse(responseCode, response, headers, httpRequestParams.callback)
            } catch (e: IOException) {
                PingppLog.logException(e)
            } finally {
                // Runs after the response has been built as well as after an IOException, so the
                // connection is released either way.
                connection.disconnect()
            }

            return null
        }



        /**
         * Only the first HttpRequestParams passed to execute is used.
         */
        private class HttpRequestTask() : AsyncTask<HttpRequestParams, Void, HttpResponse>() {

            override fun doInBackground(vararg params: HttpRequestParams): HttpResponse? {
                val requestParams = params[0]
                return PingppHttp.HttpUtilCompanion.sendRequest(requestParams)
            }

            /**
             * Runs on the main thread. A null response is only logged, so the callback is never
             * told about a failed request.
             */
            override fun onPostExecute(httpResponse: HttpResponse?) {
                if (httpResponse != null) {
                    PingppLog.log("status code: " + httpResponse.statusCode)
                    PingppLog.log(httpResponse.responseBody)
                    val callback = httpResponse.callback
                    callback?.onResponse(httpResponse)
                } else {
                    PingppLog.d("response is null")
                }
            }
        }

    }

    class HttpRequestParams(
            val url: String?,
            val body: Any?,
            val method: String,
            val headers: Map<String, String>?,
            val callback: HttpCallback?){

    }

    /**
     * Returns at once without waiting for the response. The response arrives only through
     * callback, which defaults to null.
     */
    fun post(url: String?, body: Any?, headers: Map<String, String>?, callback: HttpCallback? = null) {
        HttpUtilCompanion.HttpRequestTask().execute(HttpRequestParams(url, body, "POST", headers, callback))
    }

    private object HttpClientHolder {
        /**
         * Built once, on the holder's first access, from appContext as it is at that time.
         */
        private val httpUtil: PingppHttp = PingppHttp(appContext)
        fun getInstance(): PingppHttp {
            return httpUtil
        }
    }

}
