/*
 * Shows a grid of photo slots built from a list of path strings. A non-empty path shows the
 * picture, loaded by ImageLoader through UiUtils.picPath, together with a delete icon. An empty
 * entry shows a take-photo button instead. Taps go to the ItemClickListener given to
 * setItemClickListener, so the hosting screen captures, enlarges or removes photos and updates the
 * list itself.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TaskXyXGridViewAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private Context mContext;
    private DisplayImageOptions imageOptions;
    /**
     * The click lambdas read this field when a tap happens, so it must be set before the user taps
     * a slot, or the call throws NullPointerException.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void takePic(int position);

        void showBigPhoto(String path);

        void showBigPhotoPath(String path);

        void delPhoto(int position);
    }


    /**
     * The image options show the moren drawable while loading, for an empty URI and on failure.
     * They decode as RGB_565 at 2 bytes per pixel, downsample by a whole-number factor, and cache
     * in memory and on disk.
     */
    public TaskXyXGridViewAdapter(Context context, List<T> list) {
        super(context, R.layout.list_item_do_task_xy_gv, list);
        this.result = list;
        this.mContext = context;
        //设置图片的显示属性
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren)
                .showImageForEmptyUri(R.drawable.moren)
                .showImageOnFail(R.drawable.moren)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    @Override
    protected Object createViewHolder(View convertView, Object viewHolder) {
        ViewHolder holder = new ViewHolder();
        holder.imgTakePic = (ImageView) convertView.findViewById(R.id.list_item_clpz_option_gv_take_pic);
        holder.imgShowPic = (ImageView) convertView.findViewById(R.id.list_item_clpz_option_gv_show_pic);
        holder.imgTakePicDel = (ImageView) convertView.findViewById(R.id.list_item_clpz_option_gv_take_pic_delete);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View priceView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Elements must be Strings, and a null or empty string marks a slot that has no photo yet.
        String photo = (String) result.get(position);
        if (!TextUtils.isEmpty(photo)) {
            holder.imgShowPic.setVisibility(View.VISIBLE);
            holder.imgTakePic.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(UiUtils.picPath(mContext, photo), holder.imgShowPic, imageOptions);
            // Listeners are set again on every bind because rows are recycled; setOnClickListener
            // replaces the old handler, so the captured photo and position always match the
            // current entry.
            holder.imgTakePicDel.setVisibility(View.VISIBLE);
            //点击显示图片放大显示
            holder.imgShowPic.setOnClickListener(view -> itemClickListener.showBigPhoto(photo));
            //删除
            holder.imgTakePicDel.setOnClickListener(v -> itemClickListener.delPhoto(position));

        } else {
            // Each view's visibility is set in both branches, so a recycled cell never shows a
            // stale picture or delete icon.
            holder.imgShowPic.setVisibility(View.GONE);
            holder.imgTakePic.setVisibility(View.VISIBLE);
            holder.imgTakePic.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.photo));
            holder.imgTakePicDel.setVisibility(View.GONE);
            //点击拍照
            holder.imgTakePic.setOnClickListener(view -> itemClickListener.takePic(position));
        }
    }


    private class ViewHolder {
        private ImageView imgTakePic;
        private ImageView imgShowPic;
        private ImageView imgTakePicDel;
    }

}
