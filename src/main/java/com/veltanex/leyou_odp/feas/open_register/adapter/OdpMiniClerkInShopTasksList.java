/*
 * Fills the rows of an in-shop task list through BaseCommonAdapter. createViewHolder collects the
 * five text views of a row into a ViewHolder, and bindView casts that holder back and fills it
 * from the list entry at position i. Each row shows task name, time span, customer code, a
 * translated status and a grade marker.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.biz.DataBizUtil;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApiShopTaskListRespEntity;

import java.util.List;

public class OdpMiniClerkInShopTasksList extends BaseCommonAdapter<ApiShopTaskListRespEntity.DataBean>{
    /**
     * Own reference to the list handed to the super constructor; bindView indexes it directly by
     * position.
     */
    private final List<ApiShopTaskListRespEntity.DataBean> array;

    public OdpMiniClerkInShopTasksList(Context mContext, List<ApiShopTaskListRespEntity.DataBean> array) {
        super(mContext, R.layout.item_odp_mini_task_list_layout, array);
        this.array = array;
    }

    @Override
    protected Object createViewHolder(View view, Object objHolder) {
        ViewHolder holder = new ViewHolder();

        holder.tvTaskName = (TextView) view.findViewById(R.id.tv_task_name);
        holder.tvTaskTimeGap = (TextView) view.findViewById(R.id.tv_task_time);
        holder.tvTaskStatus = (TextView) view.findViewById(R.id.tv_task_status);
        holder.tvCusNo = (TextView) view.findViewById(R.id.tv_task_cus_no);
        holder.tvGrade = (TextView) view.findViewById(R.id.tv_grade_icon);

        return holder;
    }

    @Override
    protected void bindView(Object objHolder, int i, View view) {
        ViewHolder holder = (ViewHolder) objHolder;
        // Only grade "1" shows the marker; any other value, including null, hides it, since
        // TextUtils.equals accepts nulls.
        if(TextUtils.equals(array.get(i).grade,"1")){
            holder.tvGrade.setVisibility(View.VISIBLE);
        }else {
            holder.tvGrade.setVisibility(View.GONE);
        }
        // String concatenation turns a null customerCode into the text "null" after the label.
        holder.tvCusNo.setText("客资编号:"+array.get(i).customerCode);
        holder.tvTaskName.setText(array.get(i).taskName);
        holder.tvTaskTimeGap.setText(array.get(i).startAndEndTime);
        // The raw taskStatus code is turned into display text by DataBizUtil rather than shown as
        // is.
        holder.tvTaskStatus.setText(DataBizUtil.transLateOdpClerkTaskStatus(array.get(i).taskStatus));
    }

    public class ViewHolder {
        TextView tvTaskName;
        TextView tvCusNo;
        TextView tvTaskTimeGap;
        TextView tvTaskStatus;
        TextView tvGrade;
    }
}
