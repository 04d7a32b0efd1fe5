/*
 * Shows one income record per row. The base adapter is given the row layout and the list.
 * createViewHolder looks up the date, price, order-count and sales-count TextViews once per
 * inflated row, and bindView fills them from the record at the given position.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.MyIncomeEntity;

import java.util.List;

public class MyIncomeAdapter<T> extends BaseCommonAdapter<T>
{
	private Context mContext;
	private List<T> result;

	public MyIncomeAdapter(Context mContext, List<T> result)
	{
		super(mContext, R.layout.my_income_items, result);
		this.result = result;
		this.mContext = mContext;
	}

	@Override
	protected Object createViewHolder(View view, Object v)
	{
		ViewHolder vaHolder = new ViewHolder();
		vaHolder.dateText = (TextView) view.findViewById(R.id.date_text);
		vaHolder.priceText = (TextView) view.findViewById(R.id.price_text);
		vaHolder.orderCount = (TextView) view.findViewById(R.id.order_count);
		vaHolder.xsCount = (TextView) view.findViewById(R.id.xs_count);
		return vaHolder;
	}

	@Override
	protected void bindView(Object holder, int position, View convertView)
	{
		// Although the adapter is generic, the list must hold MyIncomeEntity.Data objects; any
		// other element type fails this cast with a ClassCastException.
		MyIncomeEntity.Data data = (MyIncomeEntity.Data) result.get(position);
		ViewHolder vHolder = (ViewHolder) holder;
		vHolder.dateText.setText(data.saleDate);
		// The total price is shown after a yuan sign, so a totalPrice of "12.5" displays as
		// "¥12.5".
		vHolder.priceText.setText("¥" + data.totalPrice);
		vHolder.orderCount.setText(data.orderAmount);
		vHolder.xsCount.setText(data.saleAmount);
	}

	private class ViewHolder
	{

		public TextView dateText;
		public TextView priceText;
		public TextView orderCount;
		public TextView xsCount;
	}
}
