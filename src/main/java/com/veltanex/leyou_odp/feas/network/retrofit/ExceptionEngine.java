/*
 * Maps a request failure to one of five fixed kinds, each with a code string and the text shown to
 * the user; MyRetrfitCallback shows that message from onFailure.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import android.content.Context;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Turns the exception of a failed request (network, timeout, unreadable answer) into the message the user sees.
 */
public class ExceptionEngine {

    public static final String MSG_TIMEOUT = "网络连接超时，请稍后重试";
    public static final String MSG_NO_CONNECTION = "网络连接失败，请检查网络";
    public static final String MSG_PARSE = "数据解析错误";
    public static final String MSG_NETWORK = "网络异常，请稍后重试";
    public static final String MSG_UNKNOWN = "未知错误";

    /** A failed request: a kind and the message for the user. */
    public static class ApiException extends Exception {
        public final String code;
        public final String message;

        public ApiException(Throwable cause, String code, String message) {
            super(message, cause);
            this.code = code;
            this.message = message;
        }
    }

    /**
     * The checks run from specific to general, and their order matters. SocketTimeoutException,
     * ConnectException and UnknownHostException are all IOExceptions, so testing IOException first
     * would file them as NETWORK. An InterruptedIOException counts as a timeout only when its
     * message is exactly "timeout".
     */
    public static ApiException handleException(Context context, Throwable e) {
        if (e instanceof SocketTimeoutException || (e instanceof InterruptedIOException && "timeout".equals(e.getMessage()))) {
            return new ApiException(e, "TIMEOUT", MSG_TIMEOUT);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(e, "NO_CONNECTION", MSG_NO_CONNECTION);
        }
        // Any IllegalStateException counts as a parse error, whatever its source.
        if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            return new ApiException(e, "PARSE", MSG_PARSE);
        }
        if (e instanceof IOException) {
            return new ApiException(e, "NETWORK", MSG_NETWORK);
        }
        return new ApiException(e, "UNKNOWN", MSG_UNKNOWN);
    }
}
