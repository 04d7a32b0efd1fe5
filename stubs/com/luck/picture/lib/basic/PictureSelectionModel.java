/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector; served, but its layouts need
 * ConstraintLayout 2.1 resources that Debian's aapt cannot digest). The options of one pick and its start:
 * the system picker (gallery) or the camera (the app's intercept listener, else the system camera) is
 * started from a headless fragment of the activity, which hands the result back to the listener.
 */
package com.luck.picture.lib.basic;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public class PictureSelectionModel {
    final Context context;
    final int mimeType;
    final boolean camera;
    int selectionMode;
    ImageEngine imageEngine;
    CompressFileEngine compressEngine;
    OnCameraInterceptListener cameraInterceptListener;

    PictureSelectionModel(Context context, int mimeType, boolean camera) {
        this.context = context;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        this.compressEngine = engine;
        return this;
    }

    public PictureSelectionModel setCameraInterceptListener(OnCameraInterceptListener listener) {
        this.cameraInterceptListener = listener;
        return this;
    }

    /**
     * The selection mode and image engine are stored but never read here, and forResult opens the
     * system picker or camera and returns at most one picture, unlike the real library, which
     * shows its own selection screen.
     */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        if (!(context instanceof FragmentActivity)) {
            listener.onCancel();
            return;
        }
        PictureSelectorFragment.start((FragmentActivity) context, this, listener);
    }

    public void forResultActivity(OnResultCallbackListener<LocalMedia> listener) {
        forResult(listener);
    }
}
