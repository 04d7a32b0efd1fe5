/*
 * Shows a task's example photos as a list of pictures with their cue text, loading each image
 * through Universal Image Loader and reporting picture taps to a CallBack by list position. Each
 * item is cast to TaskListEntity.EgPhoto, so the data list must hold that type.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TaskListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TaskResultOutTimePicAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;
    private CallBack callBack;
    private DisplayImageOptions optionsThumbNail;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public TaskResultOutTimePicAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
        this.result = data;
        this.mContext = context;
        // One option set is shared by all rows. The placeholder shows while loading, for an empty
        // URL and on failure. Images are decoded with an integer sample size as RGB_565 (2 bytes
        // per pixel instead of 4) and cached in memory and on disk.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren).showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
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
    protected void bindView(Object viewHolder, final int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final TaskListEntity.EgPhoto egPhoto = (TaskListEntity.EgPhoto) result.get(position);
        holder.textView.setText(egPhoto.cue);
        ImageLoader.getInstance().displayImage(egPhoto.eg, holder.pic, optionsThumbNail);
        // The listener is replaced on every bind, so a recycled row reports the position it now
        // shows.
        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed on, so setCallBack must be called
                // before any picture can be tapped.
                callBack.onClick(position);
            }
        });
    }

    private class ViewHolder {
        public ImageView pic;
        public TextView textView;
    }

    public interface CallBack {
        void onClick(int position);
    }
}
