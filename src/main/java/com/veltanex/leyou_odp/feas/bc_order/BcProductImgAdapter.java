/*
 * Supplies the image grid inside each product row of the detail list, one cell per image. It
 * overrides BaseCommonAdapter's hooks to build a holder for each cell and to load the image at
 * that position through PicassoUtils.
 */
package com.veltanex.leyou_odp.feas.bc_order;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BcProductImgAdapter<T> extends BaseCommonAdapter<T> {

    private Context mContext;
    private List<T> result;

    public BcProductImgAdapter(Context context, List<T> list) {
        super(context, R.layout.bc_product_image_items, list);
        this.mContext = context;
        this.result = list;

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic)
                .showImageForEmptyUri(R.mipmap.commodity_ic)
                .showImageOnFail(R.mipmap.commodity_ic)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    private DisplayImageOptions imageOptions;


    @Override
    protected Object createViewHolder(View view, Object object) {
        ViewHolder holder = new ViewHolder();
        holder.productImg = (ImageView) view.findViewById(R.id.product_img);
        return holder;
    }

    @Override
    protected void bindView(Object holder, int i, View view) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Casts each element to String, so the list passed in must hold image address strings. Any
        // other element type throws ClassCastException here.
        PicassoUtils.loadImg((String) result.get(i), viewHolder.productImg);
    }

    public class ViewHolder {
        public ImageView productImg;
    }
}
