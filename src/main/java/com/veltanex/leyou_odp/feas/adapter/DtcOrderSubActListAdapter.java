/*
 * Lists the discount entries on the DTC settlement page as a plain BaseAdapter. Each
 * OrderItemListBean row shows its groupDiscountName and its discountPrice formatted as a negative
 * currency amount. A row's two TextViews are found once when the row is inflated, kept in a
 * ViewHolder stored as the view's tag, and reused when the view is recycled.
 */
package com.veltanex.leyou_odp.feas.adapter;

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

/**
 * @ClassName DtcOrderSubActListAdapter
 * @Description dtc 结算页面优惠金额明细列表
 */
public class DtcOrderSubActListAdapter extends BaseAdapter {
    /**
     * Held by reference. A null list yields zero rows.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list;
    private final LayoutInflater mInflater;
    private Activity activity;


    public DtcOrderSubActListAdapter(Activity activity, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list){
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null? 0: list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DtcOrderSubActListAdapter.ViewHolder viewHolder;
        // Inflates only when no recycled view is offered. Passing false lets the parent supply the
        // layout params without attaching the view twice.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_act_list_layout,parent,false);
            viewHolder = new DtcOrderSubActListAdapter.ViewHolder();
            viewHolder.tvActName = convertView.findViewById(R.id.tv_act_name);
            viewHolder.tvActMoneyMinus = convertView.findViewById(R.id.tv_amt_minus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DtcOrderSubActListAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.tvActName.setText(list.get(position).groupDiscountName);
        // The fixed minus and yuan prefix goes in front of PriceTool's formatting of
        // discountPrice.
        viewHolder.tvActMoneyMinus.setText("-￥"+PriceTool.format(list.get(position).discountPrice));

        return convertView;
    }

    public class ViewHolder{
        TextView tvActName;
        TextView tvActMoneyMinus;
    }

}
