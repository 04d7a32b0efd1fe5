/*
 * Shows selected products as list rows with a name, an optional price and a quantity with two step
 * icons, and passes taps on those icons to a CartChangeNumListener set by the host. Each bind,
 * convert works out visibility from price and num, so a recycled row always reflects its current
 * item. A tap reports type 1 for proJian or 2 for proJia, along with the row's layout position and
 * the bound item. The adapter never changes num itself, so the host has to update the item and
 * refresh the list for the new count to show.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ProductListEntity;

import java.util.List;

public class SelectedProductAdapter extends BaseQuickAdapter<ProductListEntity.ProductList, BaseViewHolder> {
    private Context mContext;
    private List list;

    public SelectedProductAdapter(Context mContext) {
        super(R.layout.list_item_selected_product);
        this.mContext = mContext;
    }

    /* 把 OnClickAddCloseListenter 对象声明为成员变量 */
    private CartChangeNumListener onClickAddCloseListenter = null;

    /**
     * 定义一个接口，用于在 Activity 中操作按钮的点击事件
     */
    public interface CartChangeNumListener {
        // 点击减号使用 type = 1；
        // 点击加号使用 type = 2；
        void onCartChangeNumClick(int type, int position, ProductListEntity.ProductList productList);
    }

    /**
     * 暴露接口给外部使用的方法
     */
    public void setOnCartChangeNumListener(CartChangeNumListener onClickAddCloseListenter) {
        this.onClickAddCloseListenter = onClickAddCloseListenter;
    }

    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public interface CallBack {
        void jian(int position, String flag, String s);

        void jia(int position, String flag, String s);

        void etNum(int position, String flag, String s);
    }
    @Override
    protected void convert(final BaseViewHolder helper, final ProductListEntity.ProductList item) {
        final ViewHolder holder = new ViewHolder(helper.itemView);
        //设置商品名称
        holder.proName.setText(item.goodsName);
        // An empty or null price hides the price view; otherwise it is shown with a "¥" prefix, so
        // "12.5" displays as "¥12.5".
        if (TextUtils.isEmpty(item.price)) {
            holder.proPrice.setVisibility(View.GONE);
        }else {
            holder.proPrice.setVisibility(View.VISIBLE);
            holder.proPrice.setText("¥"+item.price);
        }
        // The count text is set before the visibility check, so a hidden view still holds the
        // latest num.
        holder.proNum.setText(item.num);
        // A num of "3" shows proJian and the count. A num of "0", a negative number or an empty
        // value hides both, leaving only proJia.
        if (TextUtils.isEmpty(item.num) || Integer.parseInt(item.num) <= 0) {
            holder.proJian.setVisibility(View.GONE);
            holder.proNum.setVisibility(View.GONE);
        } else {
            holder.proJian.setVisibility(View.VISIBLE);
            holder.proNum.setVisibility(View.VISIBLE);
        }
        // Reset on every bind so proJia is visible even when the other two controls are hidden,
        // which lets a quantity of zero be raised.
        holder.proJia.setVisibility(View.VISIBLE);
        holder.proNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.proJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row is bound, so it
                // matches the row's place at that moment even if items have shifted since.
                onClickAddCloseListenter.onCartChangeNumClick(1, helper.getLayoutPosition(), item);
            }
        });
        holder.proJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAddCloseListenter.onCartChangeNumClick(2, helper.getLayoutPosition(), item);
            }
        });
    }


    /**
     * Holds the five views of one row, looked up by id from list_item_selected_product.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView proName;
        TextView proNum;
        TextView proPrice;
        ImageView proJian;
        ImageView proJia;

        public ViewHolder(View view) {
            super(view);
            proName = view.findViewById(R.id.list_item_selected_product_name);
            proPrice = (TextView) view.findViewById(R.id.list_item_selected_product_price);
            proJian = view.findViewById(R.id.list_item_selected_product_jian);
            proNum = view.findViewById(R.id.list_item_selected_product_num);
            proJia = view.findViewById(R.id.list_item_selected_product_jia);
        }
    }
}
