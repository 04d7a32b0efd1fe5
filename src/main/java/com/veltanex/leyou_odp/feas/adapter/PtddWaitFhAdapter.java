/*
 * Fills each order row of a list with the customer name, the formatted creation time, the price
 * with a yuan sign, the item count, the address, the payment name and a grid of at most three
 * product thumbnails. createViewHolder gathers the row's views into one holder. bindView gets that
 * holder back as its tag and fills it from the WaitingList at the given position. Taps on the
 * confirm button and on the detail area are passed, with the position and the order id, to an
 * ItemClickListener if one is set.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class PtddWaitFhAdapter<T> extends BaseCommonAdapter<T> {
	/**
	 * Same list given to the base class; bindView reads it by position and casts each element to
	 * WaitingList, so every element must be one.
	 */
	private List<T> result;
	private Context mContext;
	private DisplayImageOptions imageOptions;
	/**
	 * Scratch list for the latest row that has more than three images; a fresh list is made and
	 * filled on each such bind.
	 */
	private List<PtddWaitingListEntity.OrderProPic> orderProPicShowCount = new ArrayList<>();
	/**
	 * Scratch object, overwritten on each pass of bindView's copy loop; it carries nothing from
	 * one bind to the next.
	 */
	private PtddWaitingListEntity.OrderProPic orderProPic;
	private ItemClickListener itemClickListener;


	/**
	 * Stays null until set; both tap handlers here check for null, so without a listener the taps
	 * do nothing.
	 */
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	/**
	 * Each callback gets the adapter position and the id of the order in the tapped row.
	 */
	public interface ItemClickListener {
		void onOrderSureClick(int position, String id);
		void onItemClick(int position,String id);
		void onRevokeClick(int position,String id);
	}

	private class ViewHolder {
		//显示所有商品图片
		public ImageView moreProImg;
		public TextView orderPrice, orderTotalCount;
		public TextView userOrderAddress;
		public TextView userOrderName;
		public TextView orderSure,qxOrder;
		public ScrollGridView productGrid;
		public TextView orderTime;
		public LinearLayout proDetailsLayout;
		public TextView tvPayType;
	}

	public PtddWaitFhAdapter(Context context, List<T> data) {
		super(context, R.layout.waiting_list_items, data);
		result = data;
		mContext = context;
		// Loading, empty-URI and failure all show the commodity icon; bitmaps decode as RGB_565
		// with in-sample scaling and are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.commodity_ic)
				.showImageForEmptyUri(R.mipmap.commodity_ic)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.commodity_ic).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片解码配置
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true)
				.build();// 构建完成
	}

	@Override
	protected Object createViewHolder(View convertView, Object tag) {
		ViewHolder holder = new ViewHolder();
		holder.moreProImg=(ImageView) convertView.findViewById(R.id.more_pro_img);
		holder.orderPrice = (TextView) convertView.findViewById(R.id.order_price_text);
		holder.orderTotalCount = (TextView) convertView.findViewById(R.id.product_count);
		holder.userOrderAddress = (TextView) convertView.findViewById(R.id.user_order_address);
		holder.userOrderName = (TextView) convertView.findViewById(R.id.user_order_name);
		holder.orderSure = (TextView) convertView.findViewById(R.id.order_sure);
		holder.qxOrder = (TextView) convertView.findViewById(R.id.qx_order);
		holder.productGrid = (ScrollGridView) convertView.findViewById(R.id.product_grid);
		holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
		holder.proDetailsLayout = (LinearLayout) convertView.findViewById(R.id.pro_detail_layout);
		holder.tvPayType = (TextView) convertView.findViewById(R.id.user_order_pay_status);
		return holder;
	}

	/**
	 * Casting the tag to ViewHolder means the tag must be the object createViewHolder returned.
	 */
	@Override
	protected void bindView(Object tag, int position, View convertView) {
		ViewHolder holder = (ViewHolder) tag;
		// Final so that the click listeners below capture the order bound at this position.
		final PtddWaitingListEntity.WaitingList waitingList = (PtddWaitingListEntity.WaitingList)result.get(position);
		holder.userOrderName.setText(waitingList.cusName);
		holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(waitingList.createTime)));
		holder.orderPrice.setText("¥" + waitingList.payPrice);
		holder.orderTotalCount.setText(waitingList.proNum);
		holder.userOrderAddress.setText(waitingList.address);//地址
		holder.productGrid.setClickable(false);
		holder.productGrid.setPressed(false);
		holder.productGrid.setEnabled(false);
		// Up to three pictures are used as they are, with the more-pictures marker hidden: 2
		// pictures give a grid of 2, and an empty list gives an empty grid. orderProPicDtos must
		// not be null.
		if(waitingList.orderProPicDtos.size()<=3){
			holder.moreProImg.setVisibility(View.GONE);
			PtddProductImgAdapter gridViewAdapter = new PtddProductImgAdapter(mContext, waitingList.orderProPicDtos);
			holder.productGrid.setAdapter(gridViewAdapter);
		}else{
			holder.moreProImg.setVisibility(View.VISIBLE);
			// Swapping in a new list instead of clearing leaves the list handed to an earlier
			// row's grid adapter untouched; the first such bind fills the initial empty list.
			if(orderProPicShowCount.size()>0){
				orderProPicShowCount = new ArrayList<>();
			}
			// Only id and picture of entries 0 to 2 are copied, so with 7 pictures the grid shows
			// three and the marker stands for the other four.
			for(int i=0;i<3;i++){
				orderProPic=new PtddWaitingListEntity.OrderProPic();
				orderProPic.id=waitingList.orderProPicDtos.get(i).id;
				orderProPic.picture=waitingList.orderProPicDtos.get(i).picture;
				orderProPicShowCount.add(orderProPic);
			}
			PtddProductImgAdapter gridViewAdapter = new PtddProductImgAdapter(mContext, orderProPicShowCount);
			holder.productGrid.setAdapter(gridViewAdapter);
		}
		holder.qxOrder.setVisibility(View.GONE);
		holder.orderSure.setText("确认发货");
		// Listeners are set again on each bind so that a reused row view reports its current
		// position and order.
		holder.orderSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener!=null){
					itemClickListener.onOrderSureClick(position,waitingList.id);
				}
			}
		});
		holder.proDetailsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener!=null){
					itemClickListener.onItemClick(position,waitingList.id);
				}
			}
		});
		holder.tvPayType.setText(waitingList.payName);
	}
}
