/*
 * Stand-in for PictureSelector's CameraX module (io.github.lucksiege:camerax v3.10.0; served, but it
 * needs androidx.camera 1.2.0-alpha01, which is not served, and ships with PictureSelector). Loads the taken picture into a preview.
 */
package com.luck.lib.camerax;

import android.content.Context;
import android.widget.ImageView;

public interface CameraImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
