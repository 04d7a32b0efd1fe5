/*
 * A Picasso transformation that scales a loaded bitmap to the current width of its ImageView,
 * keeping the aspect ratio. The width is read when the transformation runs, not when it is built.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

/**
 * Scales a loaded picture to the width of its ImageView, keeping its proportions.
 */
public class PicassoTransformation implements Transformation {

    private final ImageView imageView;

    public PicassoTransformation(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int target = imageView.getWidth();
        // Before layout the view is 0 wide, so the bitmap is passed through unchanged, as it is
        // when it already has the target width.
        if (target <= 0 || source.getWidth() <= 0 || source.getWidth() == target) {
            return source;
        }
        // Example: a 2000 x 1500 source for a 1000 px view becomes 1000 x 750. Math.max keeps a
        // very wide picture at least 1 px tall.
        int height = Math.max(1, (int) (source.getHeight() * (target / (double) source.getWidth())));
        Bitmap result = Bitmap.createScaledBitmap(source, target, height, false);
        if (result != source) {
            // Picasso expects a transformation that returns a new bitmap to recycle its input.
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The key includes the width, so Picasso caches a separate result for each width.
        return "fitWidth" + imageView.getWidth();
    }
}
