package com.veltanex.leyou_odp.feas.dtc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

/**
 * The goods of one order inside its list row, one text line each: name and amount.
 */
public class GoodsListTextListInItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list;

    public GoodsListTextListInItemAdapter(Context context, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int pad = UiUtils.dip2px(mContext, 4);
        tv.setPadding(0, pad, 0, pad);
        DtcOrderSettleRespEntity.DataBean.OrderItemListBean item = list.get(position);
        tv.setText(item.skuName + "  x" + item.amount);
        return tv;
    }
}
