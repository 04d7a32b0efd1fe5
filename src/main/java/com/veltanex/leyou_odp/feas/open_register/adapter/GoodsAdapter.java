/*
 * Shows a product catalogue list in one of two row styles, chosen by the ppId set on the adapter.
 * When ppId is "ACT", rows use the package layout with only a picture and title. Otherwise rows
 * show the name, spec, price, quantity and minus and plus buttons. Button taps are not handled
 * here: minus and plus go to the OnClickAddCloseListenter with type 1 or 2, and tapping the count
 * goes to OnNumClick. Both listeners and ppId are adapter-wide state, so they should be set before
 * the list is shown.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ProductListEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;

/**
 * The Context is stored but convert never reads it.
 */
public class GoodsAdapter extends BaseQuickAdapter<ProductListEntity.ProductList, BaseViewHolder> {
    private Context mContext;

    public GoodsAdapter(Context mContext) {
        super(R.layout.items_goods);
        this.mContext = mContext;
    }

    /**
     * Applies to every row. A later change only affects rows as they are rebound.
     */
    private String ppId;

    public void setPpId(String ppId) {
        this.ppId = ppId;
    }

    private OnNumClick onNumClick;

    public void setOnNumClick(OnNumClick onNumClick) {
        this.onNumClick = onNumClick;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ProductListEntity.ProductList item) {

        // Each bind builds a holder over the recycled view, and the final reference lets the plus
        // handler pass spJia on.
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);
        // The comparison is exact and case-sensitive: "act" or null selects the regular product
        // layout. No click listeners are attached in this branch.
        if (TextUtils.equals("ACT", ppId)) {
            viewHolder.tcLayout.setVisibility(View.VISIBLE);
            viewHolder.spLayout.setVisibility(View.GONE);
            PicassoUtils.loadImg(item.picture, viewHolder.pic);
            viewHolder.tcTitle.setText(item.name);

        } else {
            viewHolder.tcLayout.setVisibility(View.GONE);
            viewHolder.spLayout.setVisibility(View.VISIBLE);


            viewHolder.spName.setText(item.name);
            // A missing spec still shows the "规格:" label with nothing after it.
            viewHolder.spSpec.setText("规格:" + (TextUtils.isEmpty(item.spec) ? "" : item.spec));
            if (TextUtils.isEmpty(item.price)) {
                viewHolder.spPrice.setText("");
            } else {
                // PriceTool.scaleFormat writes the formatted price into spPrice itself.
                PriceTool.scaleFormat(item.price, viewHolder.spPrice);
            }
            viewHolder.spNum.setText(item.num);

            PicassoUtils.loadImg(item.picture, viewHolder.pic);


            // A count of "0" or an empty count hides both the minus button and the count, so the
            // row starts with only plus. Any other string, such as "2", shows both.
            if (TextUtils.equals("0", item.num) || TextUtils.isEmpty(item.num)) {
                viewHolder.spJian.setVisibility(View.GONE);
                viewHolder.spNum.setVisibility(View.GONE);
            } else {
                viewHolder.spJian.setVisibility(View.VISIBLE);
                viewHolder.spNum.setVisibility(View.VISIBLE);
            }

            viewHolder.spJia.setVisibility(View.VISIBLE);

            // getLayoutPosition is read when the tap happens, so it reports the row's current
            // position even if rows moved since binding.
            viewHolder.spNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNumClick.onClick(helper.getLayoutPosition(),item.num,item);
                }
            });

            viewHolder.spJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The argument order is type 1 for minus, id, then item.num in the name slot,
                    // item.isCola in the code slot, the item, item.num again in nun, no ImageView,
                    // and cartCount 0. The listener must already be set.
                    onClickAddCloseListenter.onItemClick(1, helper.getLayoutPosition(), item.id, item.num, item.isCola, item, item.num, null, 0);
                }
            });

            viewHolder.spJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Type 2 means plus. It passes the spJia view, while minus passes null in that
                    // slot.
                    onClickAddCloseListenter.onItemClick(2, helper.getLayoutPosition(), item.id, item.num, item.isCola, item, item.num, viewHolder.spJia, 0);

                }
            });
        }
    }

    /**
     * Several fields are found here but never written by convert: layout and tcContent.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        ImageView pic;
        LinearLayout tcLayout;
        TextView tcTitle;
        TextView tcContent;
        LinearLayout spLayout;
        TextView spName;
        TextView spSpec;
        TextView spPrice;
        ImageView spJian;
        TextView spNum;
        ImageView spJia;


        public ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.list_item_product_layout);
            pic = (ImageView) itemView.findViewById(R.id.list_item_product_img);
            tcLayout = (LinearLayout) itemView.findViewById(R.id.list_item_product_tc);
            tcTitle = (TextView) itemView.findViewById(R.id.list_item_product_tc_title);
            tcContent = (TextView) itemView.findViewById(R.id.list_item_product_tc_content);
            spLayout = (LinearLayout) itemView.findViewById(R.id.list_item_product_sp);
            spName = (TextView) itemView.findViewById(R.id.list_item_product_sp_name);
            spSpec = (TextView) itemView.findViewById(R.id.list_item_product_sp_spec);
            spPrice = (TextView) itemView.findViewById(R.id.list_item_product_sp_price);
            spJian = (ImageView) itemView.findViewById(R.id.list_item_product_sp_jian);
            spNum = (TextView) itemView.findViewById(R.id.list_item_product_sp_num);
            spJia = (ImageView) itemView.findViewById(R.id.list_item_product_sp_jia);


        }
    }
    /**
     * Starts as null, and the minus and plus handlers use it without checking, so
     * setOnClickAddCloseListenter must be called before those buttons are tapped.
     */
    private OnClickAddCloseListenter onClickAddCloseListenter = null;
    public interface OnClickAddCloseListenter {
        /**
         * The parameter names do not match what convert passes. The type is 1 for minus and 2 for
         * plus, and groupPosition is the row's layout position.
         */
        public void onItemClick(int type, int groupPosition, String id, String name, String code,ProductListEntity.ProductList item,  String nun,ImageView im,int cartCount);
    }
    public void setOnClickAddCloseListenter(OnClickAddCloseListenter onClickAddCloseListenter){
        this.onClickAddCloseListenter = onClickAddCloseListenter;
    }
    /**
     * Receives the row position, its current count string and the item when the count text is
     * tapped.
     */
    public interface OnNumClick{
        void onClick(int position,String num,ProductListEntity.ProductList item);
    }
}
