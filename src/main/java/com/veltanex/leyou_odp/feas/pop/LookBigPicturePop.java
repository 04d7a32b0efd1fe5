/*
 * Shows one task picture full screen in a zoomable PhotoView, using the entity's in-memory bitmap
 * when present and otherwise loading its network URL, and passes taps on the picture to the
 * caller.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.TaskPicEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.maning.imagebrowserlibrary.view.photoview.PhotoView;

public class LookBigPicturePop extends PopupWindow {

    private Context mContext;
    private final View mMenuView;
    private final PhotoView photoView;
    private final View.OnClickListener listener;

    public LookBigPicturePop(Context context, TaskPicEntity taskPicEntity, View.OnClickListener listener) {
        mContext = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_look_big_pic, null);
        photoView = mMenuView.findViewById(R.id.photo_view);
        // An in-memory bitmap takes priority; netUrl is loaded through PicassoUtils only when bm
        // is null.
        if(taskPicEntity.bm != null) {
            photoView.setImageBitmap(taskPicEntity.bm);
        }else{
            PicassoUtils.loadImg(taskPicEntity.netUrl, photoView);
        }

        // Tapping the picture only calls the caller's listener; this popup does not dismiss
        // itself, so closing it is left to that listener.
        photoView.setOnClickListener(listener);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
