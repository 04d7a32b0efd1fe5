/*
 * Groups one picture's local file, network URL, full bitmap and smaller display bitmap.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

import android.graphics.Bitmap;

import java.io.File;

public class TaskPicEntity {

    public File file;
    public Bitmap bm;
    public String netUrl;
    public Bitmap bmSmallForShow;

}
