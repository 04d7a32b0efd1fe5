/*
 * Fills a plain ListView with one row per order item, showing its SKU name and its discount as a
 * minus amount. getCount treats a null list as empty, and getView inflates item_act_list_layout
 * only when no recycled view is offered, caching the two text views in a ViewHolder stored as the
 * view's tag.
 */
package com.veltanex.leyou_odp.feas.dtc;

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

public class DtcOrderSubActListAdapter extends BaseAdapter {
    private Activity activity;
    private final LayoutInflater mInflater;
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list;

    public DtcOrderSubActListAdapter(Activity activity, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list) {
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_act_list_layout, parent, false);
            holder = new ViewHolder();
            holder.tvActName = (TextView) convertView.findViewById(R.id.tv_act_name);
            holder.tvActMoneyMinus = convertView.findViewById(R.id.tv_amt_minus);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was created, so its views are
            // not looked up again.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvActName.setText(list.get(position).skuName);
        // The discount goes through PriceTool.format and gets a -￥ prefix, so if format returns
        // 5.00 the row reads -￥5.00.
        holder.tvActMoneyMinus.setText("-￥" + PriceTool.format(list.get(position).discountPrice));
        return convertView;
    }

    public class ViewHolder {
        TextView tvActName;
        TextView tvActMoneyMinus;
    }

}
