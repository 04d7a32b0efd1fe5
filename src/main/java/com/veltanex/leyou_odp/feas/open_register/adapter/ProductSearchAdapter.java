/*
 * Binds search results to RecyclerView rows in one of two layouts chosen by ppId. For "0" only the
 * package layout with a title is shown; otherwise the product layout shows name, spec, formatted
 * price, current count and minus and plus controls. Minus and plus taps are forwarded to a
 * GoodsAdapter.OnClickAddCloseListenter with action code 1 or 2; the adapter itself never changes
 * num. setOnClickAddCloseListenter has to be called before those taps. The picture is loaded in
 * both layouts.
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

public class ProductSearchAdapter extends BaseQuickAdapter<ProductListEntity.ProductList, BaseViewHolder> {
    private Context mContext;
    private String ppId;//商品包标识，"0" 为套餐
    /**
     * Stays null until setOnClickAddCloseListenter is called; the minus and plus handlers call it
     * without a check.
     */
    private GoodsAdapter.OnClickAddCloseListenter onClickAddCloseListenter = null;

    public ProductSearchAdapter(Context context) {
        super(R.layout.items_product_search);
        this.mContext = context;
    }

    /**
     * Read on every bind, so rows already bound keep their old layout until they are rebound.
     */
    public void setPpId(String ppId) {
        this.ppId = ppId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductListEntity.ProductList item) {
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);
        // A null ppId, as before setPpId is called, is not "0" and selects the product layout.
        if (TextUtils.equals("0", ppId)) {
            viewHolder.tcLayout.setVisibility(View.VISIBLE);
            viewHolder.spLayout.setVisibility(View.GONE);
            viewHolder.tcTitle.setText(item.title);
        } else {
            viewHolder.tcLayout.setVisibility(View.GONE);
            viewHolder.spLayout.setVisibility(View.VISIBLE);
            viewHolder.spName.setText(item.name);
            viewHolder.spSpec.setText(item.spec);
            // An empty or null price clears the text, so a reused row shows no leftover price.
            if (TextUtils.isEmpty(item.price)) {
                viewHolder.spPrice.setText("");
            } else {
                PriceTool.scaleFormat(item.price, viewHolder.spPrice);
            }
            viewHolder.spNum.setText(item.num);

            // A count of "0", empty or null hides minus and the count while plus stays visible;
            // e.g. "0" leaves only plus, "2" shows minus, "2" and plus.
            if (TextUtils.equals("0", item.num) || TextUtils.isEmpty(item.num)) {
                viewHolder.spJian.setVisibility(View.GONE);
                viewHolder.spNum.setVisibility(View.GONE);
            } else {
                viewHolder.spJian.setVisibility(View.VISIBLE);
                viewHolder.spNum.setVisibility(View.VISIBLE);
            }

            viewHolder.spJia.setVisibility(View.VISIBLE);
            viewHolder.spNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            viewHolder.spJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action 1 marks minus. item.num fills two argument slots, and the plus view,
                    // not the minus view, is passed as the view argument. The position is read at
                    // tap time via getLayoutPosition, so it reflects where the row sits then.
                    onClickAddCloseListenter.onItemClick(1, helper.getLayoutPosition(), item.id, item.num, item.isCola, item, item.num, viewHolder.spJia, 0);
                }
            });
            viewHolder.spJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action 2 marks plus; every other argument matches the minus call.
                    onClickAddCloseListenter.onItemClick(2, helper.getLayoutPosition(), item.id, item.num, item.isCola, item, item.num, viewHolder.spJia, 0);
                }
            });
        }
        PicassoUtils.loadImg(item.picture, viewHolder.pic);
    }

    public void setOnClickAddCloseListenter(GoodsAdapter.OnClickAddCloseListenter onClickAddCloseListenter) {
        this.onClickAddCloseListenter = onClickAddCloseListenter;
    }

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

        public ViewHolder(View view) {
            super(view);
            this.layout = (LinearLayout) view.findViewById(R.id.list_item_product_layout);
            this.pic = (ImageView) view.findViewById(R.id.list_item_product_img);

            this.tcLayout = (LinearLayout) view.findViewById(R.id.list_item_product_tc);
            this.tcTitle = (TextView) view.findViewById(R.id.list_item_product_tc_title);
            this.tcContent = (TextView) view.findViewById(R.id.list_item_product_tc_content);

            this.spLayout = (LinearLayout) view.findViewById(R.id.list_item_product_sp);
            this.spName = (TextView) view.findViewById(R.id.list_item_product_sp_name);
            this.spSpec = (TextView) view.findViewById(R.id.list_item_product_sp_spec);
            this.spPrice = (TextView) view.findViewById(R.id.list_item_product_sp_price);
            this.spJian = (ImageView) view.findViewById(R.id.list_item_product_sp_jian);
            this.spNum = (TextView) view.findViewById(R.id.list_item_product_sp_num);
            this.spJia = (ImageView) view.findViewById(R.id.list_item_product_sp_jia);
        }
    }
}
