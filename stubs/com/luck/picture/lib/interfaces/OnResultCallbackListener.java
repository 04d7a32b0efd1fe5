/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector; served, but its layouts need
 * ConstraintLayout 2.1 resources that Debian's aapt cannot digest). Told the chosen media, or that the user cancelled.
 */
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
