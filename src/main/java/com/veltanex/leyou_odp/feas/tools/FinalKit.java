/*
 * Gives the path of a named folder inside the app's cache, with a trailing separator so callers
 * can add a file name directly. It reads the context from SpuuPriApplication.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.content.Context;

import com.veltanex.leyou_odp.feas.SpuuPriApplication;

import java.io.File;

/**
 * App-wide file places.
 */
public class FinalKit {

    /** the app's cache folder named name (made when missing), ending with a separator. */
    public static String getDiskCacheDir(String name) {
        Context context = SpuuPriApplication.getContext();
        // External cache is preferred; when external storage is not available, getExternalCacheDir
        // returns null and the internal cache is used instead.
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
