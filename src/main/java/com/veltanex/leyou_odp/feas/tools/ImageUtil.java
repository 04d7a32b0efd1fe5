/*
 * Draws text onto a copy of a bitmap at the bottom centre or bottom right, and reads a file as
 * Base64 text. The two public draw methods work out the text size from sp and the first baseline,
 * then share draw and paint for the actual drawing. The input bitmap is never drawn on; a new
 * bitmap is always returned.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Watermarks on photos and photo files as Base64.
 */
public class ImageUtil {

    /** the file's bytes as Base64 (no line breaks); null when it cannot be read. */
    public static String imageToBase64(String path) {
        if (path == null) {
            return null;
        }
        File f = new File(path);
        try (FileInputStream in = new FileInputStream(f)) {
            // The buffer is sized from the file length. The loop is needed because read may return
            // fewer bytes than asked, and only the bytes actually read are encoded. A missing file
            // throws FileNotFoundException, which is an IOException, so the result is null.
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    /** text (lines split at \n) in size sp and color, centred above the bottom edge, paddingBottom dp up. */
    public static Bitmap drawTextToBottomCenter(Context context, Bitmap bitmap, String text, int size, int color, int paddingLeft, int paddingBottom) {
        Paint paint = paint(context, size, color);
        String[] lines = text.split("\n");
        float lineH = paint.getFontSpacing();
        // y is the baseline of the first line, raised by one line height for every extra line so
        // that the last line ends paddingBottom dp above the bottom. Example: height 1000, padding
        // 10 dp at density 2 (20 px), 3 lines of 30 px give baselines 920, 950 and 980.
        float y = bitmap.getHeight() - dp(context, paddingBottom) - (lines.length - 1) * lineH;
        return draw(bitmap, paint, lines, lineH, y, true, 0);
    }

    /** text in the bottom right corner, paddingRight and paddingBottom dp in. */
    public static Bitmap drawTextToRightBottom(Context context, Bitmap bitmap, String text, int size, int color, int paddingRight, int paddingBottom) {
        Paint paint = paint(context, size, color);
        String[] lines = text.split("\n");
        float lineH = paint.getFontSpacing();
        float y = bitmap.getHeight() - dp(context, paddingBottom) - (lines.length - 1) * lineH;
        return draw(bitmap, paint, lines, lineH, y, false, dp(context, paddingRight));
    }

    private static Bitmap draw(Bitmap bitmap, Paint paint, String[] lines, float lineH, float y, boolean center, float padRight) {
        // Some bitmaps report a null config, so ARGB_8888 is used for the copy; the copy is made
        // mutable so a Canvas can draw on it.
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        Bitmap out = bitmap.copy(config, true);
        Canvas canvas = new Canvas(out);
        Rect bounds = new Rect();
        for (String line : lines) {
            paint.getTextBounds(line, 0, line.length(), bounds);
            // Each line is placed using its own measured width. Centred means (width - textWidth)
            // / 2; otherwise the right edge of the text sits padRight px from the right side of
            // the image.
            float x = center ? (out.getWidth() - bounds.width()) / 2f : out.getWidth() - bounds.width() - padRight;
            canvas.drawText(line, x, y, paint);
            y += lineH;
        }
        return out;
    }

    private static Paint paint(Context context, int size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // scaledDensity turns sp into px and follows the user's font size setting.
        paint.setTextSize(size * context.getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    private static float dp(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
