package com.ralmetra.g;

import android.content.Context;

import com.ralmetra.util.ToastUtil;

/**
 * Message helper of the SDK: shows a message to the user.
 */
public class ToastHelper {

    public static void show(Context context, String msg) {
        ToastUtil.show(context, msg);
    }
}
