/*
 * Posts every toast request to the main thread, where one static Toast is cancelled and replaced.
 */
package com.vellarex.rn.printet.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread (the print service reports from its worker thread); a new
 * message replaces the one still showing.
 */
public class ToastUtil {

    /**
     * Toasts must be created and shown on the main thread, so every request goes through this
     * handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void showToast(Context context, final String msg) {
        // Only the application context goes into the posted task, so a pending toast does not keep
        // the calling Activity.
        final Context app = context.getApplicationContext();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The toast field is read and written only inside posted tasks, that is, only on
                // the main thread, so it needs no locking.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
