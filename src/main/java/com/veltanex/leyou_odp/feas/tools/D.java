/*
 * Log wrapper gated by the DEBUG constant: each method passes messages to android.util.Log at its
 * chosen level only while DEBUG is true. loge(msg) and i(tag, msg) split long text into chunks to
 * stay under the per-entry length limit. The Intent overload expands the action, data and every
 * extra. startTrace and stopTrace wrap Debug method tracing and are meant to be called as a pair.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

/**
 *
 * Description: Log日志打印类
 *
 */
public final class D {

    /** Log打印标识 */
    public static final String TAG = "com.veltanex";

    /** 是否开启Log打印 true开启，debug调试 false关闭，release发布  */
    public static final boolean DEBUG = true;

    /** LOG日志设计每个TAG最大3000，超过需要重新打印个日志进行分割 */
    private static final int LOG_MAXLENGTH = 3000;

    /**
     * Trims the message and prints it in 3000-character slices: each full slice goes to TAG plus
     * its index, and the final remainder goes to plain TAG. For 7000 characters, 0–3000 goes to
     * TAG0, 3000–6000 to TAG1 and 6000–7000 to TAG. A null or empty message logs a fixed marker
     * even when DEBUG is false.
     */
    public static <T> void loge(T msg) {
        if (msg == null || TextUtils.isEmpty(msg.toString())) {
            Log.e(TAG, "空");
            return;
        }
        if (DEBUG) {
            int strLength = msg.toString().trim().length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                //剩下的文本还是大于规定长度,否则刚好或者小于规定长度就在不做处理
                if (strLength > end) {
                    Log.e(TAG+i, msg.toString().trim().substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.e(TAG, msg.toString().trim().substring(start, strLength));
                    break;
                }
            }
        }
    }

    /**
     * String.valueOf turns a null msg into the text null instead of throwing; logv, logi and logd
     * behave the same way.
     */
    public static <T> void loge(String tag, T msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static <T> void logv(String tag, T msg) {
        if (DEBUG) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static <T> void logi(String tag, T msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * Drops the call silently when tag or msg is null or empty. Otherwise it prints msg whole if
     * it fits in 3072 characters, and if not, in 3072-character pieces followed by the leftover.
     */
    public static void i(String tag, String msg) {
        if(DEBUG) {
            if(tag == null || tag.length() == 0
                    || msg == null || msg.length() == 0) return;

            int segmentSize = 3*1024;
            int length = msg.length();
            if (length <= segmentSize ) {// 长度小于等于限制直接打印
                Log.i(tag, msg);
            }else {
                while (msg.length() > segmentSize ){// 循环分段打印日志
                    String logContent = msg.substring(0, segmentSize );
                    msg = msg.replace(logContent, "");
                    Log.i(tag, logContent);
                }
                Log.i(tag, msg);// 打印剩余日志
            }
        }
    }

    public static <T> void logd(String tag, T msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }


    /**
     * print log which be in the background
     *
     * @param msg
     */
    public static <T> void logBg(String tag, T msg) {
        // Works like logv but puts a marker prefix before the message, so background output is
        // easy to pick out.
        if (DEBUG) {
            Log.v(tag, ">>>" + msg);
        }
    }

    /**
     * print log of params in intent
     *
     * @param intent
     */
    public static void log(String tag, Intent intent) {
        // Logs the intent itself first, and for a non-null intent also its action, data string,
        // number of extras and each extra as key and value. A null intent stops after the first
        // line.
        if (DEBUG) {
            logv(tag, tag + " intent: " + intent);

            if (intent == null) {
                return;
            }

            final Bundle bundle = intent.getExtras();

            logv(tag, "        action: " + intent.getAction());
            logv(tag, "        data: " + intent.getDataString());
            logv(tag, "        extra size: " + (bundle == null ? 0 : bundle.size()));

            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    logv(tag, "        extra data(" + key + "): " + String.valueOf(bundle.get(key)));
                }
            }
        }
    }

    public static void log(String tag, KeyEvent event) {
        if (DEBUG) {
            // The event must not be null, since toString is called on it.
            logv(tag, event.toString());
        }
    }

    /**
     * start traceing
     *
     * @param traceFileName
     */
    public static void startTrace(String traceFileName) {
        if (DEBUG) {
            // Writes a method trace under the given name; it only runs while DEBUG is true and
            // must be paired with stopTrace.
            Debug.startMethodTracing(traceFileName);
        }
    }

    /**
     * stop traceing
     */
    public static void stopTrace() {
        if (DEBUG) {
            Debug.stopMethodTracing();
        }
    }
}
