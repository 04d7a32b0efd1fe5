package com.veltanex.leyou_odp.feas.view;

import android.view.View;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.zhpan.bannerview.holder.ViewHolder;

/** a banner page showing the picture at an address. */
public class DtcProdDetailPicsPagerHolder implements ViewHolder<String> {

    @Override
    public int getLayoutId() {
        return R.layout.item_classes_banner_img;
    }

    @Override
    public void onBind(View itemView, String data, int position, int size) {
        PicassoUtils.loadImg(data, (ImageView) itemView.findViewById(R.id.iv_classes_banner));
    }
}
