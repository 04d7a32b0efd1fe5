/*
 * Binds rows of a completed-order list: customer name, formatted creation time, price, item count,
 * address and payment name, plus a grid of product pictures. Rows with more than three pictures
 * show a "more" image and a three-item copy of the pictures; the cancel and confirm buttons are
 * always hidden. A tap on the product detail area passes the row position and id to the
 * ItemClickListener. Although the class is generic, bindView casts every element to
 * PtddWaitingListEntity.WaitingList, so T must be that type.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.adapter.PtddProductImgAdapter;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class DtcYwcListAdapter <T> extends BaseCommonAdapter<T> {

	/**
	 * The same list given to the base adapter, read here by position in bindView.
	 */
	private List<T> result;
	private Context mContext;
	private DisplayImageOptions imageOptions;
	private ItemClickListener itemClickListener;
	/**
	 * Scratch reference holding the picture most recently copied in bindView.
	 */
	private PtddWaitingListEntity.OrderProPic orderProPic;
	/**
	 * List of the pictures shown for the most recently bound row; replaced by a new list on each
	 * later bind, so a row shown earlier keeps its own pictures.
	 */
	private List<PtddWaitingListEntity.OrderProPic> orderProPicShowCount = new ArrayList<>();

	public DtcYwcListAdapter(Context context, List<T> result) {
		super(context, R.layout.waiting_list_items, result);
		this.result = result;
		mContext = context;
		// Loading, empty-URI and failure states all show the same placeholder; RGB_565 uses two
		// bytes per pixel, and images are cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.commodity_ic)
				.showImageForEmptyUri(R.mipmap.commodity_ic)
				.showImageOnFail(R.mipmap.commodity_ic).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true).cacheInMemory(true)
				.build();
	}
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object createViewHolder(View view, Object tag) {
		// Looks up each child view once per inflated row, so bindView can reuse them when a view
		// is recycled.
		ViewHolder holder = new ViewHolder();
		holder.moreProImg = (ImageView) view.findViewById(R.id.more_pro_img);
		holder.orderPrice = (TextView) view.findViewById(R.id.order_price_text);
		holder.orderTotalCount = (TextView) view.findViewById(R.id.product_count);
		holder.userOrderAddress = (TextView) view.findViewById(R.id.user_order_address);
		holder.userOrderName = (TextView) view.findViewById(R.id.user_order_name);
		holder.orderSure = (TextView) view.findViewById(R.id.order_sure);
		holder.qxOrder = (TextView) view.findViewById(R.id.qx_order);
		holder.productGrid = (ScrollGridView) view.findViewById(R.id.product_grid);
		holder.orderTime = (TextView) view.findViewById(R.id.order_time);
		holder.proDetailsLayout = (LinearLayout) view.findViewById(R.id.pro_detail_layout);
		holder.tvPayType = (TextView) view.findViewById(R.id.user_order_pay_status);
		return holder;
	}

	@Override
	protected void bindView(final Object tag, final int position, View convertView) {
		ViewHolder holder = (ViewHolder) tag;
		final PtddWaitingListEntity.WaitingList waitingList = (PtddWaitingListEntity.WaitingList) result.get(position);
		holder.userOrderName.setText(waitingList.cusName);
		// createTime must be a numeric string; Long.valueOf throws NumberFormatException on
		// anything else.
		holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(waitingList.createTime)));
		holder.orderPrice.setText("¥"+waitingList.payPrice);
		holder.orderTotalCount.setText(waitingList.proNum);
		holder.userOrderAddress.setText(waitingList.address);
		// The grid is made non-interactive so that it does not take taps meant for the row.
		holder.productGrid.setClickable(false);
		holder.productGrid.setPressed(false);
		holder.productGrid.setEnabled(false);
		//判断图片显示数量
		if (waitingList.orderProPicDtos.size() <= 3){
			holder.moreProImg.setVisibility(View.GONE);
			holder.productGrid.setAdapter(new PtddProductImgAdapter(mContext,waitingList.orderProPicDtos));
		}else {
			holder.moreProImg.setVisibility(View.VISIBLE);
			if (orderProPicShowCount.size() > 0){
				orderProPicShowCount = new ArrayList<>();
			}
			// Copies id and picture into new objects rather than taking a subList, so the
			// row's list holds exactly three entries per bind.
			for (int i = 0;i<3;i++){
				orderProPic = new PtddWaitingListEntity.OrderProPic();
				orderProPic.id = waitingList.orderProPicDtos.get(i).id;
				orderProPic.picture = waitingList.orderProPicDtos.get(i).picture;
				orderProPicShowCount.add(orderProPic);
			}
			holder.productGrid.setAdapter(new PtddProductImgAdapter(mContext,orderProPicShowCount));
		}
		holder.qxOrder.setVisibility(View.GONE);
		holder.orderSure.setVisibility(View.GONE);
		// A new listener is attached on every bind so that a recycled view reports its current
		// position and order id, not those of an earlier row.
		holder.proDetailsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position,waitingList.id);
				}
			}
		});

		holder.tvPayType.setText(waitingList.payName);

	}
	private class ViewHolder {
		public TextView userOrderName;
		public TextView userOrderAddress;
		public TextView orderTotalCount;
		public TextView orderPrice;
		public TextView qxOrder;
		public TextView orderSure;
		public ScrollGridView productGrid;
		public TextView orderTime;
		public ImageView moreProImg;
		public LinearLayout proDetailsLayout;
		public TextView tvPayType;
	}
	/**
	 * Callback for row taps, receiving the row position and the order's id.
	 */
	public interface ItemClickListener{
		void onItemClick(int position,String id);
	}
}
