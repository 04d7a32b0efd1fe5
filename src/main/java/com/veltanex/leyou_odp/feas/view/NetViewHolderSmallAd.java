/*
 * Binds small advert entries to banner pages that reuse the banner image layout. Each image is set
 * to the pixel size given at construction, and its imgUrl is loaded resized to that size.
 */
package com.veltanex.leyou_odp.feas.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BaPingEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.zhpan.bannerview.holder.ViewHolder;

/** a small advert page of the given size showing the advert's picture. */
public class NetViewHolderSmallAd implements ViewHolder<BaPingEntity.DataBean.SmallAd> {

    private final int itemWidth;
    private final int itemHeight;

    public NetViewHolderSmallAd(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_classes_banner_img;
    }

    @Override
    public void onBind(View itemView, BaPingEntity.DataBean.SmallAd data, int position, int size) {
        ImageView iv = itemView.findViewById(R.id.iv_classes_banner);
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        // When the view has no layout params, or either size is zero or negative, the image keeps
        // its layout size, yet loadImgResize still gets those same values.
        if (lp != null && itemWidth > 0 && itemHeight > 0) {
            lp.width = itemWidth;
            lp.height = itemHeight;
            iv.setLayoutParams(lp);
        }
        PicassoUtils.loadImgResize(data.imgUrl, iv, itemWidth, itemHeight);
    }
}
