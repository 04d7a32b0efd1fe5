/*
 * Shows the pictures of an order's products as image cells, one cell per list item. The base class
 * receives the product_image_items layout and the list. createViewHolder finds the single
 * ImageView, and bindView loads the item's picture URL into it.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ProductImgAdapter<T> extends BaseCommonAdapter<T> {

    private Context mContext;
    /**
     * Every element must be a WaitingList.OrderProPic, because bindView casts it to that type.
     */
    private List<T> result;
    private DisplayImageOptions imageOptions;

    public ProductImgAdapter(Context context, List<T> result) {
        super(context, R.layout.product_image_items, result);
        this.mContext = context;
        this.result = result;
        // Loading, empty and failed images fall back to commodity_ic. Images are decoded as
        // RGB_565 with whole-number downsampling and cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic)
                .showImageForEmptyUri(R.mipmap.commodity_ic)
                .showImageOnFail(R.mipmap.commodity_ic)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    @Override
    protected Object createViewHolder(View convertView, Object arg) {
        ViewHolder holder = new ViewHolder();
        holder.productImg = (ImageView) convertView.findViewById(R.id.product_img);
        return holder;
    }

    @Override
    protected void bindView(Object holderObj, int position, View convertView) {
        WaitingList.OrderProPic list = (WaitingList.OrderProPic) result.get(position);
        ViewHolder holder = (ViewHolder) holderObj;
        // Each bind starts a new load on the cell's view, so a reused cell switches to the current
        // item's picture.
        ImageLoader.getInstance().displayImage(list.picture, holder.productImg, imageOptions);
    }

    public class ViewHolder {
        public ImageView productImg;
    }
}
