/*
 * Reads a photo's EXIF rotation, decodes large photos through UiUtils with a 1280 x 1280 limit,
 * and rotates a bitmap by a given angle. Callers usually read the angle with readPictureDegree and
 * pass it to rotaingImageView.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Camera photos: their rotation, decoding them small enough, turning them upright.
 */
public class PhotoBitmapUtils {

    /** 0, 90, 180 or 270 from the file's EXIF orientation. */
    public static int readPictureDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Mirrored and transposed orientations also fall here and count as 0.
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap decodeFileLargePic(String path) {
        return UiUtils.compressByResolution(path, 1280, 1280);
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // A null bitmap, or a whole number of turns such as 0 or 360, returns the same object
        // without copying. A negative angle rotates the other way.
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(angle);
        // Gives a new bitmap, with width and height swapped for 90 or 270 degrees. The input
        // bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
