/*
 * Stand-in for the Easemob/Hyphenate IM SDK's DensityUtil (com.hyphenate.util): the app uses only dip2px,
 * so this one class stands in for the whole served IM SDK (io.hyphenate:hyphenate-chat).
 */
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
