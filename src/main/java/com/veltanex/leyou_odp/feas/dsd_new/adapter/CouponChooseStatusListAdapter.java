/*
 * Lists the discount lines of an order settlement in a plain ListView. Each row shows an item's
 * groupDiscountName and its discountPrice as a negative yuan amount, and rows are recycled through
 * a ViewHolder kept in the view tag.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.tools.PriceTool;

import java.util.List;

public class CouponChooseStatusListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private Activity activity;
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail;

    public CouponChooseStatusListAdapter(Activity activity,List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail) {
        this.activity = activity;
        this.couponDetail = couponDetail;

        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked to index it.
        return couponDetail == null ? 0 : couponDetail.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_coupon_choose_status_list_layout,parent,false);
            holder = new ViewHolder();
            holder.tvCouponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            holder.tvDiscountMoney = (TextView) convertView.findViewById(R.id.tv_discount_money);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCouponName.setText(couponDetail.get(position).groupDiscountName);
        // The minus sign and ¥ symbol are added here in front of the number that PriceTool.format
        // produces.
        holder.tvDiscountMoney.setText("-¥" + PriceTool.format(couponDetail.get(position).discountPrice));

        return convertView;
    }

    class ViewHolder {
        TextView tvCouponName,tvDiscountMoney;
    }
}
