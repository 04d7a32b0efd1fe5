/*
 * Shows a list of result pictures, each with its cue text, loading the image at the item's echoUrl
 * through Universal Image Loader. Items are cast to TaskDetailEntity.ZkDisplayServersDtoBean, and
 * rows have no click handling.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TaskDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TaskResultPicAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;
    private DisplayImageOptions optionsThumbNail;

    public TaskResultPicAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
        this.result = data;
        this.mContext = context;
        // One option set is shared by all rows. The drawable placeholder shows while loading, for
        // an empty URL and on failure, and decoded bitmaps use RGB_565 with memory and disk
        // caching.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren).showImageForEmptyUri(R.drawable.moren)
                .showImageOnFail(R.drawable.moren).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    protected Object createViewHolder(View view, Object viewHolder) {
        ViewHolder holder = new ViewHolder();
        holder.pic = (ImageView) view.findViewById(R.id.list_item_taskresult_pic);
        holder.textView = (TextView) view.findViewById(R.id.list_item_taskresult_pic_tv);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final TaskDetailEntity.ZkDisplayServersDtoBean zkDisplayServersDtoBean
                = (TaskDetailEntity.ZkDisplayServersDtoBean) result.get(position);
        holder.textView.setText(zkDisplayServersDtoBean.cue);
        // ImageLoader.getInstance() must have been initialised with a configuration before any row
        // binds, or displayImage throws.
        ImageLoader.getInstance().displayImage(zkDisplayServersDtoBean.echoUrl, holder.pic,
                optionsThumbNail);
    }

    private class ViewHolder {
        public ImageView pic;
        public TextView textView;
    }

}
