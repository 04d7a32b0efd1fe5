/*
 * Loads pictures into ImageViews with the shared Picasso instance. There are three variants:
 * plain, with a placeholder resource, and resized.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads pictures by address into image views (Picasso). An empty address clears the view (or
 * shows the placeholder), so a recycled row never keeps the previous picture.
 */
public class PicassoUtils {

    public static void loadImg(String url, ImageView iv) {
        if (TextUtils.isEmpty(url)) {
            // Cancelling first stops a load still running for an earlier address from finishing
            // into the view after it was cleared.
            Picasso.get().cancelRequest(iv);
            iv.setImageDrawable(null);
            return;
        }
        Picasso.get().load(url).into(iv);
    }

    public static void loadImg(String url, ImageView iv, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            Picasso.get().cancelRequest(iv);
            iv.setImageResource(placeholder);
            return;
        }
        // The same resource is shown while loading and when the load fails.
        Picasso.get().load(url).placeholder(placeholder).error(placeholder).into(iv);
    }

    public static void loadImgResize(String url, ImageView iv, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            Picasso.get().cancelRequest(iv);
            iv.setImageDrawable(null);
            return;
        }
        RequestCreator rc = Picasso.get().load(url);
        // Resizing only happens when both sizes are positive, because centerCrop needs a target
        // size. Otherwise the picture loads at its own size.
        if (width > 0 && height > 0) {
            rc = rc.resize(width, height).centerCrop();
        }
        rc.into(iv);
    }
}
