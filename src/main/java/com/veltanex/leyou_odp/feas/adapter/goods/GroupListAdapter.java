/*
 * Binds product groups into rows showing the group name, its on-shelf product count, its total
 * product count and a picture loaded with PicassoUtils.loadImg. No click handling is attached.
 */
package com.veltanex.leyou_odp.feas.adapter.goods;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageGroupListEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

public class GroupListAdapter extends BaseQuickAdapter<GoodsManageGroupListEntity.GoodsManageGroupList, BaseViewHolder> {

    Activity activity;

    public GroupListAdapter(Activity activity) {
        super(R.layout.group_list_item);
        this.activity=activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsManageGroupListEntity.GoodsManageGroupList item) {
        // A new ViewHolder is built from helper.itemView on every bind, so the views are looked up
        // again each time.
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);

        viewHolder.tvName.setText(item.name);
        // The labels "上架商品数量" (on-shelf products) and "商品总数量" (total products) are joined to the
        // numbers with no separator. For example, upCount 3 shows as "上架商品数量3".
        viewHolder.tvProUpCount.setText("上架商品数量"+item.upCount);
        viewHolder.tvProAmount.setText("商品总数量"+item.detailCount);

        PicassoUtils.loadImg(item.picture,viewHolder.ivGoodsPic);

    }

    private class ViewHolder extends BaseViewHolder {
        ImageView ivGoodsPic;
        TextView tvName;
        TextView tvProUpCount;
        TextView tvProAmount;

        public ViewHolder(View view) {
            super(view);
            ivGoodsPic = (ImageView) view.findViewById(R.id.list_item_product_img);
            tvName = (TextView) view.findViewById(R.id.list_item_product_sp_name);
            tvProUpCount =(TextView) view.findViewById(R.id.tv_pro_up_count);
            tvProAmount =(TextView) view.findViewById(R.id.tv_pro_amount);
        }
    }

}
