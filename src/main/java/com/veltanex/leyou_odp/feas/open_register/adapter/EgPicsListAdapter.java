/*
 * Shows a horizontal or vertical strip of example pictures from a plain String array of image
 * locations. Each cell is inflated from item_eg_pics_list and loaded through PicassoUtils at a
 * fixed 80dp square size. Tapping a cell passes its string to the TaskEgPhotoListener set with
 * setOnTakePhotoListener.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.listener.TaskEgPhotoListener;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

/**
 * The array reference is kept as given and read on every count and bind.
 */
public class EgPicsListAdapter extends RecyclerView.Adapter<EgPicsListAdapter.PicsRecylerViewHolder> {

    private TaskEgPhotoListener listener;
    private Activity activity;
    /**
     * May be null; getItemCount then reports zero items, so onBindViewHolder never indexes into
     * it.
     */
    private String[] egListData;

    public EgPicsListAdapter(Activity mContext, String[] data) {
        this.activity = mContext;
        this.egListData = data;
    }

    /**
     * Has to be called before any picture is tapped, because the click handler uses the listener
     * directly.
     */
    public void setOnTakePhotoListener(TaskEgPhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public PicsRecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the item take the RecyclerView's
        // layout params, while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_eg_pics_list, parent, false);
        return new PicsRecylerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (egListData == null) {
            return 0;
        } else {
            return egListData.length;
        }
    }

    @Override
    public void onBindViewHolder(PicsRecylerViewHolder holder, final int position) {
        // dip2px converts 80dp to pixels for this device, for example 240px at density 3.0, and
        // the image is resized to that square.
        PicassoUtils.loadImgResize(egListData[position], holder.ivPic, UiUtils.dip2px(activity, 80.0F), UiUtils.dip2px(activity, 80.0F));
        holder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time. It indexes the same array the row
                // was drawn from.
                listener.onLookBigPic(egListData[position]);
            }
        });
    }

    /**
     * Caches the single image view of a cell. The field is final, so it is set once in the
     * constructor.
     */
    public class PicsRecylerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPic;

        public PicsRecylerViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_mentou_pic);
        }
    }
}
