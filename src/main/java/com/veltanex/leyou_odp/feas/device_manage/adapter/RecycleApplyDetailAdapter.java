/*
 * Shows a read-only grid of photos. BaseCommonAdapter inflates the shared take-picture cell
 * layout, createViewHolder caches the cell's two image views, and bindView loads each item's
 * picPath through PicassoUtils.loadImg with the delete icon hidden.
 */
package com.veltanex.leyou_odp.feas.device_manage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.RecycleApplyPhotoEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

import java.util.List;

/**
 * 图片显示Adapter
 */
public class RecycleApplyDetailAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;
    private RecycleApplyDetailAdapter.ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The same list goes to the base adapter and is kept here, so bindView reads exactly the items
     * the base class counts.
     */
    public RecycleApplyDetailAdapter(Context context, List<T> result) {
        super(context, R.layout.list_item_task_command_take_pic_detail_gv, result);
        this.result = result;
        this.mContext = context;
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

        // Every item must be a RecycleApplyPhotoEntity whatever T is declared as, and any other
        // type throws ClassCastException at this cast.
        RecycleApplyPhotoEntity details = (RecycleApplyPhotoEntity) result.get(position);

        // The delete icon is hidden for every cell, so no photo can be removed from this grid.
        viewHolder.imgTakePicDel.setVisibility(View.GONE);
        PicassoUtils.loadImg(details.picPath, viewHolder.imgTakePic);

    }

    private class ViewHolder {
        private ImageView imgTakePic;
        private ImageView imgTakePicDel;
    }

    public interface ItemClickListener {
        void takePic(int position);

        void delPhoto(int position);
    }
}
