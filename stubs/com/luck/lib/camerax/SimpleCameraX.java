/*
 * Stand-in for PictureSelector's CameraX module (io.github.lucksiege:camerax v3.10.0; served, but it
 * needs androidx.camera 1.2.0-alpha01, which is not served, and ships with PictureSelector). Takes one picture with the system camera
 * (MediaStore.ACTION_IMAGE_CAPTURE) for the given fragment and request code; the picture the camera
 * returns is saved as a JPEG in the output directory (the app's cache when none is set).
 */
package com.luck.lib.camerax;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.basic.PictureSelectorFragment;

import java.io.File;
import java.io.IOException;

public class SimpleCameraX {
    private static File pendingDir;
    private int cameraMode;
    private String outputPathDir;
    private CameraImageEngine imageEngine;

    public static SimpleCameraX of() {
        return new SimpleCameraX();
    }

    public SimpleCameraX setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
        return this;
    }

    public SimpleCameraX setOutputPathDir(String dir) {
        this.outputPathDir = dir;
        return this;
    }

    public SimpleCameraX setImageEngine(CameraImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /**
     * Unlike the real module, which opens its own CameraX screen and saves the full-size picture,
     * this start asks the system camera with no output Uri, so only the small thumbnail it returns
     * gets saved; the camera mode and image engine are kept but never read.
     */
    public void start(Context context, Fragment fragment, int requestCode) {
        pendingDir = outputPathDir != null ? new File(outputPathDir) : new File(context.getCacheDir(), "camerax");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fragment.startActivityForResult(capture, requestCode);
    }

    /** The picture a camera answer carries, saved into the directory of the last start. */
    public static File takenFile(Intent data) throws IOException {
        File dir = pendingDir;
        pendingDir = null;
        return dir == null ? null : PictureSelectorFragment.saveThumbnail(data, dir);
    }
}
