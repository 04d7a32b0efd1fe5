/*
 * Caches decoded bitmaps by file path in one shared static map, so repeated loads reuse the same
 * Bitmap. The cached bitmaps can be recycled one at a time or all together.
 */
package com.aliyun.roompaas.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * bitmap加载与回收，加缓存机制
 */
public class BitmapUtil {
    private static Map<String, Bitmap> sBmpCache = new HashMap<>();

    /**
     * 加载文件地址bitmap 为 Bitmap
     */
    public static Bitmap decodeBitmap(String path) {
        Bitmap bitmap = sBmpCache.get(path);
        // A recycled cached bitmap counts as a miss, so the file is decoded again and the new
        // bitmap replaces the stale entry.
        if (bitmap == null || bitmap.isRecycled()) {
            FileInputStream fileIn = null;
            try {
                fileIn = new FileInputStream(path);
                bitmap = BitmapFactory.decodeStream(fileIn);
                // decodeStream may return null for an unreadable image. That null is cached, but
                // the next call treats it as a miss and decodes again.
                sBmpCache.put(path, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtil.close(fileIn);
            }
        }
        return bitmap;
    }

    /**
     * 根据本地文件路径，回收缓存中的bitmap
     */
    public static void recycle(String path) {
        Bitmap bitmap = sBmpCache.get(path);
        int recycle = recycle(bitmap);
        // The entry is removed only when a live bitmap was recycled just now; a missing or already
        // recycled bitmap leaves the map unchanged.
        if (recycle != -1) {
            sBmpCache.remove(path);
        }
    }

    /**
     * 回收bitmap
     */
    public static int recycle(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return -1;
        }

        bmp.recycle();
        return 0;
    }

    /**
     * 回收所有加载的资源
     */
    public static void clearCache() {
        //遍历缓存 回收bmp
        Set<Map.Entry<String, Bitmap>> entries = sBmpCache.entrySet();
        for (Map.Entry<String, Bitmap> entry : entries) {
            Bitmap value = entry.getValue();
            recycle(value);
        }
        Utils.clear(sBmpCache);
    }
}
