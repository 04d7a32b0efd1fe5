/*
 * Shows brand filter chips for the goods list, one per brand item. `convert` only reads `isSelect`
 * to choose red text with the selected background, or normal text with the unselected background;
 * nothing here changes the flag. The adapter starts with no data, so items must be supplied to it
 * after construction.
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageClassRespEntity;

//商品列表品牌筛选
public class ScreenMenuAdapter extends BaseQuickAdapter<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean, BaseViewHolder> {
    /**
     * This context is used only to resolve colour resources while binding.
     */
    private Context mContext;
    public ScreenMenuAdapter(Context context) {
        super(R.layout.item_screen_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean item) {
        ScreenMenuAdapter.ViewHolder viewHolder = new ScreenMenuAdapter.ViewHolder(helper.itemView);
        // Both colour and background are set in each branch, so a recycled chip never keeps the
        // other state's look.
        if (item.isSelect) {
            //选中
            viewHolder.screenTv.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
            viewHolder.screenTv.setBackgroundResource(R.drawable.item_screen_select_bg);
        } else {
            viewHolder.screenTv.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
            viewHolder.screenTv.setBackgroundResource(R.drawable.item_screen_unselect_bg);
        }
        viewHolder.screenTv.setText(item.brand);
    }

    /**
     * Wraps the row view and finds the single text view that shows the brand.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView screenTv;

        public ViewHolder(View convertView) {
            super(convertView);
            screenTv = convertView.findViewById(R.id.tv_user_screen_content);
        }
    }
}
