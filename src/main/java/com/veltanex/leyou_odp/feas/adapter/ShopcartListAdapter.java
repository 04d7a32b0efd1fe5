/*
 * Feeds a ListView of shopping-cart goods from a caller-owned list, inflating
 * item_shop_cart_cola_list rows and caching their child views in a ViewHolder stored as the row
 * tag. Each getView call binds one DataBean (picture, name, spec, quantity, price, checked state).
 * It also rebinds click handlers that forward the row's position to the ShopcartActionLisener
 * given through setOnActionListener. Quantity, selection and deletion changes happen only in that
 * listener; the adapter redraws whatever the entity fields hold on the next getView.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.listener.ShopcartActionLisener;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class ShopcartListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;

    /**
     * Held by reference, not copied, so items the caller adds or removes appear after
     * notifyDataSetChanged; getCount and getView both index into it, so it must not be null.
     */
    private final List<CDPProductListRespEntity.DataBean> goodsList;
    private Activity mContext;

    public ShopcartListAdapter(Activity context, List<CDPProductListRespEntity.DataBean> datas) {
        super();
        goodsList = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Null until setOnActionListener runs; the plus, minus, quantity and checkbox handlers call it
     * without a null check, so it has to be set before those rows can be clicked.
     */
    private ShopcartActionLisener listener;

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the DataBean; code that needs the entity
        // reads goodsList directly.
        return position;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    private class ViewHolder {
        ImageView ivImg, ivPlus, ivMinus, ivSelect;
        TextView tvProdName, tvProdSpec, tvProdPrice, tvNum;
        Button btDel;
        View viewAll;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once and kept in the tag; recycled rows skip every findViewById
        // call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_shop_cart_cola_list, parent, false);
            holder.ivImg = (ImageView) convertView
                    .findViewById(R.id.list_item_product_img);
            holder.tvProdName = (TextView) convertView
                    .findViewById(R.id.list_item_product_sp_name);
            holder.tvProdSpec = (TextView) convertView
                    .findViewById(R.id.list_item_product_sp_spec);
            holder.ivPlus = (ImageView) convertView
                    .findViewById(R.id.list_item_product_sp_jia);
            holder.tvNum = (TextView) convertView.findViewById(R.id.list_item_product_sp_num);
            holder.ivMinus = (ImageView) convertView
                    .findViewById(R.id.list_item_product_sp_jian);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select_icon);
            holder.tvProdPrice = (TextView) convertView
                    .findViewById(R.id.list_item_product_sp_price);
            holder.btDel = (Button) convertView.findViewById(R.id.bt_del);
            holder.viewAll = convertView.findViewById(R.id.swml_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CDPProductListRespEntity.DataBean entity = goodsList.get(position);
        PicassoUtils.loadImg(entity.picture, holder.ivImg);

        holder.tvProdName.setText(entity.name);
        holder.tvProdSpec.setText(entity.spec);
        holder.tvNum.setText(String.valueOf(entity.num));

        // TextUtils.equals is null-safe: isCola "1" gets an empty price, while null or any other
        // value such as "0" has its price formatted by PriceTool; the else branch also clears text
        // left from a recycled row.
        if (!TextUtils.equals("1", entity.isCola)) {
            // 非可乐商品才显示价格
            PriceTool.scaleFormat(entity.price, holder.tvProdPrice);
        } else {
            holder.tvProdPrice.setText("");
        }

        /**
         *  商品 -/+ 回调
         *  --------------------------- start ---------------------------------------
         */
        holder.ivPlus.setOnClickListener(new View.OnClickListener() {

            // Listeners are replaced on every bind because position and entity are captured from
            // this call, so a recycled row reports its current item; the plus handler also hands
            // over the ivPlus view itself.
            @Override
            public void onClick(View v) {
                // 将当前实体返回
                listener.onCountAdd(position, entity, holder.ivPlus);
            }
        });
        holder.ivMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 将当前单个商品 position 返回
                listener.onCountMinus(position);
            }
        });
        // Tapping the quantity text reports only the position; entering a custom quantity is left
        // to the listener.
        holder.tvNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 数量点击，自定义数量
                listener.onCountEdit(position);
            }
        });
        /**
         *  商品 -/+ 回调
         *  --------------------------- end ---------------------------------------
         */

        /**
         *  单个商品 是否被选中
         *  --------------------------- start ---------------------------------------
         */
        if (entity.isShelfChoose) {
            // Both branches set an image, so a recycled row never keeps the previous item's
            // checkbox state.
            holder.ivSelect.setImageResource(R.drawable.iv_checkbox_checked);
        } else {
            holder.ivSelect.setImageResource(R.drawable.iv_checkbox_unchecked);
        }
        /**
         *  单个商品 是否被选中 -- 点击切换回调
         */
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 将当前单个商品 position 返回
                listener.onSwitchChooseStatus(position);
            }
        });
        // The only handler that checks the listener for null; the swipe layout is closed even with
        // no listener, and viewAll must be a SwipeMenuLayout or the cast fails at click time.
        holder.btDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(position);
                }
                ((SwipeMenuLayout)holder.viewAll).quickClose();
            }
        });
        /**
         *  单个商品 是否被选中
         *  --------------------------- end ---------------------------------------
         */
        return convertView;
    }

    /**
     * Only one listener is kept and a later call replaces it; every row's handlers report to that
     * same instance.
     */
    public void setOnActionListener(ShopcartActionLisener listener) {
        this.listener = listener;
    }
}
