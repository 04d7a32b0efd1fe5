/*
 * Pairs an in-memory Bitmap with a String path to its picture.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import android.graphics.Bitmap;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class CustomerPhotoEntity extends BaseEntity {
    public Bitmap bitmap;
    public String picPath;
}
