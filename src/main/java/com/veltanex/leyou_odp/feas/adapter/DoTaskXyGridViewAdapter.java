/*
 * Shows the photo slots of one contract item, one grid cell per PicDtos. A locally saved file
 * takes precedence and is decoded into the cell. Otherwise a server picPath, passed through
 * UiUtils.picPath, is loaded with the image loader. With neither path, a camera placeholder
 * invites a new photo. Each tap is forwarded to the ItemClickListener with the slot's index in
 * this grid; the outer adapter adds the row.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.DoTaskXyEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 执行任务
 */
public class DoTaskXyGridViewAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;
    private DisplayImageOptions imageOptions;
    private ItemClickListener itemClickListener;


    public interface ItemClickListener {
        void showBigPhotoPath(String imagePath);

        void showBigPhoto(String imagePath);

        void takePic(int position);

        void delPhoto(int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @SuppressLint("UseSparseArrays")
    public DoTaskXyGridViewAdapter(Context mContext, List<T> result) {
        // The cell layout is fixed here, not given by the caller.
        super(mContext, R.layout.list_item_do_task_xy_gv, result);
        this.result = result;
        this.mContext = mContext;
        // Same placeholder and caching settings as the outer adapter.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren)

                .showImageForEmptyUri(R.drawable.moren)

                .showImageOnFail(R.drawable.moren).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).cacheInMemory(true)

                .build();
    }

    @Override
    protected Object createViewHolder(View view, Object holder) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imgTakePic = (ImageView) view.findViewById(R.id.list_item_clpz_option_gv_take_pic);
        viewHolder.imgTakePicDel = (ImageView) view.findViewById(R.id.list_item_clpz_option_gv_take_pic_delete);
        return viewHolder;
    }

    @Override
    protected void bindView(Object holder, final int position, View view) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final DoTaskXyEntity.PicDtos chenLiePicDtos = (DoTaskXyEntity.PicDtos) result.get(position);
        // The local file wins when both paths are set. For example, a slot with a picFileSavePath
        // and a picPath shows the local photo, and a tap sends showBigPhotoPath.
        if (!TextUtils.isEmpty(chenLiePicDtos.picFileSavePath)) {
            viewHolder.imgTakePic.setImageBitmap(UiUtils.getBitmapFromCamer(chenLiePicDtos.picFileSavePath));
            viewHolder.imgTakePicDel.setVisibility(View.VISIBLE);
            viewHolder.imgTakePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.showBigPhotoPath(chenLiePicDtos.picFileSavePath);
                }
            });
        } else if (!TextUtils.isEmpty(chenLiePicDtos.picPath)) {
            // Server images go through the image loader and fall back to the placeholder if
            // loading fails.
            ImageLoader.getInstance().displayImage(UiUtils.picPath(mContext,chenLiePicDtos.picPath),viewHolder.imgTakePic,imageOptions);
            viewHolder.imgTakePicDel.setVisibility(View.VISIBLE);
            viewHolder.imgTakePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	itemClickListener.showBigPhoto(chenLiePicDtos.picPath);
                }
            });
        } else {
            // The placeholder replaces whatever image a recycled cell held, and the delete button
            // goes, since there is nothing to delete.
            viewHolder.imgTakePic.setImageResource(R.mipmap.photo);
            viewHolder.imgTakePicDel.setVisibility(View.GONE);
            // Only an empty slot starts a capture; a filled slot opens the large view instead.
            viewHolder.imgTakePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.takePic(position);
                }
            });
        }

        // Set on every bind, even when the button is GONE. A GONE view gets no taps, so only slots
        // with a photo can call delPhoto.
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
}
