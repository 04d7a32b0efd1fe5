package com.ralmetra.g;

import android.content.Context;

import com.ralmetra.util.ToastUtil;

/**
 * Message helper of the SDK (obfuscated name kept as its callers spell it): shows a message to the user.
 */
public class cobp_tberry {

    public static void cobp_d32of(Context context, String msg) {
        ToastUtil.show(context, msg);
    }
}
