/*
 * Stand-in for PictureSelector's CameraX module (io.github.lucksiege:camerax v3.10.0; served, but it
 * needs androidx.camera 1.2.0-alpha01, which is not served, and ships with PictureSelector). Density helper: dp to pixels.
 */
package com.luck.lib.camerax.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
