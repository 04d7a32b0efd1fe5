/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector; served, but its layouts need
 * ConstraintLayout 2.1 resources that Debian's aapt cannot digest). Lets the app open its own camera screen
 * (SimpleCameraX) from the selector's fragment, with the request code the result must come back with.
 */
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

public interface OnCameraInterceptListener {
    void openCamera(Fragment fragment, int cameraMode, int requestCode);
}
