/*
 * Lists an order's items with one checkbox each so that goods can be picked. The check state lives
 * in each item's selected field, so the caller reads the choice directly from the list it passed
 * in. getView reuses rows through a ViewHolder, and tapping a checkbox flips that item's flag and
 * redraws the list.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;

import java.util.List;

public class OrderCancelReasonGoodsChooseListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * The caller's own list is stored, and checkbox taps write into its items.
     */
    private final List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list;
    private final Activity activity;

    public OrderCancelReasonGoodsChooseListAdapter(Activity activity, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> list) {
        this.activity = activity;
        this.list = list;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the item, so callers must index list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when none is recycled; recycled rows carry their ViewHolder in
        // the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_goods_list_can_select_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivSelect = convertView.findViewById(R.id.iv_select);

            viewHolder.ivImg = convertView.findViewById(R.id.list_item_product_img);
            viewHolder.tvName = convertView.findViewById(R.id.list_item_product_sp_name);
            viewHolder.tvSpec = convertView.findViewById(R.id.list_item_product_sp_spec);
            viewHolder.tvPrice = convertView.findViewById(R.id.list_item_product_sp_price);
            viewHolder.tvNum = convertView.findViewById(R.id.list_item_product_sp_num);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        PicassoUtils.loadImg(list.get(position).skuImage, viewHolder.ivImg);
        viewHolder.tvName.setText(list.get(position).skuName);
        // The spec text is always blanked, which also clears any text left in a recycled row.
        viewHolder.tvSpec.setText("");
        viewHolder.tvPrice.setText(list.get(position).invoicePrice);
        // Quantity is shown with a leading x; for example, amount 3 shows x3.
        viewHolder.tvNum.setText("x" + list.get(position).amount);

        // Both branches set the image, so a recycled row never keeps the previous item's checkbox
        // state.
        if (list.get(position).selected) {
            viewHolder.ivSelect.setImageResource(R.drawable.iv_checkbox_checked);
        } else {
            viewHolder.ivSelect.setImageResource(R.drawable.iv_checkbox_unchecked);
        }
        // A new listener is set on every bind so it captures this call's position and not the one
        // the recycled row was first built for.
        viewHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(position).selected = !list.get(position).selected;
                // Redrawing the rows makes the checkbox image follow the new flag.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class ViewHolder {
        ImageView ivSelect;
        ImageView ivImg;
        TextView tvName;
        TextView tvSpec;
        TextView tvPrice;
        TextView tvNum;
    }
}
