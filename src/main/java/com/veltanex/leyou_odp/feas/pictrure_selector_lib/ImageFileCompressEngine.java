/*
 * Compresses picked pictures one by one and reports, for each source address, either the path of a
 * new JPEG in the app cache or null to keep the original. onStartCompress loops over the list and
 * hands each address to compress, which first measures the picture without decoding its pixels,
 * then picks a power-of-two sample size, decodes, and writes at quality 80. The callback is called
 * once per address, in list order, on the calling thread, whether compression succeeded or not.
 */
package com.veltanex.leyou_odp.feas.pictrure_selector_lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Compresses chosen pictures to JPEG (quality 80, at most about 1280 px) in the cache folder. A
 * picture of 100 KB or less, or one that cannot be read, is kept as it is (result null).
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    static final long KEEP_BELOW = 100 * 1024;
    static final int MAX_SIDE = 1280;

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // Read or permission failures only turn that one entry's result into null; the loop goes
        // on with the next address.
        for (Uri uri : source) {
            String src = uri.toString();
            String result = null;
            try {
                result = compress(context, uri);
            } catch (IOException | SecurityException ignored) {
            }
            if (call != null) {
                call.onCallback(src, result);
            }
        }
    }

    private static String compress(Context context, Uri uri) throws IOException {
        // The size shortcut only applies to plain file paths (scheme "file" or none); content
        // addresses always go on to be decoded and rewritten.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            File f = new File(uri.getPath());
            if (f.length() <= KEEP_BELOW) {
                return null;
            }
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating the bitmap, so a huge
        // picture costs almost no memory to measure.
        o.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        // Zero or negative sizes mean the stream was not a readable picture, so the original is
        // kept.
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Halves once more while the halved long side would still be at least MAX_SIDE. Example:
        // 4000 x 3000 gives 4000/2 = 2000 (sample 2), then 4000/4 = 1000 < 1280, so decoding is
        // done at sample 2 and yields 2000 x 1500.
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options, since the old ones still say decode bounds only; the stream is opened
        // again because the first pass used it up.
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, o);
        }
        if (bitmap == null) {
            return null;
        }
        // The time and the address hash keep names apart across calls and across pictures within
        // one call.
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        }
        return out.getAbsolutePath();
    }
}
