/*
 * Fills a photo grid from a protocol's pictures. Each cell loads photoPath through Universal Image
 * Loader and shows photoName beneath it. Tapping the image passes its path to
 * ItemClickListener.showBigPhoto.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ProtocolDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class XySignXGridViewAdapter<T> extends BaseCommonAdapter<T>{
    private Context mContext;
    private List<T> result;
    private DisplayImageOptions imageOptions;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public XySignXGridViewAdapter(Context context, List<T> data) {
        super(context, R.layout.item_xy_photo_gv, data);
        this.result = data;
        mContext = context;
        // The same default image is used while loading, for an empty URI and on failure. RGB_565
        // uses two bytes per pixel, IN_SAMPLE_INT decodes downsampled by a whole-number factor,
        // and results are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren) //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.moren) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.moren) //设置图片加载或解码过程中发生错误显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .build();
    }

    @Override
    protected Object createViewHolder(View view, Object item) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.xyPicture = view.findViewById(R.id.xy_picture);
        viewHolder.pictureType = view.findViewById(R.id.picture_type);
        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView) {
        ViewHolder h = (ViewHolder) holder;
        // The data list must hold ProtocolDetailEntity.Pictures objects, or this cast throws
        // ClassCastException.
        final ProtocolDetailEntity.Pictures pictures = (ProtocolDetailEntity.Pictures) result.get(position);
        // Loading is asynchronous. The placeholder shows until the image arrives or fails.
        ImageLoader.getInstance().displayImage(pictures.photoPath, h.xyPicture, imageOptions);
        // The listener is replaced on every bind so a recycled cell opens its current photo.
        // itemClickListener has no null check, so it must be set before a tap.
        h.xyPicture.setOnClickListener((View view)->{
            itemClickListener.showBigPhoto(pictures.photoPath);

        });
        h.pictureType.setText(pictures.photoName);
    }

    private class ViewHolder {
        private ImageView xyPicture;
        private TextView pictureType;
    }

    public interface ItemClickListener{
        void showBigPhoto(String url);
    }
}
