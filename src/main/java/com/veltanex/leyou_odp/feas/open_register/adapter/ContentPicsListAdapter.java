/*
 * Shows up to five picture tiles in a RecyclerView and adds a take-photo tile while fewer than
 * five pictures exist. getItemCount and onBindViewHolder follow the same rule: below five
 * pictures, the position equal to the list size is the take-photo tile and lower positions are
 * pictures. Clicks go to an optional TakePhotoListener. A picture goes to onLookBigPic, its delete
 * icon to onDel with the bound position, and the take-photo tile to onTakePhoto. With no listener
 * set, the clicks do nothing.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.listener.TakePhotoListener;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.TaskPicEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

import java.util.List;

public class ContentPicsListAdapter extends RecyclerView.Adapter<ContentPicsListAdapter.PicsRecylerViewHolder>{

    private Activity activity;

    /**
     * Pictures in display order. A null list is treated like an empty one, showing only the
     * take-photo tile.
     */
    private List<TaskPicEntity> taskContentList;
    private TakePhotoListener listener;

    public ContentPicsListAdapter(Activity activity, List<TaskPicEntity> taskPicEntityList) {
        this.activity = activity;
        this.taskContentList = taskPicEntityList;
    }
    /**
     * Each click handler reads the field when the click happens, so a listener set after binding
     * still receives clicks on rows already shown.
     */
    public void setOnTakePhotoListener(TakePhotoListener listener){
        this.listener = listener;
    }
    @Override
    public PicsRecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_eg_pics_list, parent, false);
        return new PicsRecylerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PicsRecylerViewHolder holder, int position) {
        // With a null or empty list, getItemCount returns 1, so position 0 is the only item and it
        // is the take-photo tile.
        if (taskContentList==null||taskContentList.size()==0 ){
            showClickShot(holder,position);
        }else{
            // Example: 3 pictures give 4 items; positions 0 to 2 are pictures and position 3 is
            // the take-photo tile.
            if (taskContentList.size()<5){
                if (position == taskContentList.size()){
                    showClickShot(holder,position);
                }else {
                    showPicture(holder,position);
                }
            }else {
                // With five or more pictures there is no tile, and only positions 0 to 4 are
                // bound, so entries past the fifth are not shown.
                showPicture(holder,position);
                holder.ivDel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showPicture(PicsRecylerViewHolder holder, int position) {
        Log.i("showPicture","dodododododod");

        // A bitmap already held on the entry is shown directly; otherwise the image is loaded from
        // netUrl through PicassoUtils.
        if (taskContentList.get(position).bmSmallForShow==null){
            PicassoUtils.loadImg(taskContentList.get(position).netUrl,holder.ivPic);
        }else {
            holder.ivPic.setImageBitmap(taskContentList.get(position).bmSmallForShow);
        }
        holder.ivDel.setVisibility(View.VISIBLE);
        // The handlers are replaced on every bind, so a recycled tile never keeps the take-photo
        // action.
        holder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onLookBigPic(taskContentList.get(position));
                }
            }
        });
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    // Passes the position this row was bound with.
                    listener.onDel(position);
                }
            }
        });
    }
    private void showClickShot(PicsRecylerViewHolder holder, int position) {
        holder.ivPic.setImageResource(R.drawable.icon_click_take_photo);
        // Hiding the delete icon here also clears the icon a recycled picture row had shown.
        holder.ivDel.setVisibility(View.INVISIBLE);
        holder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onTakePhoto();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Mirrors onBindViewHolder: null gives 1 (the tile), fewer than five pictures give size +
        // 1, and anything larger is capped at 5.
        if (taskContentList==null){
            return 1;
        }
        if (taskContentList.size()<5){
            return taskContentList.size()+1;
        }
        return 5;
    }
    /**
     * Holds the picture view and its delete icon, both looked up once when the holder is created.
     */
    public class PicsRecylerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivPic;
        private final ImageView ivDel;

        public PicsRecylerViewHolder(View view) {
            super(view);
            ivPic = (ImageView) view.findViewById(R.id.iv_mentou_pic);
            ivDel = ((ImageView) view.findViewById(R.id.iv_pic_del));
        }
    }
}
