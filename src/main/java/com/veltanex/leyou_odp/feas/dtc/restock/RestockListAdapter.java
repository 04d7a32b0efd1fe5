/*
 * Binds one replenishment order per row of a BaseQuickAdapter list. For each DataBean, convert
 * writes the status label, shipment and sign-off numbers, order type text, finish time, case count
 * and amount into the row, and fills a small product image grid. Row views are found through the
 * inner ViewHolder, which is built fresh around the library holder's itemView on every bind. The
 * owning screen supplies the rows through the adapter's replaceData and addData.
 */
package com.veltanex.leyou_odp.feas.dtc.restock;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.adapter.ProductImgArrayAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ReplenishmentListOdpRespEntity;
import com.veltanex.leyou_odp.feas.response.WaitingList;

import java.util.ArrayList;
import java.util.List;

public class RestockListAdapter extends BaseQuickAdapter<ReplenishmentListOdpRespEntity.DataBean, BaseViewHolder> {

    private Context mContext;
    private SparseArray<CountDownTimer> countDownMap;
    private List<WaitingList.OrderProPic> orderProPicShowCount = new ArrayList<>();
    private CountDownTimer countDownTimer;

    /**
     * The context is kept only for building each row's image grid adapter, and the layout id given
     * to the base class is inflated for every row.
     */
    public RestockListAdapter(Context context) {
        super(R.layout.items_good_restock_list);
        mContext = context;
        countDownMap = new SparseArray<>();
    }


    @Override
    protected void convert(BaseViewHolder helper, ReplenishmentListOdpRespEntity.DataBean item) {
        // A new ViewHolder is built on each bind, so every findViewById lookup runs again each
        // time a row is bound or recycled.
        ViewHolder holder = new ViewHolder(helper.itemView);

        // Status codes "1" to "4" each pick a fixed label. An empty or unknown code clears the
        // text, which also removes a label left behind by a recycled row.
        if (TextUtils.isEmpty(item.replenishmentOrderStatus)) {
            holder.tvTypeStatus.setText("");
        } else {
            switch (item.replenishmentOrderStatus) {
                case "1":
                    holder.tvTypeStatus.setText("待补货");
                    break;
                case "2":
                    holder.tvTypeStatus.setText("补货中");
                    break;
                case "3":
                    holder.tvTypeStatus.setText("已完成");
                    break;
                case "4":
                    holder.tvTypeStatus.setText("ODP全配");
                    break;
                default:
                    holder.tvTypeStatus.setText("");
                    break;
            }
        }

        //装运单号
        if (TextUtils.isEmpty(item.shipmentNo)) {
            // An empty shipment number hides the whole line instead of showing the prefix alone,
            // and the view is made visible again for rows that have one.
            holder.tvOrderShipNo.setVisibility(View.GONE);
        } else {
            holder.tvOrderShipNo.setVisibility(View.VISIBLE);
            holder.tvOrderShipNo.setText("装运单号:" + item.shipmentNo);
        }
        //签收单号
        holder.tvOrderSignNo.setText("签收单号:" + item.orderCode);
        //订单描述
        if (TextUtils.isEmpty(item.replenishmentType)) {
            // replenishmentType "1" or "2" picks the description. An unknown non-empty type keeps
            // the view visible with empty text.
            holder.orderDesc.setVisibility(View.GONE);
        } else {
            holder.orderDesc.setVisibility(View.VISIBLE);
            switch (item.replenishmentType){
                case "1":
                    holder.orderDesc.setText("全部商品订单补货");
                    break;
                case "2":
                    holder.orderDesc.setText("部分商品补货");
                    break;
                default:
                    holder.orderDesc.setText("");
                    break;
            }
        }
        //完成时间
        holder.orderTime.setText(item.finishTime);
        //商品数量
        holder.tvCount.setText(TextUtils.isEmpty(item.amount)? "":"共"+item.amount+"箱");
        //补货金额
        holder.tvOrderPrice.setText("￥"+item.money);

        //商品图样式
        holder.productGrid.setClickable(false);
        // The grid is set non-clickable, unpressed and disabled so that it only displays images
        // and does not react to taps itself.
        holder.productGrid.setPressed(false);
        holder.productGrid.setEnabled(false);
        // A new image adapter is created on every bind from item.imageList.
        holder.productGrid.setAdapter(new ProductImgArrayAdapter(mContext, item.imageList));
        // 超过3张商品图时显示更多图标
        if (item.imageList.size() <= 3) {
            // imageList is read without a null check. With 4 images the more icon shows, and with
            // 3 or fewer it is hidden.
            holder.moreProImg.setVisibility(View.GONE);
        } else {
            holder.moreProImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row's child views, resolved once in the constructor against the itemView it wraps.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOrderSignNo, tvOrderShipNo, orderDesc,orderTime, tvCount, tvOrderPrice,tvTypeStatus;
        private ImageView ivIconType,moreProImg;
        private GridView productGrid;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIconType = itemView.findViewById(R.id.iv_icon_type);
            tvTypeStatus = itemView.findViewById(R.id.tv_type_status);
            tvOrderSignNo = itemView.findViewById(R.id.order_sign_no);
            tvOrderShipNo = itemView.findViewById(R.id.order_ship_no);
            orderDesc = itemView.findViewById(R.id.order_desc);
            orderTime = itemView.findViewById(R.id.order_time);
            productGrid = itemView.findViewById(R.id.product_grid);
            tvCount = itemView.findViewById(R.id.product_count);
            tvOrderPrice = itemView.findViewById(R.id.order_price_text);
            moreProImg = itemView.findViewById(R.id.more_pro_img);
        }
    }
}
