/*
 * Fills a thumbnail grid: each element of the list is cast to String and loaded as an image URI
 * into the cell's ImageView through the Universal Image Loader singleton. The commodity_ic
 * placeholder is shown while loading, for an empty URI and on failure. CdpOrderListAdapter creates
 * one of these per order row.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Description: 商品图片adapter
 */
public class CdpProductImgAdapter<T> extends BaseCommonAdapter<T> {
    private Context mContext;
    private List<T> result;

    private DisplayImageOptions imageOptions;

    public CdpProductImgAdapter(Context mContext, List<T> result) {
        super(mContext, R.layout.product_image_items, result);
        this.mContext = mContext;
        // Elements must be Strings, since bindView casts them to String.
        this.result = result;
        imageOptions = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.mipmap.commodity_ic)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.mipmap.commodity_ic)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.mipmap.commodity_ic)
                // 保存的每张图片的像素为RGB_565 即no alpha
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片以如何的编码方式显示
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                .build();
    }

    public class ViewHolder {
        public ImageView productImg;
    }

    @Override
    protected Object createViewHolder(View convertView, Object obj) {
        ViewHolder holder = new CdpProductImgAdapter.ViewHolder();
        holder.productImg = (ImageView) convertView.findViewById(R.id.product_img);
        return holder;
    }

    @Override
    protected void bindView(Object convertObj, int position, View view) {
        String accessory = (String) result.get(position);
        CdpProductImgAdapter.ViewHolder viewHolder = (CdpProductImgAdapter.ViewHolder) convertObj;
        // The ImageLoader singleton must already be initialised with a configuration, otherwise
        // displayImage throws IllegalStateException. When the view is reused, the library replaces
        // the earlier load for that ImageView.
        ImageLoader.getInstance().displayImage(accessory, viewHolder.productImg, imageOptions);
    }
}
