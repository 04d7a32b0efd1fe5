/*
 * Fills rows of a read-only order list with the customer, time, price, item count, address,
 * payment name and at most three product thumbnails, while both action buttons stay hidden.
 * createViewHolder gathers each row's views into a holder. bindView receives that holder as its
 * tag and fills it from the WaitingList at the position. The only tap handled is on the detail
 * area, which is forwarded with the position and the order id to an optional listener.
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

public class PtddYwcListAdapter<T> extends BaseCommonAdapter<T> {
    /**
     * Same list passed to the base class; each element is cast to WaitingList in bindView, so none
     * may be of another type.
     */
    private List<T> result;
    private Context mContext;
    /**
     * Built in the constructor; bindView here loads no images through it.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Scratch list, replaced with a fresh list and filled for each row with more than three images.
     */
    private List<PtddWaitingListEntity.OrderProPic> orderProPicShowCount = new ArrayList<>();
    /**
     * Holds whichever picture copy the loop in bindView made last.
     */
    private PtddWaitingListEntity.OrderProPic orderProPic;
    /**
     * Null until setItemClickListener runs; the one tap handler checks for null first.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * Reports the tapped row's position and order id; it is the only callback this list offers.
     */
    public interface ItemClickListener {
        void onItemClick(int position, String id);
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

    public PtddYwcListAdapter(Context context, List<T> data) {
        // Shares its row layout with other order lists and hides that layout's buttons in
        // bindView.
        super(context, R.layout.waiting_list_items, data);
        result = data;
        mContext = context;
        // Uses the commodity icon as the loading, empty and failure image, RGB_565 decoding,
        // in-sample scaling, and caching in memory and on disk.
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
     * bindView casts its tag to ViewHolder, so it relies on receiving the holder that
     * createViewHolder made for the same view.
     */
    @Override
    protected void bindView(Object tag, int position, View convertView) {
        ViewHolder holder = (ViewHolder) tag;
        final PtddWaitingListEntity.WaitingList waitingList = (PtddWaitingListEntity.WaitingList)result.get(position);
        holder.userOrderName.setText(waitingList.cusName);
        // The creation time goes through Long.valueOf before DateUtils formats it.
        holder.orderTime.setText(DateUtils.getDateTime(Long.valueOf(waitingList.createTime)));
        holder.orderPrice.setText("¥" + waitingList.payPrice);
        holder.orderTotalCount.setText(waitingList.proNum);
        holder.userOrderAddress.setText(waitingList.address);//地址
        // Disabled and unclickable, the grid does not react to presses on its thumbnails.
        holder.productGrid.setClickable(false);
        holder.productGrid.setPressed(false);
        holder.productGrid.setEnabled(false);
        // A list of three or fewer goes to the grid directly and the marker is hidden; an empty
        // list leaves the grid empty, and a null one cannot be sized.
        if(waitingList.orderProPicDtos.size()<=3){
            holder.moreProImg.setVisibility(View.GONE);
            PtddProductImgAdapter gridViewAdapter = new PtddProductImgAdapter(mContext, waitingList.orderProPicDtos);
            holder.productGrid.setAdapter(gridViewAdapter);
        }else{
            holder.moreProImg.setVisibility(View.VISIBLE);
            // Replacing the list, rather than clearing it, keeps the previous row's grid adapter
            // from seeing its contents change.
            if(orderProPicShowCount.size()>0){
                orderProPicShowCount = new ArrayList<>();
            }
            // Fresh copies of the first three entries; with 4 pictures one is left out and the
            // marker shows.
            for(int i=0;i<3;i++){
                orderProPic=new PtddWaitingListEntity.OrderProPic();
                orderProPic.id=waitingList.orderProPicDtos.get(i).id;
                orderProPic.picture=waitingList.orderProPicDtos.get(i).picture;
                orderProPicShowCount.add(orderProPic);
            }
            PtddProductImgAdapter gridViewAdapter = new PtddProductImgAdapter(mContext, orderProPicShowCount);
            holder.productGrid.setAdapter(gridViewAdapter);
        }
        // Both buttons are hidden on each bind, so a reused view never shows them here.
        holder.qxOrder.setVisibility(View.GONE);
        holder.orderSure.setVisibility(View.GONE);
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
