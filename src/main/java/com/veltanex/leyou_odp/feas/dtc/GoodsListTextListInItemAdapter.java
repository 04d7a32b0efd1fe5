package com.veltanex.leyou_odp.feas.dtc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;

import java.util.List;

/**
 * 订单列表条目里的商品文字列表：每行一个商品的名称和数量
 */
public class GoodsListTextListInItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> goodsList;

	public GoodsListTextListInItemAdapter(Context context, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> goodsList) {
		super();
		this.mContext = context;
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_text_in_order_item, parent, false);
			holder = new ViewHolder();
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tvGoodsAmount = (TextView) convertView.findViewById(R.id.tv_goods_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DtcOrderSettleRespEntity.DataBean.OrderItemListBean goods = goodsList.get(position);
		holder.tvGoodsName.setText(goods.skuName);
		holder.tvGoodsAmount.setText("x" + goods.amount);
		return convertView;
	}

	private static class ViewHolder {
		TextView tvGoodsName;
		TextView tvGoodsAmount;
	}
}
