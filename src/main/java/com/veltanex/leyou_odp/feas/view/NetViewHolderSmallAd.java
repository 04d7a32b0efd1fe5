package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.network.retrofit.response.BaPingEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.zhpan.bannerview.holder.ViewHolder;

/** a small advert page of the given size showing the advert's picture. */
public class NetViewHolderSmallAd implements ViewHolder<BaPingEntity.DataBean.SmallAd> {

    private final int itemWidth;
    private final int itemHeight;
    private ImageView mImageView;

    public NetViewHolderSmallAd(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public View createView(ViewGroup viewGroup, Context context, int position) {
        mImageView = new ImageView(context);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, BaPingEntity.DataBean.SmallAd data, int position, int size) {
        PicassoUtils.loadImgResize(data.imgUrl, mImageView, itemWidth, itemHeight);
    }
}
