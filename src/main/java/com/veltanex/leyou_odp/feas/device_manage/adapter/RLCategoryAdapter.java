/*
 * Shows droppable devices as selectable rows, each with a chosen or unchosen icon taken from the
 * item's isSelect flag and the device name. The base adapter supplies the row view, and a
 * ButterKnife-bound ViewHolder wrapped around it gives typed access to the three child views.
 */
package com.veltanex.leyou_odp.feas.device_manage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DropDeviceEntity;

public class RLCategoryAdapter extends BaseQuickAdapter<DropDeviceEntity.DropDevice, BaseViewHolder> {

    public RLCategoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DropDeviceEntity.DropDevice item) {

        // A new holder is built on every bind, so the ButterKnife lookup runs again each time a
        // row is shown.
        ViewHolder viewHolder = new ViewHolder(helper.itemView);
        Context context = mContext;
        // The icon is set in both branches so that a reused row cannot keep the previous item's
        // selection state.
        if (item.isSelect) {
            viewHolder.selectStateImg.setImageResource(R.drawable.icon_choose_ok);
        } else {
            viewHolder.selectStateImg.setImageResource(R.drawable.icon_choose_no);
        }
        viewHolder.deviceName.setText(item.name);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.select_state_img)
        ImageView selectStateImg;
        @BindView(R.id.device_img)
        ImageView deviceImg;
        @BindView(R.id.device_name_text)
        TextView deviceName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
