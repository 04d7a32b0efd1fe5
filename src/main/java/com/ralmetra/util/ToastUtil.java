/*
 * Thin wrapper over Android's Toast; call show from a thread with a Looper, normally the main
 * thread, as Toast requires.
 */
package com.ralmetra.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shows msg as a short toast.
     */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
