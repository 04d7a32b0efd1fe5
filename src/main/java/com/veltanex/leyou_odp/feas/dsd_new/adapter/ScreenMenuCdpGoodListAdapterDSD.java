/*
 * Shows category entries in the filter menu as text items. Each item's isSelect flag chooses
 * between a highlighted style (red text, selected background) and a normal one, and the text is
 * the category name. Selection state lives on the beans, so changing a choice means updating
 * isSelect and refreshing the adapter.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.entity.LeftCateListRespEntity;

/**
 * 筛选分类适配器
 * 用来显示筛选菜单中的分类条目
 */
public class ScreenMenuCdpGoodListAdapterDSD extends BaseQuickAdapter<LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean, BaseViewHolder> {

    private Context mContext;

    public ScreenMenuCdpGoodListAdapterDSD(Context context) {
        super(R.layout.item_screen_layout_dsd);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LeftCateListRespEntity.DataBean.DetailsBeanX.DetailsBean bean) {
        ViewHolder holder = new ViewHolder(helper.itemView);
        // Both colour and background are set in each branch, so a reused row never keeps the style
        // of an item it showed before.
        if (bean.isSelect) {
            holder.screenTv.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
            holder.screenTv.setBackgroundResource(R.drawable.item_screen_select_bg);
        } else {
            holder.screenTv.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            holder.screenTv.setBackgroundResource(R.drawable.item_screen_unselect_bg);
        }

        holder.screenTv.setText(bean.categoryName);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        //筛选条目
        TextView screenTv;

        public ViewHolder(View view) {
            super(view);
            // The single text view carries the whole entry: its label, colour and background.
            this.screenTv = (view.findViewById(R.id.tv_user_screen_content));
        }

    }
}
