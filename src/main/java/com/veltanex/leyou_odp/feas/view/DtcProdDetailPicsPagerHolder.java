package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.zhpan.bannerview.holder.ViewHolder;

/** a banner page showing the picture at an address. */
public class DtcProdDetailPicsPagerHolder implements ViewHolder<String> {

    private ImageView mImageView;

    @Override
    public View createView(ViewGroup viewGroup, Context context, int position) {
        mImageView = new ImageView(context);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, String data, int position, int size) {
        PicassoUtils.loadImg(data, mImageView);
    }
}
