/*
 * Shows message summaries in a list and opens a details screen when a row is tapped.
 * createViewHolder finds the row views once. bindView fills title, content and date, picks an icon
 * from the message type, and sets a click handler that opens one of two details activities
 * depending on that type.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.MessageDetailsActivity;
import com.veltanex.leyou_odp.feas.activity.MessageDetailsQdActivity;
import com.veltanex.leyou_odp.feas.response.MessageEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class MessageAdapter<T> extends BaseCommonAdapter<T> {
	
	private Context mContext;
	private List<T> result;
	
	/**
	 * Keeps the same list reference so bindView can read items by position. The context must be an
	 * Activity, because the click handler casts it to one.
	 */
	public MessageAdapter(Context context, List<T> list) {
		super(context, R.layout.message_items, list);
		this.result = list;
		this.mContext = context;
	}
	@Override
	protected Object createViewHolder(View rowView, Object tag) {
		ViewHolder holder = new ViewHolder();
		holder.messageTitle  = (TextView) rowView.findViewById(R.id.message_title);
		holder.dateText = (TextView) rowView.findViewById(R.id.date_text);
		holder.orderType = (TextView) rowView.findViewById(R.id.order_type);
		holder.messageIcon = (ImageView) rowView.findViewById(R.id.message_icon);
		holder.itemsLayout = (LinearLayout) rowView.findViewById(R.id.items_layout);
		return holder;
	}

	/**
	 * Each element is cast to MessageEntity.MessageData, so the list must hold only that type.
	 */
	@Override
	protected void bindView(Object tag, int position, View view) {
		ViewHolder   viewHolder = (ViewHolder) tag;
		final MessageEntity.MessageData messageData = (MessageEntity.MessageData) result.get(position);
		viewHolder.messageTitle.setText(messageData.title);
		viewHolder.orderType.setText(messageData.content);
		viewHolder.dateText.setText(messageData.date);
		// The icon is chosen by type code. WL, XT, HD and XP each have their own icon, while QD
		// and COUPON_ADVENT share icon_msg_act. Any other code sets no icon.
		if(messageData.type.equals("WL")){
			viewHolder.messageIcon.setImageResource(R.mipmap.wl_msg_icon);
		}else if(messageData.type.equals("XT")){
			viewHolder.messageIcon.setImageResource(R.mipmap.xt_msg_icon);
		}else if(messageData.type.equals("HD")){
			viewHolder.messageIcon.setImageResource(R.mipmap.cuxiao);
		}else if(messageData.type.equals("XP")){
			viewHolder.messageIcon.setImageResource(R.mipmap.xinpin);
		}else if (TextUtils.equals(messageData.type,"QD")){
			viewHolder.messageIcon.setImageResource(R.drawable.icon_msg_act);
		}else if (TextUtils.equals(messageData.type,"COUPON_ADVENT")){
			//优惠券通知 图标
			viewHolder.messageIcon.setImageResource(R.drawable.icon_msg_act);
		}
		// QD messages open MessageDetailsQdActivity with the fixed title 抢单消息. Every other type
		// opens MessageDetailsActivity with the message's type and title as extras, which that
		// screen can use to choose what to load.
		viewHolder.itemsLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (TextUtils.equals(messageData.type, "QD")){
					Intent intent = new Intent(mContext, MessageDetailsQdActivity.class);
					intent.putExtra("message_title", "抢单消息");
					UiUtils.startActivity((Activity)mContext,intent);
				}else {
					Intent intent = new Intent(mContext, MessageDetailsActivity.class);
					intent.putExtra("type", messageData.type);
					intent.putExtra("title", messageData.title);
					UiUtils.startActivity((Activity)mContext,intent);
				}
			}
		});
	}
	/**
	 * Row views found once in createViewHolder and reused by bindView.
	 */
	private class ViewHolder{
		public TextView messageTitle;
		public TextView dateText;
		public TextView orderType;
		public ImageView messageIcon;
		public LinearLayout itemsLayout;
	}
}
