/*
 * Binds rows of the rebate list from RebateListEntity.RebateList, filling name, total, unused
 * amount and expiry. Each row shows a status image chosen by RebateListActivity.tpStatus. Tapping
 * a row serializes that rebate to JSON with Gson and opens RebateDetailActivity, passing the JSON
 * plus tplvn and tpType as extras.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.RebateDetailActivity;
import com.veltanex.leyou_odp.feas.activity.RebateListActivity;
import com.veltanex.leyou_odp.feas.response.RebateListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class RebateListAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private Context mContext;

    public RebateListAdapter(Context mContext, int itemLayoutRes, List<T> result) {
        super(mContext, itemLayoutRes, result);
        this.result = result;
        this.mContext = mContext;
    }

    @Override
    protected Object createViewHolder(View itemView, Object data) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemsLayout = (LinearLayout) itemView.findViewById(R.id.list_item_rebate_layout);
        viewHolder.tvTitle = (TextView) itemView.findViewById(R.id.list_item_rebate_title);
        viewHolder.tvNum = (TextView) itemView.findViewById(R.id.list_item_rebate_num);
        viewHolder.tvWsyNum = (TextView) itemView.findViewById(R.id.list_item_rebate_num_wsy);
        viewHolder.tvTime = (TextView) itemView.findViewById(R.id.list_item_rebate_time);
        viewHolder.imgStatus = (ImageView) itemView.findViewById(R.id.list_item_rebate_status);
        return viewHolder;
    }

    private class ViewHolder {
        public LinearLayout itemsLayout;
        public TextView tvTitle;
        public TextView tvNum;
        public TextView tvWsyNum; // 未使用
        public TextView tvTime;
        public ImageView imgStatus;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Declared final so the click lambda below can capture it. Each bind installs a new
        // listener, so a reused row opens the rebate it currently shows.
        final RebateListEntity.RebateList rebateList = (RebateListEntity.RebateList) result.get(position);
        viewHolder.tvTitle.setText("返利名称：" + rebateList.tplvd);
        viewHolder.tvNum.setText("返利总额：" + rebateList.totalAmt + rebateList.unit);
        viewHolder.tvWsyNum.setText("未使用：" + rebateList.unUsedAmt + rebateList.unit);
        viewHolder.tvTime.setText("有效期：" + rebateList.expireDate);
        // The image comes from a static field of RebateListActivity, not from the item, so every
        // row shows the same one. YYW shows R.mipmap.yiyongwan, YGQ shows R.mipmap.yiguoqi, and
        // any other value hides it.
        if (TextUtils.equals("YYW", RebateListActivity.tpStatus)) {
            viewHolder.imgStatus.setVisibility(View.VISIBLE);
            viewHolder.imgStatus.setImageResource(R.mipmap.yiyongwan);
        } else if (TextUtils.equals("YGQ", RebateListActivity.tpStatus)) {
            viewHolder.imgStatus.setVisibility(View.VISIBLE);
            viewHolder.imgStatus.setImageResource(R.mipmap.yiguoqi);
        } else {
            // Explicitly set to GONE so a reused row that earlier showed an image loses it.
            viewHolder.imgStatus.setVisibility(View.GONE);
        }

        viewHolder.itemsLayout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, RebateDetailActivity.class);
            // The whole rebate travels as a Gson JSON string under the RebateDetailActivityData
            // key, alongside the two separate extras.
            intent.putExtra("RebateDetailActivityData", new Gson().toJson(rebateList));
            intent.putExtra("RebateDetailActivityTplvn", rebateList.tplvn);
            intent.putExtra("RebateDetailActivityTptype", rebateList.tpType);
            // The cast requires the Context given to the constructor to be an Activity; any other
            // Context throws ClassCastException on tap.
            UiUtils.startActivity((Activity) mContext, intent);
        });

    }
}
