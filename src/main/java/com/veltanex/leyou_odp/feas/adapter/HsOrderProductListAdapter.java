/*
 * Lists the products of a customer order in sjhs_product_list_items rows, each showing the product
 * name and its amount prefixed with X, such as X3 for an amount of 3. The constructor also builds
 * image options. Callers may register an ItemClickListener for order confirmation, delivery finish
 * and distribution actions. bindView itself fills only the two text views.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.CustomerOrderListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HsOrderProductListAdapter<T> extends BaseCommonAdapter<T> {

    private List<T> result;
    private Context mContext;
    private DisplayImageOptions imageOptions;
    private ItemClickListener itemClickListener;

    /**
     * Each callback receives an int and an order id, and the distribution callback also receives a
     * stock mobile number and a stock telephone.
     */
    public interface ItemClickListener {
        void onOrderSureClick(int i, String orderId);

        void onDeliveryFinishClick(int i, String orderId);

        void onDistributionClick(int i, String orderId, String stockMobile, String stockTel);
    }

    /**
     * Replaces any previously set listener; passing null clears it.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public HsOrderProductListAdapter(Context mContext, List<T> result) {
        super(mContext, R.layout.sjhs_product_list_items, result);
        this.result = result;
        this.mContext = mContext;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic)
                .showImageForEmptyUri(R.mipmap.commodity_ic)
                .showImageOnFail(R.mipmap.commodity_ic)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).cacheInMemory(true)
                .build();
    }

    @Override
    protected Object createViewHolder(View convertView, Object item) {
        ViewHolder holder = new ViewHolder();
        holder.productNum = (TextView) convertView.findViewById(R.id.order_product_num);
        holder.productName = (TextView) convertView.findViewById(R.id.order_product_name);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Every element of result must be a CustomerOrderListEntity.OrderProduct or this cast
        // fails.
        final CustomerOrderListEntity.OrderProduct product = (CustomerOrderListEntity.OrderProduct) result.get(position);
        holder.productName.setText(product.productName);
        holder.productNum.setText("X" + product.amount);
    }


    private static class ViewHolder {
        public TextView productName, productNum;
    }
}
