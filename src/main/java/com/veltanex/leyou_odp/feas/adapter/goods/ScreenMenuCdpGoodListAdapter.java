/*
 * Shows brand filter chips for the CDP goods list, labelled with each brand's `name`. Binding
 * reads `isSelect` to pick red text with the selected background or normal text with the
 * unselected background; the flag is never set here. No data list is given to the constructor, so
 * items are added after construction.
 */
package com.veltanex.leyou_odp.feas.adapter.goods;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPCategoryListRespEntity;

//cdp商品列表品牌筛选
public class ScreenMenuCdpGoodListAdapter extends BaseQuickAdapter<CDPCategoryListRespEntity.DataBean.CategoryListBean.BrandDtoListBean, BaseViewHolder> {
    /**
     * This context is kept only to look up text colours in `convert`.
     */
    private Context mContext;
    public ScreenMenuCdpGoodListAdapter(Context context) {
        super(R.layout.item_screen_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CDPCategoryListRespEntity.DataBean.CategoryListBean.BrandDtoListBean item) {
        ScreenMenuCdpGoodListAdapter.ViewHolder viewHolder = new ScreenMenuCdpGoodListAdapter.ViewHolder(helper.itemView);
        // Each branch sets both the text colour and the background, so recycled rows cannot keep
        // the look of their previous item.
        if (item.isSelect) {
            //选中
            viewHolder.screenTv.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
            viewHolder.screenTv.setBackgroundResource(R.drawable.item_screen_select_bg);
        } else {
            viewHolder.screenTv.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            viewHolder.screenTv.setBackgroundResource(R.drawable.item_screen_unselect_bg);
        }
        viewHolder.screenTv.setText(item.name);
    }

    /**
     * Holds the one text view of the chip layout, found by id from the row view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView screenTv;

        public ViewHolder(View convertView) {
            super(convertView);
            screenTv = convertView.findViewById(R.id.tv_user_screen_content);
        }
    }
}
