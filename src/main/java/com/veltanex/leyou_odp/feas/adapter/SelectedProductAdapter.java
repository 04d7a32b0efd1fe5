/*
 * Binds a list of CacheProduct entries into RecyclerView rows that show a name, an optional price
 * and a quantity control. The adapter never changes quantities itself. Taps on the quantity text,
 * the minus icon and the plus icon go to the CallBack with the row position and the product's id
 * and num as they were at bind time. Any change in counts has to come from the list owner updating
 * the list and rebinding. setCallBack must be called before any row is tapped, because the
 * listeners use mCallBack without a null check.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.CacheProduct;

import java.util.List;

public class SelectedProductAdapter extends RecyclerView.Adapter {
	/**
	 * Raw list whose elements are cast to CacheProduct in onBindViewHolder, so it must hold only
	 * that type.
	 */
	private List list;

	private Context mContext;

	private CallBack mCallBack;

	public void setCallBack(CallBack callBack) {
		this.mCallBack = callBack;
	}

	public SelectedProductAdapter(Context context, List list) {
		this.mContext = context;
		this.list = list;
	}

	// 定义一个CallBack实现等操作
	public interface CallBack {
		/**
		 * All three methods receive the same values captured at bind time, so num is the value
		 * that was displayed.
		 */
		void etNum(int po, String proId, String proNum);

		void jian(int po, String proId, String proNum);

		void jia(int po, String proId, String proNum);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_item_selected_product, parent, false);
		return new ViewHolder(view);
	}


	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		final CacheProduct pro = (CacheProduct) list.get(position);

		viewHolder.proName.setText(pro.name);
		// A null or empty price hides the price view rather than showing a bare currency sign.
		if (TextUtils.isEmpty(pro.price)) {
			viewHolder.proPrice.setVisibility(View.GONE);
		} else {
			viewHolder.proPrice.setVisibility(View.VISIBLE);
			viewHolder.proPrice.setText("￥" + pro.price);
		}

		viewHolder.proNum.setText(pro.num);
		// A positive count shows minus, number and plus. An empty or zero count, such as num "0",
		// leaves only the plus icon. A non-empty num must be numeric text, since parseInt throws
		// otherwise.
		if (!TextUtils.isEmpty(pro.num) && Integer.parseInt(pro.num) > 0) {
			viewHolder.proJian.setVisibility(View.VISIBLE);
			viewHolder.proNum.setVisibility(View.VISIBLE);
			viewHolder.proJia.setVisibility(View.VISIBLE);
		} else {
			viewHolder.proJian.setVisibility(View.GONE);
			viewHolder.proNum.setVisibility(View.GONE);
			viewHolder.proJia.setVisibility(View.VISIBLE);
		}
		// Listeners are set again on every bind, so a recycled holder reports its current position
		// and product.
		viewHolder.proNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.etNum(position, pro.id, pro.num);
			}
		});
		viewHolder.proJian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.jian(position, pro.id, pro.num);
			}
		});
		viewHolder.proJia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.jia(position, pro.id, pro.num);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView proName, proPrice, proNum;


		ImageView proJian, proJia;

		public ViewHolder(View view) {
			super(view);
			proName = (TextView) view.findViewById(R.id.list_item_selected_product_name);
			proPrice = (TextView) view.findViewById(R.id.list_item_selected_product_price);
			proJian = (ImageView) view.findViewById(R.id.list_item_selected_product_jian);
			proNum = (TextView) view.findViewById(R.id.list_item_selected_product_num);
			proJia = (ImageView) view.findViewById(R.id.list_item_selected_product_jia);


		}
	}

}
