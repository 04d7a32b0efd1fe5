/*
 * Read-only form of the photo grid, where each path string fills a single image view. A non-empty
 * path is loaded by ImageLoader through UiUtils.picPath, and an empty one is replaced by the local
 * moren placeholder. The delete icon is hidden in both cases. Tapping the image passes the raw
 * path, even when it is empty, to showBigPhoto on the ItemClickListener set through
 * setItemClickListener.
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

public class TaskXyXSLGridViewAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private Context mContext;
    private DisplayImageOptions imageOptions;

    /**
     * This is dereferenced when a tap happens, so setItemClickListener must be called before the
     * grid is touched.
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
     * Uses the same row layout as the editable grid. The options show moren while loading, for an
     * empty URI and on failure, decode as RGB_565, and cache in memory and on disk.
     */
    public TaskXyXSLGridViewAdapter(Context context, List<T> list) {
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

    /**
     * Only the take-picture and delete views are looked up, and the layout's show-picture view is
     * left as inflated.
     */
    @Override
    protected Object createViewHolder(View convertView, Object viewHolder) {
        ViewHolder holder = new ViewHolder();
        holder.imgTakePic = convertView.findViewById(R.id.list_item_clpz_option_gv_take_pic);
        holder.imgTakePicDel = convertView.findViewById(R.id.list_item_clpz_option_gv_take_pic_delete);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View priceView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Elements must be Strings, and both null and empty take the placeholder branch.
        String photo = (String) result.get(position);
        if (TextUtils.isEmpty(photo)) {
            holder.imgTakePic.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.moren));
            holder.imgTakePicDel.setVisibility(View.GONE);
            //点击显示图片放大显示
            holder.imgTakePic.setOnClickListener(view -> itemClickListener.showBigPhoto(photo));
        } else {
            ImageLoader.getInstance().displayImage(UiUtils.picPath(mContext, photo), holder.imgTakePic, imageOptions);
            holder.imgTakePicDel.setVisibility(View.GONE);
            //点击显示图片放大显示
            holder.imgTakePic.setOnClickListener(view -> itemClickListener.showBigPhoto(photo));
        }
    }


    private class ViewHolder {
        private ImageView imgTakePic;
        private ImageView imgTakePicDel;
    }

}
