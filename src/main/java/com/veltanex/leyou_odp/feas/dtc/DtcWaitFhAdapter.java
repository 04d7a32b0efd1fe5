/*
 * Fills each row of a waiting-to-ship order list with customer name, order time, paid amount, item
 * count, address and payment name, plus a grid of up to three product pictures that does not react
 * to taps. createViewHolder looks up a row's views once, and bindView fills them for one position
 * from the list given to the constructor. A "more" icon appears when an order has more than three
 * pictures. The confirm-shipment button and the detail area pass the row position and order id to
 * the listener set through setItemClickListener; until a listener is set, both taps do nothing.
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

public class DtcWaitFhAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private DisplayImageOptions imageOptions;//图片加载器
    private Context mContext;
    private ItemClickListener itemClickListener;
    //展示图片数量限制
    private List<PtddWaitingListEntity.OrderProPic> orderProPicShowCount = new ArrayList<>();
    /**
     * Holds each picture copy as it is made; every copy is a new instance, so lists built for
     * earlier rows are not changed.
     */
    private PtddWaitingListEntity.OrderProPic orderProPic;

    public DtcWaitFhAdapter(Context context, List<T> result) {
        super(context, R.layout.waiting_list_items, result);
        this.result = result;
        mContext = context;
        imageOptions = new DisplayImageOptions.Builder()
                // 正在加载时显示的图片
                .showImageOnLoading(R.mipmap.commodity_ic)
                // 空Uri的时候显示的图片
                .showImageForEmptyUri(R.mipmap.commodity_ic)
                // 加载失败的时候显示的图片
                .showImageOnFail(R.mipmap.commodity_ic)
                //图片颜色设置
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 图片缩放方式
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                // 缓存到本地磁盘
                .cacheOnDisk(true)
                // 缓存在内存中
                .cacheInMemory(true).build();
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected Object createViewHolder(View view, Object convertView) {
        // The holder returned here is what bindView later receives as convertView, so bindView
        // reaches the views without searching the row again.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.moreProImg = (ImageView) view.findViewById(R.id.more_pro_img);//更多商品图标
        viewHolder.orderPrice = (TextView) view.findViewById(R.id.order_price_text);//实付金额
        viewHolder.orderTotalCount = (TextView) view.findViewById(R.id.product_count);//商品数量
        viewHolder.userOrderAddress = (TextView) view.findViewById(R.id.user_order_address);//地址
        viewHolder.userOrderName = (TextView) view.findViewById(R.id.user_order_name);//用户名
        viewHolder.orderSure = (TextView) view.findViewById(R.id.order_sure);//操作按钮
        viewHolder.qxOrder = (TextView) view.findViewById(R.id.qx_order);
        viewHolder.productGrid = (ScrollGridView) view.findViewById(R.id.product_grid);
        viewHolder.orderTime = (TextView) view.findViewById(R.id.order_time);//下单时间
        viewHolder.proDetailsLayout = (LinearLayout) view.findViewById(R.id.pro_detail_layout);
        viewHolder.tvPayType = (TextView) view.findViewById(R.id.user_order_pay_status);// 支付方式
        return viewHolder;
    }

    @Override
    protected void bindView(Object convertView, int position, View view) {
        ViewHolder holder = (ViewHolder) convertView;
        // The element is cast to WaitingList whatever T is, so the list passed in must hold that
        // type, or this throws ClassCastException.
        final PtddWaitingListEntity.WaitingList waitingList = (PtddWaitingListEntity.WaitingList) result.get(position);

        holder.userOrderName.setText(waitingList.cusName);//  昵称
        // If createTime is text, it must be a plain number before DateUtils can format it, or
        // Long.valueOf throws NumberFormatException.
        holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(waitingList.createTime)));//时间
        holder.orderPrice.setText("¥" + waitingList.payPrice);//金额
        holder.orderTotalCount.setText(waitingList.proNum);//商品数量

        holder.userOrderAddress.setText(waitingList.address);//地址

        // 设置网格控件不能点击
        holder.productGrid.setClickable(false);
        holder.productGrid.setPressed(false);
        holder.productGrid.setEnabled(false);
        // With three or fewer pictures the grid gets the order's own list and the icon is hidden,
        // e.g. 2 pictures shows both. With 5 pictures the else branch shows pictures 0 to 2 and
        // makes the icon visible. Each branch sets the icon's visibility itself, so a view bound
        // again never keeps the earlier state.
        if(waitingList.orderProPicDtos.size() <= 3){
            holder.moreProImg.setVisibility(View.GONE);
            PtddProductImgAdapter productImgAdapter = new PtddProductImgAdapter(mContext,waitingList.orderProPicDtos);
            holder.productGrid.setAdapter(productImgAdapter);
        }else{
            holder.moreProImg.setVisibility(View.VISIBLE);
            // A new list for each row keeps the pictures of an earlier row out of this one, and
            // leaves the earlier row's list as it is.
            if(orderProPicShowCount.size()>0){
                orderProPicShowCount = new ArrayList<>();
            }
            // Only id and picture are copied from each of the first three entries into new
            // OrderProPic objects; the order's own objects are not shared with the grid.
            for(int x=0; x<3;x++){
                orderProPic = new PtddWaitingListEntity.OrderProPic();
                orderProPic.id = waitingList.orderProPicDtos.get(x).id;
                orderProPic.picture = waitingList.orderProPicDtos.get(x).picture;
                orderProPicShowCount.add(orderProPic);
            }
            PtddProductImgAdapter productImgAdapter = new PtddProductImgAdapter(mContext,orderProPicShowCount);
            holder.productGrid.setAdapter(productImgAdapter);
        }

        // This list offers no cancel action, so the cancel view is hidden and the shared action
        // button is labelled as confirm shipment.
        holder.qxOrder.setVisibility(View.GONE);
        holder.orderSure.setText("确认发货");//确认按钮显示
        holder.orderSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // position and waitingList are captured at bind time, so a tap reports the row
                    // as it was when it was bound.
                    itemClickListener.onOrderSureClick(position,waitingList.id);
                }
            }
        });

        holder.proDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {// 点击跳转到订单详情
                    itemClickListener.onItemClick(position, waitingList.id);
                }
            }
        });

        //  显示支付方式
        holder.tvPayType.setText(waitingList.payName);

    }

    /**
     * bindView calls onItemClick from the detail area and onOrderSureClick from the confirm
     * button, each with the row position and the order id.
     */
    public interface ItemClickListener {
        void onItemClick(int position, String orderId);

        void onOrderSureClick(int position, String orderId);

        void onRevokeClick(int position, String orderId);
    }

    private class ViewHolder {
        // 更多商品显示
        public ImageView moreProImg;
        // 价格
        public TextView orderPrice;
        // 商品数量
        public TextView orderTotalCount;
        // 地址
        public TextView userOrderAddress;
        // 名字
        public TextView userOrderName;
        // 确认发货
        public TextView orderSure;
        // 取消订单
        public TextView qxOrder;
        // 点击跳转到订单详情
        public LinearLayout proDetailsLayout;
        // 名下商品图片
        public ScrollGridView productGrid;
        // 下单时间
        public TextView orderTime;
        // 支付方式
        public TextView tvPayType;
    }
}
