/*
 * Shows delivery orders waiting to be completed, one row per order, through BaseCommonAdapter's
 * createViewHolder and bindView hooks. bindView fills in the customer, time, price, count, address
 * and payment name. It also feeds a non-clickable nested grid with at most three product
 * thumbnails through a new PtddProductImgAdapter. The confirm button is shown or hidden according
 * to a stored role setting. Taps on it or on the detail area go to ItemClickListener with the row
 * position and order id.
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
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class PtddPszListAdapter<T> extends BaseCommonAdapter<T> {

    private ItemClickListener itemClickListener;
    /**
     * This is the same list passed to the base; bindView casts each element to WaitingList.
     */
    private List<T> result; // list
    private Context mContext;

    private DisplayImageOptions imageOptions;

    public PtddPszListAdapter(Context context, List<T> result) {
        super(context, R.layout.waiting_list_items, result);
        this.result = result;
        this.mContext = context;

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic) // 加载中设置默认图片
                .showImageForEmptyUri(R.mipmap.commodity_ic) // url为空时设置默认图片
                .showImageOnFail(R.mipmap.commodity_ic) // 加载失败时设置默认图片
                .bitmapConfig(Bitmap.Config.RGB_565) // 格式
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片缩放格式
                .cacheOnDisk(true) // 开启磁盘缓存
                .cacheInMemory(true) // 开启内存缓存
                .build();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Scratch field filled while copying thumbnails in bindView; it holds nothing meaningful
     * outside a bind.
     */
    private PtddWaitingListEntity.OrderProPic orderProPic;

    private List<PtddWaitingListEntity.OrderProPic> orderProPicShowCount = new ArrayList<>();

    @Override
    protected Object createViewHolder(View view, Object viewHolder) {

        // Looks up every view of the row once; bindView then writes to all of them on each bind.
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
    protected void bindView(Object viewHolder, int position, View convertView) {
        ViewHolder hold = (ViewHolder) viewHolder;
        // Declared final so the click listeners below capture this row's order.
        final PtddWaitingListEntity.WaitingList waitingList = (PtddWaitingListEntity.WaitingList) result.get(position);
        // 玩家姓名
        hold.userOrderName.setText(waitingList.cusName);
        // 下单时间
        hold.orderTime.setText(DateUtils.getDateTime(Long.valueOf(waitingList.createTime)));
        // 订单价格
        hold.orderPrice.setText("¥" + waitingList.payPrice);
        // 商品数量
        hold.orderTotalCount.setText(waitingList.proNum);
        // 玩家地址
        hold.userOrderAddress.setText(waitingList.address);

        // 禁止 GridView 触摸和点击
        hold.productGrid.setClickable(false);
        hold.productGrid.setPressed(false);
        hold.productGrid.setEnabled(false);
        // 有图片数量超过三张的时候显示省略号
        if (waitingList.orderProPicDtos.size() <= 3) {
            hold.moreProImg.setVisibility(View.GONE);
            // 图片加载
            hold.productGrid.setAdapter(new PtddProductImgAdapter<>(mContext, waitingList.orderProPicDtos));
        } else {
            hold.moreProImg.setVisibility(View.VISIBLE);
            // 每行使用独立的列表，避免其他行的图片适配器数据被清空
            orderProPicShowCount = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                // A fresh object per thumbnail receives only the id and picture of the original.
                orderProPic = new PtddWaitingListEntity.OrderProPic();
                orderProPic.id = waitingList.orderProPicDtos.get(i).id;
                orderProPic.picture = waitingList.orderProPicDtos.get(i).picture;
                orderProPicShowCount.add(orderProPic);
            }
            // 图片加载
            hold.productGrid.setAdapter(new PtddProductImgAdapter<>(mContext, orderProPicShowCount));
        }

        // The revoke button is hidden in every row, whatever the order's state.
        hold.qxOrder.setVisibility(View.GONE); // 隐藏撤销订单
        // The role is read from preferences on every bind; with no stored value, the default ""
        // differs from "ZDDH", so the button is shown.
        if (TextUtils.equals(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, ""), "ZDDH")) {
            hold.orderSure.setVisibility(View.GONE); // 隐藏且不更新
        } else {
            hold.orderSure.setVisibility(View.VISIBLE);
            hold.orderSure.setText("送货完成");// 送货完成
        }
        // The listener is attached even when the button is hidden; with no listener set, taps do
        // nothing.
        hold.orderSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    // 订单确认回调
                    itemClickListener.onOrderSureClick(position, waitingList.id);
                }
            }
        });

        hold.proDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    // 点击列表项回调
                    itemClickListener.onItemClick(position, waitingList.id);
                }
            }
        });
        hold.tvPayType.setText(waitingList.payName);
    }

    /**
     * Cached views of one order row, filled once in createViewHolder.
     */
    private class ViewHolder {
        public ImageView moreProImg;
        public TextView userOrderName, orderPrice, orderTotalCount, qxOrder, orderSure, userOrderAddress, orderTime, tvPayType;
        public ScrollGridView productGrid; // 订单关联的商品图片
        public LinearLayout proDetailsLayout;
    }

    // 订单列表项的接口回调
    public interface ItemClickListener {
        void onRevokeClick(int position, String orderId);//撤销订单的回调

        void onOrderSureClick(int position, String orderId);//出库\送货完成的回调

        void onItemClick(int position, String orderId);//点击列表项的整体事件
    }

}
