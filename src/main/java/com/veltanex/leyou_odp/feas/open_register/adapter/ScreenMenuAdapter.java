/*
 * Shows each brand product name in a list row and styles its single text view by the item's
 * isSelect flag. Each time a row is bound, convert wraps the row view in a fresh ViewHolder, looks
 * up the text view, applies colour and background for the selected or unselected state, then sets
 * the name.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BrandListEntity;

public class ScreenMenuAdapter extends BaseQuickAdapter<BrandListEntity.BrandListProductName, BaseViewHolder> {
    private Context mContext;

    public ScreenMenuAdapter(Context mContext) {
        super(R.layout.item_screen_layout);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandListEntity.BrandListProductName item) {

        ViewHolder holder = new ViewHolder(helper.itemView);
        // Both branches set both the text colour and the background because rows are recycled, so
        // a row reused from a selected item must be reset.
        if (item.isSelect) {
            holder.screenTv.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
            holder.screenTv.setBackgroundResource(R.drawable.item_screen_select_bg);
        } else {
            holder.screenTv.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            holder.screenTv.setBackgroundResource(R.drawable.item_screen_unselect_bg);
        }
        holder.screenTv.setText(item.name);

    }

    /**
     * Built again on every bind, so the findViewById lookup is not cached across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView screenTv;

        public ViewHolder(View view) {
            super(view);
            screenTv = view.findViewById(R.id.tv_user_screen_content);
        }
    }
}
