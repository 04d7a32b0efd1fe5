/*
 * Photo actions: take a new photo, view an entity large, or delete a photo by its index.
 */
package com.veltanex.leyou_odp.feas.listener;

import com.veltanex.leyou_odp.feas.network.retrofit.bean.TaskPicEntity;

public interface TakePhotoListener {
    void onTakePhoto();

    void onLookBigPic(TaskPicEntity entity);

    void onDel(int whichPic);
}
