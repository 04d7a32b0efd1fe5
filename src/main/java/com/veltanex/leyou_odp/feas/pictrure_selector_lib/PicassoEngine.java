/*
 * Lets the picture selector show thumbnails through the app's Picasso helper. One shared instance
 * is made on the first createPicassoEngine call and returned on every later call; the context
 * argument of loadImage is not used.
 */
package com.veltanex.leyou_odp.feas.pictrure_selector_lib;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

/**
 * The picture selector's image loading, done by Picasso.
 */
public class PicassoEngine implements ImageEngine {

    private static PicassoEngine instance;

    private PicassoEngine() {
    }

    public static PicassoEngine createPicassoEngine() {
        if (instance == null) {
            instance = new PicassoEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        PicassoUtils.loadImg(url, imageView);
    }
}
