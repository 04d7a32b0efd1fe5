/*
 * Shows sales records as product rows with an image loaded through Universal Image Loader, a
 * composed product name, the total price and the sale amount. The constructor builds one
 * DisplayImageOptions that every row shares. bindView casts each list element to
 * MySalesEntity.MySalesData, so in practice T must be that class.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.MySalesEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SalesChildAdapter<T> extends BaseCommonAdapter<T> {

	private List<T> result;
	private Context mContext;
	private DisplayImageOptions imageOptions;

	public SalesChildAdapter(Context mContext, List<T> result) {
		super(mContext, R.layout.sales_product_items, result);
		this.result = result;
		this.mContext = mContext;
		// RGB_565 uses two bytes per pixel and IN_SAMPLE_INT downsamples by whole factors, which
		// keeps bitmap memory low. One placeholder drawable covers loading, an empty URI and
		// failure, and loaded images are cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.commodity_ic)
				.showImageForEmptyUri(R.mipmap.commodity_ic)
				.showImageOnFail(R.mipmap.commodity_ic)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisk(true).cacheInMemory(true).build();
	}

	@Override
	protected Object createViewHolder(View convertView, Object o) {
		ViewHolder holder = new ViewHolder();
		holder.productImage = (ImageView) convertView.findViewById(R.id.product_icon);
		holder.productName = (TextView) convertView.findViewById(R.id.product_name);
		holder.saleMoney = (TextView) convertView.findViewById(R.id.sale_money);
		holder.saleCount = (TextView) convertView.findViewById(R.id.sale_count);
		return holder;
	}

	@Override
	protected void bindView(Object o, final int position, View convertView) {
		ViewHolder holder = (ViewHolder) o;
		MySalesEntity.MySalesData detailsBean = (MySalesEntity.MySalesData) result.get(position);
		// The image view gets a new display request on every bind, so a recycled row shows this
		// entry's picture or the placeholder instead of the old image.
		ImageLoader.getInstance().displayImage(detailsBean.picture, holder.productImage, imageOptions);
		// The brand goes inside 【】, then taste, packing and spec follow with no separators. For
		// example, brand A, taste B, packing C and spec D give 【A】BCD.
		holder.productName.setText("【" + detailsBean.brand + "】" + detailsBean.taste + detailsBean.packing + detailsBean.spec);
		holder.saleMoney.setText("¥" + detailsBean.totalPrice);
		holder.saleCount.setText(detailsBean.saleAmount);
	}

	private class ViewHolder {
		public ImageView productImage;
		public TextView productName;
		public TextView saleMoney;
		public TextView saleCount;
	}

}
