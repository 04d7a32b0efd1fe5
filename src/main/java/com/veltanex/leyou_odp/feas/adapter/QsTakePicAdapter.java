/*
 * Shows a list of photo slots, one per path string. A slot with a path loads that image and offers
 * delete, while a slot without one shows a take-picture icon. Paths are resolved through
 * UiUtils.picPath before ImageLoader displays them with this adapter's options. Taps on the photo,
 * the camera icon and delete each pass only the slot position to ItemClickListener.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class QsTakePicAdapter<T> extends BaseCommonAdapter<T> {
    /**
     * Each element is cast to String in bindView; a null or empty element marks an empty slot.
     */
    private List<T> result;
    private Context mContext;
    private DisplayImageOptions imageOptions;
    private ItemClickListener itemClickListener;
    /**
     * Callbacks carry only the slot position, not the path.
     */
    public interface ItemClickListener {
        void takePic(int position);
        void showBigPhoto(int position);
        void delPhoto(int position);
    }
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    private class ViewHolder {
        private ImageView imgTakePic;//显示拍照图标
        private ImageView imgShowPic;//显示图片
        private TextView tvDel;//删除
    }

    public QsTakePicAdapter(Context context, List<T> data) {
        super(context, R.layout.list_item_qs_take_pic, data);
        result = data;
        mContext = context;
        // The default picture covers loading, empty URIs and failures; bitmaps are RGB_565,
        // sampled down, and cached on disk and in memory.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_picture)
                .showImageForEmptyUri(R.drawable.default_picture)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_picture).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片解码配置
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)
                .build();// 构建完成
    }

    @Override
    protected Object createViewHolder(View convertView, Object tag) {
        ViewHolder holder = new ViewHolder();
        holder.imgTakePic=(ImageView) convertView.findViewById(R.id.list_item_qs_take_pic);
        holder.imgShowPic = (ImageView) convertView.findViewById(R.id.list_item_qs_take_pic_show_pic);
        holder.tvDel = (TextView) convertView.findViewById(R.id.list_item_qs_take_pic_del);
        return holder;
    }

    @Override
    protected void bindView(Object tag, int position, View convertView) {
        ViewHolder holder = (ViewHolder) tag;
        String path= (String)result.get(position);
        // TextUtils.isEmpty is true for null and empty alike: a list holding one path and one
        // empty entry shows one photo with delete and one camera icon.
        if(!TextUtils.isEmpty(path)) {
            ImageLoader.getInstance().displayImage(UiUtils.picPath(mContext, path), holder.imgShowPic, imageOptions);
            // All three views are set on both branches, because a reused row may still show the
            // previous slot's state.
            holder.imgTakePic.setVisibility(View.GONE);
            holder.imgShowPic.setVisibility(View.VISIBLE);
            holder.tvDel.setVisibility(View.VISIBLE);
        }else{
            holder.imgTakePic.setVisibility(View.VISIBLE);
            holder.imgShowPic.setVisibility(View.GONE);
            holder.tvDel.setVisibility(View.GONE);
        }
        //点击查看大图
        holder.imgShowPic.setOnClickListener(v -> {
            // These lambdas call the listener without a null check, so setItemClickListener must
            // run before the first tap; each captures the position from this bind.
            itemClickListener.showBigPhoto(position);
        });
        //点击拍照
        holder.imgTakePic.setOnClickListener(v -> {
            itemClickListener.takePic(position);
        });
        //删除
        holder.tvDel.setOnClickListener(v -> {
            itemClickListener.delPhoto(position);
        });
    }
}
