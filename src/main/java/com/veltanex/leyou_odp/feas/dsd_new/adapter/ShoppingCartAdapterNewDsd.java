/*
 * Backs an expandable cart list. Each group is a CartList with a title, and its cartList holds the
 * items shown as child rows. getGroupView shows the title. getChildView binds an item's image,
 * name, stock warnings, selection checkbox, prices and quantity, and wires swipe-to-delete and the
 * item buttons to the onItemAction listener, which must be set before any row is tapped. A static
 * set shared by every instance records which swipe rows are open, so that opening one row closes
 * the rest. Callbacks receive only the child index within its group, not the group index.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.entity.DsdCartListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdCartBean;
import com.veltanex.leyou_odp.feas.open_register.SwipeListLayout;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车适配器
 */
public class ShoppingCartAdapterNewDsd extends BaseExpandableListAdapter {

    /**
     * Handles all child-row actions; set through setOnItemActionListener.
     */
    private onItemAction listener; // 适配器接口对象

    /**
     * Swipe layouts currently open. The set is static, so it is shared by every adapter instance
     * and lives as long as the class does.
     */
    private static Set<SwipeListLayout> sets = new HashSet<>();

    /**
     * Kept as the caller's list reference; group and child counts and rows are read from it on
     * each call.
     */
    private List<NewDsdCartBean.CartList> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public ShoppingCartAdapterNewDsd(Context context, List<NewDsdCartBean.CartList> list) {

        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    public void setOnItemActionListener(onItemAction listenter) {
        this.listener = listenter;
    }

    /**
     * 购物车分组标题的视图
     */
    public class GroupViewHolder {
        TextView groupNameText;
    }


    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so the view shows nothing.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Logs each group's item count before returning it.
        Log.i("NewDsd", "getChildrenCount " + list.get(groupPosition).cartList.size());
        return list.get(groupPosition).cartList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).cartList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so an id names a slot in the list rather than a
        // particular item.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // 获取当前购物车条目对象
        GroupViewHolder holder = null;
        // A new row view is inflated only when there is none to reuse. Its holder is stored as the
        // view's tag so a reused view skips the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_cart_group_new_dsd, parent, false);
            holder = new GroupViewHolder();
            holder.groupNameText = (TextView) convertView.findViewById(R.id.tv_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.groupNameText.setText(list.get(groupPosition).title);
        return convertView;
    }

    /**
     * Keeps one swipe layout and updates the shared open set whenever that layout changes status.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;

        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // When this row opens, every layout recorded as open is closed with animation and
            // taken out of the set, and then this row is recorded. The intent is that only the row
            // just opened stays open.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                // Any status other than Open removes this row from the set, if it is there.
                if (sets.contains(slipListLayout)) {
                    sets.remove(slipListLayout);
                }
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }

    /**
     * Caches the child views of one cart row so a reused view can be rebound without looking them
     * up again.
     */
    public class ChildViewHolder {
        ImageView ivCheck;
        ImageView ivPic;
        TextView tvProdName;
        TextView tvProdSpec;
        TextView tvRedPrice;
        TextView tvPriceMiddleLine;

        ImageView ivCorner;
        TextView tvYellowBgText;
        LinearLayout llYellowBgTextContainer;

        TextView tvStockLackTip;

        SwipeListLayout swipeListLayout;
        TextView delete;

        ImageView ivNumMinus;
        TextView tvSpNum;
        ImageView ivNumAdd;

        LinearLayout llProdLayout;

        TextView tvStockLackTipFromApi;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // 获取商品条目对象
        ChildViewHolder holder = null;
        // Same reuse scheme as the group view: inflate and store a holder on first use, otherwise
        // read the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cart_dsd, parent, false);
            holder = new ChildViewHolder();

            holder.ivCheck = (ImageView) convertView.findViewById(R.id.cat_checkbox);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.list_item_product_img);
            holder.tvProdName = (TextView) convertView.findViewById(R.id.list_item_product_sp_name);
            holder.tvProdSpec = (TextView) convertView.findViewById(R.id.list_item_product_sp_spec);
            holder.tvRedPrice = (TextView) convertView.findViewById(R.id.list_item_product_sp_price);

            holder.ivCorner = (ImageView) convertView.findViewById(R.id.iv_ui_corner);
            holder.tvYellowBgText = (TextView) convertView.findViewById(R.id.tv_amount_under_this_price);
            holder.llYellowBgTextContainer = (LinearLayout) convertView.findViewById(R.id.ll_amount_under_this_price);

            holder.swipeListLayout = (SwipeListLayout) convertView.findViewById(R.id.shopping_car_swipelistlayout);
            holder.delete = (TextView) convertView.findViewById(R.id.list_item_shop_car_delete);
            holder.ivNumMinus = (ImageView) convertView.findViewById(R.id.list_item_product_sp_jian);
            holder.tvSpNum = (TextView) convertView.findViewById(R.id.list_item_product_sp_num);
            holder.ivNumAdd = (ImageView) convertView.findViewById(R.id.list_item_product_sp_jia);

            holder.tvPriceMiddleLine = (TextView) convertView.findViewById(R.id.activity_product_detail_product_price_gray_middle_line);

