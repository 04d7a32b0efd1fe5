/*
 * Binds each product row of a recycler list: image, name with an optional promotion icon, price,
 * optional struck-through list price, price-condition label and quantity controls. convert is
 * called by BaseQuickAdapter for every row it binds and redraws the row entirely from the
 * DataBean. Taps are sent back to the host, which must register OnNumClick and
 * OnGoodActionListener before rows can be tapped; each tap carries the row's current layout
 * position. Changing the quantity is left to those callbacks, which are expected to update
 * item.amount and refresh the row.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

public class ProductAdapterDSD extends BaseQuickAdapter<NewDsdGoodsListRespEntity.DataBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Receives taps on the quantity text, with the row position, the amount string as it was when
     * the row was bound, and the item itself.
     */
    private OnNumClick onNumClick;
    /**
     * Receives plus and minus taps by row position; plus taps arrive only for items whose
     * permissionSale is true.
     */
    private OnGoodActionListener listener;
    private String ppId;

    public ProductAdapterDSD(Context context) {
        // The base adapter inflates every row from this layout, so each id looked up in ViewHolder
        // must exist in it.
        super(R.layout.items_product_dsd);
        this.mContext = context;
    }

    public void setOnNumClick(OnNumClick onNumClick) {
        this.onNumClick = onNumClick;
    }

    public void setPpId(String ppId) {
        this.ppId = ppId;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewDsdGoodsListRespEntity.DataBean item) {
        // Wraps the row view the base adapter already created, so the lookups below run again on
        // each bind.
        ViewHolder holder = new ViewHolder(helper.itemView);
        PicassoUtils.loadImg(item.skuImage, holder.pic);

        // For promoted items, a placeholder character is put in front of the name and then covered
        // by the promotion icon. For example, skuName "Tea" becomes "xTea", and the icon is drawn
        // in place of the "x".
        if (item.isShowRush) {
            SpannableString ss = new SpannableString(
                    "x"
                            + item.skuName);
            ImageSpan span = new ImageSpan(mContext,
                    R.drawable.icon_cu_xiao,
                    ImageSpan.ALIGN_BASELINE);
            // The span covers only index 0 to 1, the placeholder, so the name text that follows
            // stays plain.
            ss.setSpan(span, 0, "x".length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.spName.setText(ss);
        } else {
            holder.spName.setText(item.skuName);
        }

        if (TextUtils.isEmpty(item.priceCondition)) {
            // INVISIBLE rather than GONE keeps the label's space, so rows with and without a price
            // condition share one layout height.
            holder.llStatusUnderThisPrice.setVisibility(View.INVISIBLE);
        } else {
            holder.llStatusUnderThisPrice.setVisibility(View.VISIBLE);
            holder.tvAmountUnderThisPrice.setText(item.priceCondition);
        }
        // The actual price is always shown; PriceTool decides how it is formatted into spPrice.
        PriceTool.scaleFormat(item.actualPrice, holder.spPrice);

        // priceType "1" hides the second price. "2" shows invoicePrice with a strike-through line.
        // For any other value neither branch runs, so the view keeps the visibility it already
        // had.
        if (TextUtils.equals("1", item.priceType)) {
            holder.spMidleLinePrice.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", item.priceType)) {
            holder.spMidleLinePrice.setVisibility(View.VISIBLE);
            PriceTool.scaleFormat(item.invoicePrice, holder.spMidleLinePrice);
            UiUtils.setTextViewMiddleLine(holder.spMidleLinePrice);
        }

        // The spec line is kept visible but blank, so it holds its height with no text.
        holder.spSpec.setVisibility(View.VISIBLE);
        holder.spSpec.setText("");

        // 设置订货数量
        holder.spNum.setVisibility(View.VISIBLE);
        holder.spJian.setVisibility(View.VISIBLE);
        holder.spJia.setVisibility(View.VISIBLE);
        holder.spNum.setText(item.amount);
        // A null, empty or "0" amount hides both the minus button and the number, leaving only
        // plus. For example, amount "3" shows minus, 3 and plus, while "0" shows only plus.
        if (TextUtils.equals("0", item.amount) || TextUtils.isEmpty(item.amount)) {
            holder.spJian.setVisibility(View.GONE);
            holder.spNum.setVisibility(View.GONE);
        } else {
            holder.spJian.setVisibility(View.VISIBLE);
            holder.spNum.setVisibility(View.VISIBLE);
        }
        // Plus stays visible whatever the amount, so the first unit can always be added.
        holder.spJia.setVisibility(View.VISIBLE);

        holder.spNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the row is bound, so it
                // follows rows that have moved since binding.
                onNumClick.onClick(helper.getLayoutPosition(), item.amount, item);
            }
        });
        holder.spJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onGoodMinus(helper.getLayoutPosition());
            }
        });
        holder.spJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items not allowed for sale show a warning and stop here, so onGoodPlus is never
                // called for them.
                if (!item.permissionSale) {
                    UiUtils.showCrouton(mContext, "价格错误暂时无法下单");
                    return;
                }
                listener.onGoodPlus(helper.getLayoutPosition());
            }
        });
    }

    public void setOnGoodActionListenter(OnGoodActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds this row's child views, found by id in the items_product_dsd layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView pic;
        LinearLayout spLayout;
        TextView spName;
        TextView spSpec;
        TextView spPrice;
        ImageView spJian;
        TextView spNum;
        ImageView spJia;
        TextView spMidleLinePrice;

        TextView tvAmountUnderThisPrice;
        LinearLayout llStatusUnderThisPrice;

        public ViewHolder(View view) {
            super(view);
            this.layout = (LinearLayout) view.findViewById(R.id.list_item_product_layout);
            this.pic = (ImageView) view.findViewById(R.id.list_item_product_img);
            this.spLayout = (LinearLayout) view.findViewById(R.id.list_item_product_sp);
            this.spName = (TextView) view.findViewById(R.id.list_item_product_sp_name);
            this.spSpec = (TextView) view.findViewById(R.id.list_item_product_sp_spec);
            this.spPrice = (TextView) view.findViewById(R.id.list_item_product_sp_price);
            this.spJian = (ImageView) view.findViewById(R.id.list_item_product_sp_jian);
            this.spNum = (TextView) view.findViewById(R.id.list_item_product_sp_num);
            this.spJia = (ImageView) view.findViewById(R.id.list_item_product_sp_jia);
            this.spMidleLinePrice = (TextView) view.findViewById(R.id.list_item_product_sp_price_middle_line);

            this.tvAmountUnderThisPrice = (TextView) view.findViewById(R.id.tv_amount_under_this_price);
            this.llStatusUnderThisPrice = (LinearLayout) view.findViewById(R.id.ll_amount_under_this_price);
        }
    }

    /**
     * Raised when the quantity number is tapped; num is the item's amount string.
     */
    public interface OnNumClick {
        void onClick(int position, String num, NewDsdGoodsListRespEntity.DataBean bean);
    }

    /**
     * Row-level plus and minus actions; position is the layout position of the tapped row.
     */
    public interface OnGoodActionListener {
        void onGoodPlus(int position);

        void onGoodMinus(int position);
    }
}
