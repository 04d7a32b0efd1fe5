/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector; served, but its layouts need
 * ConstraintLayout 2.1 resources that Debian's aapt cannot digest). A fragment without a view that starts the
 * picker or camera and turns its answer into LocalMedia: a picked content Uri is copied to a file in the
 * app's cache; a camera answer is the file SimpleCameraX asked for, or the thumbnail the system camera
 * returns, saved as JPEG. Then the compress engine (if any) runs, then the listener is told.
 */
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PictureSelectorFragment extends Fragment {
    static final int REQUEST_GALLERY = 0x5301;
    static final int REQUEST_CAMERA = 0x5302;
    private static final String TAG = "PictureSelectorFragment";

    private PictureSelectionModel model;
    private OnResultCallbackListener<LocalMedia> listener;

    static void start(FragmentActivity activity, PictureSelectionModel model, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelectorFragment fragment = new PictureSelectorFragment();
        fragment.model = model;
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.launch();
    }

    private void launch() {
        if (!model.camera) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_GALLERY);
        } else if (model.cameraInterceptListener != null) {
            model.cameraInterceptListener.openCamera(this, model.mimeType, REQUEST_CAMERA);
        } else {
            SimpleCameraX.of().start(getActivity(), this, REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return;
        }
        Context context = getActivity();
        OnResultCallbackListener<LocalMedia> target = listener;
        finish();
        if (target == null || context == null) {
            return;
        }
        File file = null;
        if (resultCode == Activity.RESULT_OK) {
            try {
                file = requestCode == REQUEST_GALLERY ? copyPicked(context, data) : SimpleCameraX.takenFile(data);
            } catch (IOException e) {
                file = null;
            }
        }
        if (file == null) {
            target.onCancel();
            return;
        }
        deliver(context, file, target);
    }

    private void deliver(Context context, File file, final OnResultCallbackListener<LocalMedia> target) {
        final LocalMedia media = new LocalMedia();
        media.setRealPath(file.getAbsolutePath());
        media.setSize(file.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        media.setWidth(Math.max(bounds.outWidth, 0));
        media.setHeight(Math.max(bounds.outHeight, 0));
        final ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        if (model.compressEngine == null) {
            target.onResult(result);
            return;
        }
        ArrayList<Uri> source = new ArrayList<>();
        source.add(Uri.fromFile(file));
        model.compressEngine.onStartCompress(context, source, new OnKeyValueResultCallbackListener() {
            @Override
            public void onCallback(String srcPath, String resultPath) {
                if (resultPath != null && new File(resultPath).isFile()) {
                    media.setCompressPath(resultPath);
                    media.setCompressed(true);
                }
                target.onResult(result);
            }
        });
    }

    private static File copyPicked(Context context, Intent data) throws IOException {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File dir = new File(context.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } finally {
            os.close();
            in.close();
        }
        return out;
    }

    public static File saveThumbnail(Intent data, File dir) throws IOException {
        Object thumbnail = data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
        if (!(thumbnail instanceof Bitmap)) {
            return null;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
        return out;
    }

    private void finish() {
        listener = null;
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
