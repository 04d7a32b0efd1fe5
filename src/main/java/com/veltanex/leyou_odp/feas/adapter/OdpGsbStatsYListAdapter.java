/*
 * Binds each row of a rebate detail list. Every item is cast to RebateDetailList and fills a
 * validity time, an amount, used and unused balances and a description. The gsbType given at
 * construction picks how the amount is shown: "P" shows a product line with a count label, and "M"
 * hides the product line and shows a price with a yuan sign. Tapping a row opens
 * RebateOrderListActivity with the type and the row's finish-time range, unless the stored app
 * role is "DSD". The context is cast to Activity, so it must be one.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.RebateOrderListActivity;
import com.veltanex.leyou_odp.feas.response.RebateDetailList;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

/**
 * Odp 费用管理 预估费用
 */
public class OdpGsbStatsYListAdapter<T> extends BaseCommonAdapter<T> {
    /**
     * Only "P" and "M" change the product line and the amount label; any other value leaves those
     * views as the recycled row last had them. The same value is also passed on as the "gsb_type"
     * extra.
     */
    private String gsbType;

    /**
     * This is the same list handed to the superclass. bindView casts each item to
     * RebateDetailList, so any other element type throws ClassCastException.
     */
    private List<T> result;
    /**
     * Used both for string resources and, cast to Activity, to start the order list screen.
     */
    private Context mContext;

    public OdpGsbStatsYListAdapter(Context context, List<T> result,String gsbType) {
        super(context, R.layout.odp_gsb_stats_y_list_items, result);
        this.gsbType = gsbType;
        this.result = result;
        this.mContext = context;
    }

    @Override
    protected Object createViewHolder(View convertView, Object viewType) {
        ViewHolder holder = new ViewHolder();
        holder.layout = (LinearLayout) convertView.findViewById(R.id.odp_gsb_stats_y_list_item_layout);
        holder.dfTimeTv = (TextView) convertView.findViewById(R.id.odp_gsb_stats_y_list_items_df_time);
        holder.cpLayout = (LinearLayout) convertView.findViewById(R.id.odp_gsb_stats_y_list_items_cp);
        holder.cpNameTv = (TextView) convertView.findViewById(R.id.odp_gsb_stats_y_list_items_cp_product_name);
        holder.priceOrNumNameTv = (TextView) convertView.findViewById(R.id.odp_gsb_stats_y_list_items_price_num_name);
        holder.priceOrNumValueTv = (TextView) convertView.findViewById(R.id.odp_gsb_stats_y_list_items_price_num_value);
        holder.usedTv = (TextView) convertView.findViewById(R.id.odp_gsb_stats_y_list_items_used);
        holder.unUsedTv = (TextView) convertView.findViewById(R.id.odp_gsb_stats_y_list_items_unused);
        holder.describeTv = (TextView) convertView.findViewById(R.id.odp_gsb_stats_y_list_items_describe);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final RebateDetailList rebateDetailList = (RebateDetailList) result.get(position);
            holder.dfTimeTv.setText(mContext.getString(R.string.rebate_detail_list_youxiaoqi) + rebateDetailList.sdTime);
            // "P" shows the product layer with yhProCon and labels rebateApprAmt with the count
            // string, unprefixed.
            if(TextUtils.equals("P", gsbType)){
                holder.cpLayout.setVisibility(View.VISIBLE);
                holder.cpNameTv.setText(rebateDetailList.yhProCon);
                holder.priceOrNumNameTv.setText(mContext.getString(R.string.gsb_stats_list_item_num));
                holder.priceOrNumValueTv.setText(rebateDetailList.rebateApprAmt);
            }else if(TextUtils.equals("M", gsbType)){
                holder.cpLayout.setVisibility(View.GONE);
                holder.priceOrNumNameTv.setText(mContext.getString(R.string.gsb_stats_list_item_price));
                holder.priceOrNumValueTv.setText("￥" + rebateDetailList.rebateApprAmt);
            }
            // The label strings are simply concatenated with the values: balanceMoney goes on the
            // used line and rebateBalance on the unused line.
            holder.usedTv.setText(mContext.getString(R.string.gsb_stats_list_item_used) + rebateDetailList.balanceMoney);
            holder.unUsedTv.setText(mContext.getString(R.string.gsb_stats_list_item_unused) + rebateDetailList.rebateBalance);
            holder.describeTv.setText(rebateDetailList.content);

        // A new listener is set on every bind so that it captures the item now shown in this
        // recycled row.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role is read with "" as the default, so a missing role behaves like any role
                // other than "DSD" and navigates.
                if(!TextUtils.equals("DSD", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.APP_ROLE, ""))) {
                    Intent intent = new Intent(mContext, RebateOrderListActivity.class);
                    intent.putExtra("title", mContext.getString(R.string.gsb_stats_bd_order));
                    intent.putExtra("gsb_type", gsbType);
                    // Passes the row's sFinishTime and eFinishTime under extras with the same
                    // names, next to the title and the gsb type.
                    intent.putExtra("sFinishTime", rebateDetailList.sFinishTime);
                    intent.putExtra("eFinishTime", rebateDetailList.eFinishTime);
                    UiUtils.startActivity((Activity) mContext, intent);
                }
            }
        });

    }

    /**
     * Holds the looked-up views of one row between binds.
     */
    private class ViewHolder {

        public LinearLayout layout;
        public TextView dfTimeTv; //有效期,预估费用,结转费用有区别
        public LinearLayout cpLayout; //商品层,预估没有,结转有
        public TextView cpNameTv;
        public TextView priceOrNumNameTv;
        public TextView priceOrNumValueTv;
        public TextView usedTv;
        public TextView unUsedTv;
        public TextView describeTv;

    }


}
