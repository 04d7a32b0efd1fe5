/*
 * Backs the detail screen's product ListView with one row per product, showing its name, its count
 * and a grid of its images. Rows are recycled through a ViewHolder kept in the view tag. Each bind
 * gives the row's grid a new BcProductImgAdapter over that product's image list.
 */
package com.veltanex.leyou_odp.feas.bc_order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BcOrderDetailEntity;
import com.veltanex.leyou_odp.feas.tools.ScrollGridView;

import java.util.List;

public class BcOrderDetailListAdapter extends BaseAdapter {

    private final List<BcOrderDetailEntity.BcOrderDetailData.ProductData> productData;
    private final LayoutInflater inflater;
    private Context context;

    public BcOrderDetailListAdapter(Context context, List<BcOrderDetailEntity.BcOrderDetailData.ProductData> productData) {
        this.inflater = LayoutInflater.from(context);
        this.productData = productData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return productData == null ? 0 : productData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bc_order_detail_list, parent, false);
            holder = new ViewHolder();
            holder.tvProName = (TextView) convertView.findViewById(R.id.tv_pro_name);
            holder.tvProCount = (TextView) convertView.findViewById(R.id.tv_pro_count);
            holder.productImage = (ScrollGridView) convertView.findViewById(R.id.product_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BcOrderDetailEntity.BcOrderDetailData.ProductData data = productData.get(position);
        holder.tvProName.setText(data.productName);
        holder.tvProCount.setText("商品数量:" + data.productCount + "瓶");
        // A new adapter is built on every bind, so a recycled row never shows the images of the
        // product it held before.
        holder.productImage.setAdapter(new BcProductImgAdapter(context, data.images));
        return convertView;
    }

    private class ViewHolder {
        TextView tvProCount;
        TextView tvProName;
        ScrollGridView productImage;
    }
}
