/*
 * Shows a grid of application photos that the user can add to and remove from. Each
 * RecycleApplyPhotoEntity is handled in one of three states: a local bitmap, an empty slot with
 * neither bitmap nor path that acts as the take-photo button, or a remote path loaded through
 * Universal Image Loader. Taps are reported by position to the ItemClickListener, so
 * setItemClickListener must be called before any cell can be tapped.
 */
package com.veltanex.leyou_odp.feas.device_manage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.RecycleApplyPhotoEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 图片选择Adapter
 */
public class RecycleApplyGvAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;
    private ItemClickListener itemClickListener;
    /**
     * These options show default_picture while loading, for an empty URI and on failure, decode
     * images as RGB_565 with sampled scaling, and cache results in memory and on disk.
     */
    private DisplayImageOptions imageOptions;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public RecycleApplyGvAdapter(Context context, List<T> result) {
        super(context, R.layout.list_item_task_command_take_pic_detail_gv, result);
        this.result = result;
        this.mContext = context;

        // 初始化图片加载配置
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_picture)
                .showImageForEmptyUri(R.drawable.default_picture)
                .showImageOnFail(R.drawable.default_picture)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    @Override
    protected Object createViewHolder(View retView, Object holder) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imgTakePic = retView.findViewById(R.id.list_item_task_command_take_pic_detail_gv_take_pic);
        viewHolder.imgTakePicDel = retView.findViewById(R.id.list_item_task_command_take_pic_detail_gv_take_pic_delete);

        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, final int position, View retView) {
        ViewHolder viewHolder = (ViewHolder) holder;

        RecycleApplyPhotoEntity details = (RecycleApplyPhotoEntity) result.get(position);

        //本地图片
        if (details.bitmap != null) {
            // The bitmap is checked first, so an item holding a captured bitmap displays it even
            // when picPath is also set.
            viewHolder.imgTakePic.setImageBitmap(details.bitmap);
            viewHolder.imgTakePicDel.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(details.picPath)) {
            // An item with no bitmap and an empty path is the add slot, which shows the camera
            // placeholder, hides the delete button and reports taps through takePic.
            viewHolder.imgTakePic.setImageResource(R.mipmap.photo);
            viewHolder.imgTakePicDel.setVisibility(View.GONE);
            viewHolder.imgTakePic.setOnClickListener(v -> itemClickListener.takePic(position));
        } else {
            //下载显示
            String url = UiUtils.picPath(mContext, details.picPath);
            // UiUtils.picPath first turns the stored path into a full URL, then an image-resize
            // processing query is appended so that a scaled-down version is requested.
            ImageLoader.getInstance().displayImage(url + "?x-oss-process=image/resize,p_10", viewHolder.imgTakePic, imageOptions);
            viewHolder.imgTakePicDel.setVisibility(View.VISIBLE);
        }

        // The delete listener is attached to every cell, but the button is visible only for bitmap
        // and remote items, and the position it reports is the one captured at bind time.
        viewHolder.imgTakePicDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.delPhoto(position);
            }
        });


    }

    private class ViewHolder {
        private ImageView imgTakePic;
        private ImageView imgTakePicDel;
    }

    /**
     * takePic receives the position of the add slot, and delPhoto receives the position of the
     * photo to remove.
     */
    public interface ItemClickListener {
        void takePic(int position);

        void delPhoto(int position);
    }
}