            holder.tvStockLackTip = (TextView) convertView.findViewById(R.id.tv_stock_lack);

            holder.tvStockLackTipFromApi = (TextView) convertView.findViewById(R.id.tv_stock_lack_from_settle_api);
            holder.llProdLayout = (LinearLayout) convertView.findViewById(R.id.list_item_product_layout);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final DsdCartListRespEntity.DataBean shoppingCat = list.get(groupPosition).cartList.get(childPosition);

        PicassoUtils.loadImg(shoppingCat.skuImage, holder.ivPic);
        holder.tvProdName.setText(shoppingCat.skuName);
        holder.tvProdSpec.setVisibility(View.GONE);
        // A non-empty settlement stock message takes priority. It outlines the row, shows that
        // message, hides the ordinary stock tip, and disables the checkbox with the unavailable
        // icon whatever isSelect holds.
        if (!TextUtils.isEmpty(shoppingCat.stockFlagFromSettleApi)) {
            holder.llProdLayout.setBackgroundResource(R.drawable.shape_round_corner_8dp_out_line);
            holder.tvStockLackTipFromApi.setVisibility(View.VISIBLE);
            holder.tvStockLackTipFromApi.setText(shoppingCat.stockFlagFromSettleApi);
            holder.tvStockLackTip.setVisibility(View.GONE);
            holder.ivCheck.setEnabled(false);

            holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_unable));
        } else {
            // Without a settlement message, every part the branch above may have changed on this
            // reused view is reset: white background, settlement tip hidden, checkbox enabled.
            holder.llProdLayout.setBackgroundResource(R.color.white);
            holder.tvStockLackTipFromApi.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(shoppingCat.stockFlag)) {
                holder.tvStockLackTip.setVisibility(View.VISIBLE);
                holder.tvStockLackTip.setText(shoppingCat.stockFlag);
            } else {
                holder.tvStockLackTip.setVisibility(View.GONE);
            }

            holder.ivCheck.setEnabled(true);
            // Only the string "1" counts as selected; any other value, null included, shows the
            // unchecked box.
            if (TextUtils.equals("1", shoppingCat.isSelect)) {
                holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.iv_checkbox_checked));
            } else {
                holder.ivCheck.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.iv_checkbox_unchecked));
            }
        }


        // Same icon trick as the product list: the first character, the placeholder "x", is
        // covered by the promotion icon. A name "Milk" is shown as the icon followed by "Milk".
        if(shoppingCat.isShowRush){
            SpannableString ss = new SpannableString(
                    "x"
                            + shoppingCat.skuName);
            ImageSpan span = new ImageSpan(context, R.drawable.icon_cu_xiao,
                    ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 0, "x".length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.tvProdName.setText(ss);
        }else{
            holder.tvProdName.setText(shoppingCat.skuName);
        }

        if (TextUtils.isEmpty(shoppingCat.priceCondition)) {
            // INVISIBLE keeps the label's space, so row heights do not change with the price
            // condition.
            holder.llYellowBgTextContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.llYellowBgTextContainer.setVisibility(View.VISIBLE);
            holder.tvYellowBgText.setText(shoppingCat.priceCondition);
        }
        PriceTool.scaleFormat(shoppingCat.actualPrice, holder.tvRedPrice);

        // priceType "1" hides the struck-through price and "2" shows invoicePrice struck through.
        // Any other value leaves that view as it was.
        if (TextUtils.equals("1", shoppingCat.priceType)) {
            holder.tvPriceMiddleLine.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", shoppingCat.priceType)) {
            holder.tvPriceMiddleLine.setVisibility(View.VISIBLE);
            PriceTool.scaleFormat(shoppingCat.invoicePrice, holder.tvPriceMiddleLine);
            UiUtils.setTextViewMiddleLine(holder.tvPriceMiddleLine);
        }

        holder.tvSpNum.setText(shoppingCat.amount);
        // A new listener is attached on each bind, tied to this row's own swipe layout, so a
        // reused view reports changes for the layout it holds.
        holder.swipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.swipeListLayout));

        // Each click listener captures childPosition as it was at bind time and passes only that
        // to the listener.
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemCheck(childPosition);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemDel(childPosition);
            }
        });

        holder.ivNumMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemCountMinus(childPosition);
            }
        });

        holder.ivNumAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items not allowed for sale show a warning on plus and return early, so
                // onItemCountAdd is never called for them.
                if (!shoppingCat.permissionSale) {
                    UiUtils.showCrouton(context, "价格错误暂时无法下单");
                    return;
                }
                listener.onItemCountAdd(childPosition);
            }
        });

        holder.tvSpNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemCountEdit(childPosition);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as list items, so every interaction goes through the
        // buttons wired above.
        return false;
    }

    /**
     * 在购物车界面中用来处理购物车业务的接口对象
     */
    public interface onItemAction {
        void onItemCheck(int itemPos);

        void onItemCountMinus(int itemPos);

        void onItemCountAdd(int itemPos);

        void onItemCountEdit(int itemPos);

        void onItemDel(int position);
    }
}
