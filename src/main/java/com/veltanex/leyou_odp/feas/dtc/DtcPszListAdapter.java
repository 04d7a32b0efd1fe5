/*
 * Lists orders in delivery, one row per order, showing the customer, creation time, paid price,
 * product count, address, payment name and up to three product thumbnails. BaseCommonAdapter
 * inflates waiting_list_items, createViewHolder looks up the row views, and bindView fills them
 * for a position from the results list. Clicks on the detail area and on the confirm button are
 * forwarded, with the row position and order id, to an ItemClickListener set through
 * setItemClickListener. The thumbnail preview list is a field shared across bind calls.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.adapter.PtddProductImgAdapter;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 派送中 适配器
 */

public class DtcPszListAdapter<T> extends BaseCommonAdapter<T> {
    private  Context mContext;
    private  DisplayImageOptions imageOptions;
    private List<T> result;
    private List<PtddWaitingListEntity.OrderProPic> orderProPicShowCount = new ArrayList<>();
    /**
     * Scratch reference to the copy being added; it carries no state between rows.
     */
    private PtddWaitingListEntity.OrderProPic orderProPic;
    private ItemClickListener itemClickListener;

    public  DtcPszListAdapter(Context context, List<T> results) {
        super(context, R.layout.waiting_list_items, results);
        result = results;
        mContext = context;
        imageOptions = new  DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.commodity_ic) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.commodity_ic) // 设置图片加载/解码过程中错误时候显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片的显示比例
                .cacheOnDisk(true)
                .cacheInMemory(true).build();
    }

    /**
     * The listener is read when a button is clicked, not when the row is bound, so setting it
     * after rows are shown still takes effect; with none set, clicks do nothing.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected Object createViewHolder(View convertView, Object object) {
        // Looks up each row view once and keeps it in the holder that bindView later receives and
        // casts back.
        ViewHolder holder = new ViewHolder();
        holder.moreProImg = (ImageView) convertView.findViewById(R.id.more_pro_img);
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

    @Override
    protected void bindView(Object viewHolder, final int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The results list must hold PtddWaitingListEntity.WaitingList objects, since each element
        // is cast to that type; any other element type throws ClassCastException.
        final PtddWaitingListEntity.WaitingList waitingList = (PtddWaitingListEntity.WaitingList) result.get(position);
        holder.userOrderName.setText(waitingList.cusName);
        // createTime is parsed with Long.valueOf, so a null or non-numeric value throws
        // NumberFormatException while binding.
        holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(waitingList.createTime)));
        holder.orderPrice.setText("¥" + waitingList.payPrice);
        holder.orderTotalCount.setText(waitingList.proNum);
        holder.userOrderAddress.setText(waitingList.address);

        // The thumbnail grid is made unclickable, unpressed and disabled so it does not react to
        // presses itself.
        holder.productGrid.setClickable(false);
        holder.productGrid.setPressed(false);
        holder.productGrid.setEnabled(false);

        // orderProPicDtos must not be null. With two products the grid shows both and the more
        // indicator is hidden; with five, the indicator shows and the grid gets copies of the id
        // and picture of the first three entries.
        if (waitingList.orderProPicDtos.size() <= 3) {
            holder.moreProImg.setVisibility(View.GONE);
            holder.productGrid.setAdapter(new PtddProductImgAdapter(mContext, waitingList.orderProPicDtos));
        } else {
            holder.moreProImg.setVisibility(View.VISIBLE);
            // A used preview list is replaced by a new one before filling, so it never holds more
            // than three entries and earlier rows keep their own list.
            if (orderProPicShowCount.size() > 0) {
                orderProPicShowCount = new ArrayList<>();
            }
            for (int i = 0; i < 3; i++) {
                orderProPic = new PtddWaitingListEntity.OrderProPic();
                orderProPic.id = waitingList.orderProPicDtos.get(i).id;
                orderProPic.picture = waitingList.orderProPicDtos.get(i).picture;
                orderProPicShowCount.add(orderProPic);
            }
            // Every row with more than three products gets an adapter over its own preview list.
            holder.productGrid.setAdapter(new PtddProductImgAdapter(mContext, orderProPicShowCount));
        }

        // The cancel view is always hidden here, and the confirm button starts visible before the
        // role check decides.
        holder.qxOrder.setVisibility(View.GONE);
        holder.orderSure.setVisibility(View.VISIBLE);
        // The role is read from stored settings on every bind; when it equals ZDDH the confirm
        // button is hidden, otherwise it is shown with the text 送货完成.
        String role = PreferenceSettings.getSettingString(mContext
                , PreferenceSettings.SettingsField.ORDER_FINISH_ROLE,"");
        if (TextUtils.equals(role, "ZDDH")) {
            holder.orderSure.setVisibility(View.GONE);
        } else {
            holder.orderSure.setVisibility(View.VISIBLE);
            holder.orderSure.setText("送货完成");
        }
        // Listeners are set again on every bind, so a recycled row reports its current position
        // and the order id of the row just bound.
        holder.orderSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onOrderSureClick(position, waitingList.id);
                }
            }
        });
        holder.proDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, waitingList.id);
                }
            }
        });
        holder.tvPayType.setText(waitingList.payName);
    }

    /**
     * Private holder filled by createViewHolder and cast back in bindView.
     */
    private class ViewHolder {
        public ImageView moreProImg;
        public TextView orderPrice;
        public TextView orderTotalCount;
        public TextView userOrderAddress;
        public TextView userOrderName;
        public LinearLayout proDetailsLayout;
        public TextView orderSure;
        public TextView qxOrder;
        public TextView orderTime;
        public TextView tvPayType;
        public ScrollGridView productGrid;
    }

    /**
     * Callbacks receive the row position and the order id; this adapter calls onItemClick and
     * onOrderSureClick.
     */
    public interface ItemClickListener {
        void onItemClick(int position, String id);

        void onOrderSureClick(int position, String id);

        void onRevokeClick(int position, String id);
    }

}
