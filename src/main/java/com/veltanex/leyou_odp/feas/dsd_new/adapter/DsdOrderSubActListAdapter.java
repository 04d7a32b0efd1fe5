/*
 * Shows the promotion activities of an order settlement in a ListView, one row per
 * OrderActivityBean. Each row shows its groupDiscountName and its discountPrice as a negative ￥
 * amount. Rows are inflated from item_act_list_layout and recycled through a ViewHolder kept in
 * the row tag.
 */
package com.veltanex.leyou_odp.feas.dsd_new.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.tools.PriceTool;

import java.util.List;

public class DsdOrderSubActListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<NewDsdOrderSettleRespEntity.DataBean.OrderActivityBean> list4;
    private Activity activity;


    public DsdOrderSubActListAdapter(Activity context, List<NewDsdOrderSettleRespEntity.DataBean.OrderActivityBean> list4) {

        mInflater = LayoutInflater.from(context);
        this.list4 = list4;

    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so getView is never called while the list is null.
        if(list4 == null){
            return 0;
        }else{
            return list4.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the activity bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_act_list_layout,
                    parent,false);
            holder = new ViewHolder();
            holder.tvActName = (TextView)convertView.findViewById(R.id.tv_act_name);
            holder.tvActMoneyMinus = (TextView)convertView.findViewById(R.id.tv_amt_minus);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.tvActName.setText(list4.get(position).groupDiscountName);
        // The amount uses the full-width ￥ sign, unlike the ¥ in the coupon status list.
        holder.tvActMoneyMinus.setText("-￥" + PriceTool.format(list4.get(position).discountPrice));

        return convertView;
    }

    public class ViewHolder
    {
        TextView tvActName,tvActMoneyMinus;
    }

}
