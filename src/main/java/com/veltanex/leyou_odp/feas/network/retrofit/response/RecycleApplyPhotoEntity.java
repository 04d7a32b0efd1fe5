/*
 * Pairs a picture path with its in-memory Bitmap; unlike its neighbours, it does not extend
 * BaseEntity.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import android.graphics.Bitmap;

public class RecycleApplyPhotoEntity {
    public String picPath;//图片的路径
    public Bitmap bitmap;//图片
}
