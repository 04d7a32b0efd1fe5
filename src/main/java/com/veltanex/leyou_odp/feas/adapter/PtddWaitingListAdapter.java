/*
 * Fills order rows with the customer, time, price, count, address, payment name and at most three
 * product thumbnails, and adds a batch-selection mode chosen at construction. In that mode each
 * row shows a status icon. When a selected customer id is given, only rows of that customer can be
 * marked. Marking flips a flag stored on the row entity itself, then redraws the list and reports
 * the row through ItemClickListener. createViewHolder collects the views, and bindView, which
 * receives that holder as its tag, fills them and wires the taps.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class PtddWaitingListAdapter<T> extends BaseCommonAdapter<T> {
	/**
	 * Shared with the base class; elements are cast to WaitingList by position, and bindView's
	 * selection handler writes the batch flag back into them.
	 */
	private List<T> result;
	private Context mContext;
	private DisplayImageOptions imageOptions;
	/**
	 * Scratch list for rows with more than three images; each such bind fills a fresh list that
	 * no other row shares.
	 */
	private List<PtddWaitingListEntity.OrderProPic> orderProPicShowCount = new ArrayList<>();
	/**
	 * Scratch object reused by the copy loop in bindView.
	 */
	private PtddWaitingListEntity.OrderProPic orderProPic;
	private ItemClickListener itemClickListener;
	/**
	 * Set only in the constructor: true shows the selection icon on every row, false hides it on
	 * every row.
	 */
	private boolean isEditStatus = false;//代接单 批量接单-编辑 做一些按钮的显示隐藏等操作
	/**
	 * Set only in the constructor and never changed here; when null or empty any row can be
	 * marked, otherwise only rows whose customerId equals it.
	 */
	private String customerIdSelected;//批量接单-单子选中后会产生这个客户ID，只能同一客户下的单子才可点击
	
	
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	public interface ItemClickListener {
		void onOrderSureClick(int position, String id);
		void onItemClick(int position,String id);
		void onRevokeClick(int position,String id);
		/**
		 * Called only after the row's selection flag has been flipped and notifyDataSetChanged has
		 * run.
		 */
		void onBactchOrderChoose(int position,String id);//批量接单选中单子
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
		public ImageView ivStatus;
	}
	
	public PtddWaitingListAdapter(Context context, List<T> data,boolean isEditStatus,String customerIdSelected) {
	    // The layout with the selection icon; createViewHolder looks it up as iv_status.
	    super(context, R.layout.waiting_list_items_with_choose_style, data);
	    result = data;
	    mContext = context;
		this.isEditStatus=isEditStatus;
	    this.customerIdSelected=customerIdSelected;
	    // The commodity icon stands in while loading, for an empty URI and on failure; decoding
	    // uses RGB_565 with in-sample scaling and caching on disk and in memory.
	    imageOptions = new DisplayImageOptions.Builder()
	    		.showImageOnLoading(R.mipmap.commodity_ic)  
	    		.showImageForEmptyUri(R.mipmap.commodity_ic)  
	    		// 设置图片Uri为空或是错误的时候显示的图片  
	    		.showImageOnFail(R.mipmap.commodity_ic)  
	    		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片解码配置  
	    		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)  
	    		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中  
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
		holder.ivStatus = convertView.findViewById(R.id.iv_status);
	    return holder;
	}
	
	/**
	 * The tag is the holder built by createViewHolder, cast back here.
	 */
	@Override
	protected void bindView(Object tag, int position, View convertView) {
	    ViewHolder holder = (ViewHolder) tag;
	    // Captured by every listener below, so a tap acts on the entity bound in this call.
	    final PtddWaitingListEntity.WaitingList waitingList = (PtddWaitingListEntity.WaitingList)result.get(position);
		holder.userOrderName.setText(waitingList.cusName);
	    holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(waitingList.createTime)));
	    holder.orderPrice.setText("¥" + waitingList.payPrice);
	    holder.orderTotalCount.setText(waitingList.proNum);
	    holder.userOrderAddress.setText(waitingList.address);//地址
	    holder.productGrid.setClickable(false);
	    holder.productGrid.setPressed(false);
	    holder.productGrid.setEnabled(false);
	    // At most three pictures go into the grid as they are, with the marker hidden; 0 pictures
	    // give an empty grid. The picture list must be non-null.
	    if(waitingList.orderProPicDtos.size()<=3){
	        holder.moreProImg.setVisibility(View.GONE);
	        PtddProductImgAdapter gridViewAdapter = new PtddProductImgAdapter(mContext, waitingList.orderProPicDtos);
	        holder.productGrid.setAdapter(gridViewAdapter);
	    }else{
	        holder.moreProImg.setVisibility(View.VISIBLE);
	        // A new list replaces a non-empty one instead of being cleared, so the list given to a
	        // previous row's grid adapter is left as it was.
	        if(orderProPicShowCount.size()>0){
	            orderProPicShowCount = new ArrayList<>();
	        }
	        // Copies id and picture of the first three entries only; for 5 pictures the grid shows
	        // three and the marker is visible.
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
	    holder.qxOrder.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            itemClickListener.onRevokeClick(position,waitingList.id);
	        }
	    });
	    // Both handlers check for a listener and pass the position and order id captured in this
	    // bind.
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

	    // Each branch sets the icon's visibility, because a reused view may come from a row bound
	    // in the other mode.
	    if (isEditStatus) {//若是编辑状态--即批量接单
			// With customerIdSelected "A", a row of customer "B" gets the unable icon and is
			// disabled; a row of "A", or any row when nothing is selected, is enabled and shows
			// its own flag.
			holder.ivStatus.setVisibility(View.VISIBLE);
			//客户ID为空 或 客户ID与已选中的一致 可选；反之不可选
			if (!TextUtils.isEmpty(customerIdSelected)&&!TextUtils.equals(customerIdSelected, waitingList.customerId)) {
				holder.ivStatus.setImageResource(R.drawable.icon_unable);
				holder.ivStatus.setEnabled(false);
			} else {
				holder.ivStatus.setEnabled(true);

				if (waitingList.isBatchAcceptSelected) {
					holder.ivStatus.setImageResource(R.drawable.icon_select_ok);
				} else {
					holder.ivStatus.setImageResource(R.drawable.icon_select_no);
				}
			}
			// The tap tests the customer rule again. If the row is allowed, the entity's flag
			// flips and notifyDataSetChanged redraws every icon from the flags. The listener is
			// then called without a null check, so one must be set before edit mode is shown.
			holder.ivStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(customerIdSelected) && !TextUtils.equals(customerIdSelected, waitingList.customerId)) {
						UiUtils.showCrouton(mContext, "不可选");
					} else {
						waitingList.isBatchAcceptSelected = !waitingList.isBatchAcceptSelected;
						notifyDataSetChanged();
						itemClickListener.onBactchOrderChoose(position, waitingList.id);
					}
				}
			});

		} else {
			holder.ivStatus.setVisibility(View.GONE);
		}
	}
}
