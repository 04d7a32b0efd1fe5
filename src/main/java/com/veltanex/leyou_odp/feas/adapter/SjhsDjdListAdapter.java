/*
 * Binds one order per row of a list, and the order's status decides which details show, whether
 * the phone and address are masked, and the action button's label, enabled state and background.
 * createViewHolder caches the row's views in a ViewHolder that bindView then fills for a position.
 * A click on the action button is routed by the order's status to one of three callbacks on the
 * listener that the hosting screen supplies through setItemClickListener.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.CustomerOrderListEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SjhsDjdListAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * Holds the caller's list instance itself because bindView reads rows from it by position.
     */
    private List<T> list;
    private Context context;
    private DisplayImageOptions dio;
    /**
     * Must be set before any status button is clicked, because the click lambda calls it without a
     * null check.
     */
    private SjhsDjdListAdapter.ItemClickListener itemClickListener;

    public void setItemClickListener(SjhsDjdListAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SjhsDjdListAdapter(Context context, List<T> list) {
        super(context, R.layout.sjhs_djd_list_items, list);
        this.list = list;
        this.context = context;

        // The commodity placeholder is shown while loading, for an empty URI and on failure;
        // RGB_565 uses two bytes per pixel instead of four, and decoded images are cached both in
        // memory and on disk.
        dio = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.commodity_ic)
                .showImageForEmptyUri(R.mipmap.commodity_ic).showImageOnFail(R.mipmap.commodity_ic)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
                .cacheInMemory(true).build();
    }

    @Override
    protected Object createViewHolder(View convertView, Object item) {
        // Looks up each child view once per inflated row, so bindView can refill the same views
        // without repeated findViewById calls.
        ViewHolder holder = new ViewHolder();
        holder.orderProDetail = (ListView) convertView.findViewById(R.id.order_pro_detail);
        holder.orderPrice = (TextView) convertView.findViewById(R.id.order_price);
        holder.orderCreateTime = (TextView) convertView.findViewById(R.id.order_create_time);
        holder.orderReceiptAddress = (TextView) convertView.findViewById(R.id.order_receipt_address);
        holder.orderConsignee = (TextView) convertView.findViewById(R.id.order_consignee);
        holder.orderLinkPhone = (TextView) convertView.findViewById(R.id.order_link_phone);
        holder.orderDistance = (TextView) convertView.findViewById(R.id.tv_distance);
        holder.takePhone = (TextView) convertView.findViewById(R.id.take_phone);
        holder.orderStatusButton = (Button) convertView.findViewById(R.id.order_status_button);
        return holder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The cast assumes every element is a CustomerOrderList whatever T is; any other element
        // type fails here with ClassCastException.
        final CustomerOrderListEntity.CustomerOrderList customerOrderList = (CustomerOrderListEntity.CustomerOrderList) list.get(position);
        // Only status "0" shows the distance, hides take_phone, masks the phone and pads the
        // address with asterisks. Every branch sets visibility, text, enabled state and
        // background, so a recycled row keeps nothing from the order it showed before.
        // TextUtils.equals also accepts a null status.
        if (TextUtils.equals(customerOrderList.orderColaRelation.orderStatus, "0")) {
            viewHolder.orderDistance.setVisibility(View.VISIBLE);
            viewHolder.takePhone.setVisibility(View.GONE);
            // The distance is shown as received, so a value of "2.5" is rendered inside the fixed
            // prefix and the "km" suffix.
            viewHolder.orderDistance.setText("距您" + customerOrderList.orderColaRelation.distance + "km");
            viewHolder.orderLinkPhone.setText(phoneHide(customerOrderList.phone));
            viewHolder.orderStatusButton.setText("确认接单");
            viewHolder.orderStatusButton.setEnabled(true);
            viewHolder.orderReceiptAddress.setText(customerOrderList.address + "********");
            viewHolder.orderStatusButton.setBackgroundResource(R.drawable.order_status_btn_bg);
        } else if (TextUtils.equals(customerOrderList.orderColaRelation.orderStatus, "1")) {
            viewHolder.orderDistance.setVisibility(View.GONE);
            viewHolder.takePhone.setVisibility(View.VISIBLE);
            viewHolder.orderLinkPhone.setText(customerOrderList.phone);
            viewHolder.orderStatusButton.setText("开始配送");
            viewHolder.orderStatusButton.setEnabled(true);
            viewHolder.orderReceiptAddress.setText(customerOrderList.address);
            viewHolder.orderStatusButton.setBackgroundResource(R.drawable.order_status_btn_bg);
        } else if (TextUtils.equals(customerOrderList.orderColaRelation.orderStatus, "2")) {
            viewHolder.orderDistance.setVisibility(View.GONE);
            viewHolder.takePhone.setVisibility(View.VISIBLE);
            viewHolder.orderLinkPhone.setText(customerOrderList.phone);
            viewHolder.orderStatusButton.setText("确认配送完成");
            viewHolder.orderStatusButton.setEnabled(true);
            viewHolder.orderReceiptAddress.setText(customerOrderList.address);
            viewHolder.orderStatusButton.setBackgroundResource(R.drawable.order_status_btn_bg);
        } else {
            viewHolder.orderDistance.setVisibility(View.GONE);
            viewHolder.takePhone.setVisibility(View.VISIBLE);
            viewHolder.orderLinkPhone.setText(customerOrderList.phone);
            viewHolder.orderStatusButton.setText("已完成");
            viewHolder.orderStatusButton.setEnabled(false);
            viewHolder.orderReceiptAddress.setText(customerOrderList.address);
            viewHolder.orderStatusButton.setBackgroundResource(R.drawable.common_btn_grey);
        }
        viewHolder.orderConsignee.setText(customerOrderList.name);
        viewHolder.orderPrice.setText(customerOrderList.amount);
        // createTime must be a decimal number string, which DateUtils.getDate receives as a long;
        // null or non-numeric text makes parseLong throw NumberFormatException.
        long createTime = Long.parseLong(customerOrderList.createTime);
        viewHolder.orderCreateTime.setText(DateUtils.getDate(createTime));
        // The lambda captures this row's order and position and reads the status again at click
        // time, choosing the same callback as the branch that rendered the button.
        viewHolder.orderStatusButton.setOnClickListener(v -> {
            if (TextUtils.equals(customerOrderList.orderColaRelation.orderStatus, "0")) {
                itemClickListener.onOrderSureClick(position,customerOrderList.outOrderNo);
            }else if (TextUtils.equals(customerOrderList.orderColaRelation.orderStatus, "1")){
                itemClickListener.onDistributionClick(position,customerOrderList.outOrderNo,customerOrderList.orderColaRelation.distributionPhone,customerOrderList.orderColaRelation.distributionPerson);
            }else if (TextUtils.equals(customerOrderList.orderColaRelation.orderStatus, "2")){
                itemClickListener.onDeliveryFinishClick(position,customerOrderList.outOrderNo);
            }else {
                D.logi("com.veltanex",customerOrderList.orderColaRelation.orderStatus);
            }
        });
        // Each bind builds a fresh product adapter for the order and attaches it to the row's
        // inner ListView, replacing whatever a recycled row showed.
        final HsOrderProductListAdapter adaper = new HsOrderProductListAdapter<>(context,
                customerOrderList.orderProducts);
        viewHolder.orderProDetail.setAdapter(adaper);
    }

    // Masks the characters at index 3..6 of the phone number
    private static String phoneHide(String s) {
        // Example: "13812345678" keeps indices 0-2 and 7-10 and becomes "138****5678"; a
        // seven-character input such as "1234567" becomes "123****".
        StringBuilder s1 = new StringBuilder();
        // Null, empty or input of six or fewer characters skips the loop and returns an empty
        // string rather than the input, so the phone line shows blank.
        if (!TextUtils.isEmpty(s) && s.length() > 6) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (i < 3 || i > 6) {
                    s1.append(c);
                } else {
                    s1.append('*');
                }
            }
        }
        return s1.toString();
    }

    /**
     * Created in createViewHolder and cast back in bindView; its fields are the looked-up views of
     * one row.
     */
    private static class ViewHolder {
        public TextView orderDistance;
        public TextView takePhone;
        public TextView orderPrice;
        public TextView orderConsignee;
        public TextView orderLinkPhone;
        public TextView orderCreateTime;
        public TextView orderReceiptAddress;
        public ListView orderProDetail;
        public Button orderStatusButton;
    }

    /**
     * Implemented by the hosting screen. Each method gets the row position and the order's
     * outOrderNo, and onDistributionClick also gets the distribution phone and person stored on
     * the order.
     */
    public interface ItemClickListener {
        void onOrderSureClick(int position,String outOrderNo);
        void onDistributionClick(int position,String outOrderNo,String distributionPhone,String distributionPerson);
        void onDeliveryFinishClick(int position,String outOrderNo);
    }
}
