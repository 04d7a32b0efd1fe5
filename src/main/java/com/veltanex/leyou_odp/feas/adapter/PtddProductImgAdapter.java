/*
 * Shows order product thumbnails in a grid, one image per item, through BaseCommonAdapter's
 * createViewHolder and bindView hooks. Images load through the shared Universal Image Loader
 * instance with one set of display options built in the constructor. These options substitute a
 * default picture while loading, for an empty address, or when loading fails.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * T is only nominal: bindView casts each element to OrderProPic, so the list must hold those.
 */
public class PtddProductImgAdapter<T> extends BaseCommonAdapter<T> {

    private Context mContext;
    private List<T> result; // list

    private DisplayImageOptions imageOptions;

    public PtddProductImgAdapter(Context context, List<T> result) {
        super(context, R.layout.product_image_items, result);
        this.mContext = context;
        this.result = result;

        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, at the cost of
        // transparency.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic) // 加载中设置默认图片
                .showImageForEmptyUri(R.mipmap.commodity_ic) // url为空时设置默认图片
                .showImageOnFail(R.mipmap.commodity_ic) // 加载失败时设置默认图片
                .bitmapConfig(Bitmap.Config.RGB_565) // 格式
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片缩放格式
                .cacheOnDisk(true) // 开启磁盘缓存
                .cacheInMemory(true) // 开启内存缓存
                .build();
    }

    @Override
    protected Object createViewHolder(View view, Object viewHolder) {
        ViewHolder holder = new ViewHolder();
        holder.productImg = (ImageView) view.findViewById(R.id.product_img);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {

        PtddWaitingListEntity.OrderProPic  orderProPic = (PtddWaitingListEntity.OrderProPic) result.get(position);
        ViewHolder hold = (ViewHolder) viewHolder;
        // 商品图片
        ImageLoader.getInstance().displayImage(orderProPic.picture, hold.productImg, imageOptions);
    }

    public class ViewHolder {

        public ImageView productImg;

    }

}
