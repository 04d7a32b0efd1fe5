/*
 * Asks the listener to show the picture at the given network url large.
 */
package com.veltanex.leyou_odp.feas.listener;

public interface TaskEgPhotoListener {
    void onLookBigPic(String taskNetPicUrl);
}
