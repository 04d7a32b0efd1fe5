/*
 * Shows the bonus coupons of an agreement in a list, in a usage view chosen by the status string
 * given at construction. Each row gets a name, content text by coupon type, a validity text, and a
 * background chosen from coupon type P or M crossed with the status. On tablets the detail area
 * gets a fixed width. Taps on the row or its detail area pass the Fl item to an optional CallBack.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.AggrementFlEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

/**
 * 赠送红利：商品
 *
 */
public class FlAdapter extends BaseCommonAdapter {
    private Context mContext;
    private List list;
    /**
     * Compared in bindView against three string resources. A value that matches none of them
     * leaves the background as the layout or an earlier bind left it.
     */
    private String status;
    private CallBack mCallBack;

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public FlAdapter(Context context, int layoutId, List list, String status) {
        super(context, layoutId, list);
        mContext = context;
        this.list = list;
        this.status = status;
    }

    @Override
    protected Object createViewHolder(View itemView, Object holder) {
        ViewHolder vHolder = new ViewHolder();
        vHolder.layout = itemView.findViewById(R.id.list_item_fl_layout);
        vHolder.detailLayout = itemView.findViewById(R.id.list_item_fl_detail_layout);
        vHolder.tvTitle = itemView.findViewById(R.id.list_item_fl_title);
        vHolder.tvContent = itemView.findViewById(R.id.list_item_fl_content);
        vHolder.tvTime = itemView.findViewById(R.id.list_item_fl_time);
        vHolder.subtv = itemView.findViewById(R.id.sub_tv);
        return vHolder;
    }

    @Override
    protected void bindView(Object holder, int position, View itemView) {
        ViewHolder vHolder = (ViewHolder) holder;

        final AggrementFlEntity.Fl fl = (AggrementFlEntity.Fl) list.get(position);

        if (UiUtils.isPad(mContext)) {
            // The width is 350 times UiUtils.getDesity, so 700 when it returns 2.0, and the height
            // still wraps its content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (UiUtils.getDesity(mContext) * 350), ViewGroup.LayoutParams.WRAP_CONTENT);
            vHolder.detailLayout.setLayoutParams(layoutParams);
        }

        vHolder.tvTitle.setText(fl.name);

        // Type P shows the amount followed by the product name. Type M adds the purchase
        // restriction only when skuName is set. Other types leave the content view untouched.
        if (TextUtils.equals("P", fl.type)) {
            vHolder.tvContent.setText(fl.amt + " " + fl.skuName);
        } else if (TextUtils.equals("M", fl.type)) {
            vHolder.tvContent.setText(fl.amt + (TextUtils.isEmpty(fl.skuName) ? "" : "  仅限购买" + fl.skuName + "使用"));
        }
        vHolder.tvTime.setText("有效期: " + fl.timeStr);

        if (TextUtils.equals("P", fl.type)) {
            if (TextUtils.equals(status, mContext.getString(R.string.activity_xyfl_qb))) {//使用情况为未使用的
                vHolder.layout.setBackgroundResource(R.mipmap.fl_cp);
                // Only this first status hides subtv, and the other two branches do not change its
                // visibility.
                vHolder.subtv.setVisibility(View.GONE);
            } else if (TextUtils.equals(status, mContext.getString(R.string.activity_yhq_syjl))) {//使用情况为已使用的
                vHolder.layout.setBackgroundResource(R.mipmap.fl_cp_ysy);
            } else if (TextUtils.equals(status, mContext.getString(R.string.activity_yhq_ygq))) {//使用情况为已过期的
                vHolder.layout.setBackgroundResource(R.mipmap.fl_cp_ygq);
            }
        } else if (TextUtils.equals("M", fl.type)) {
            if (TextUtils.equals(status, mContext.getString(R.string.activity_xyfl_qb))) {//使用情况为未使用的
                vHolder.layout.setBackgroundResource(R.mipmap.fl_dj);
                vHolder.subtv.setVisibility(View.GONE);
            } else if (TextUtils.equals(status, mContext.getString(R.string.activity_yhq_syjl))) {//使用情况为已使用的
                vHolder.layout.setBackgroundResource(R.mipmap.fl_dj_ysy);
            } else if (TextUtils.equals(status, mContext.getString(R.string.activity_yhq_ygq))) {//使用情况为已过期的
                vHolder.layout.setBackgroundResource(R.mipmap.fl_dj_ygq);
            }
        }
        // Listeners are replaced on each bind so taps report this row's fl, and they do nothing
        // while no callback is set.
        vHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.layoutOnclick(fl);
                }
            }
        });
        vHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.detailLayoutOnclick(fl);
                }
            }
        });

    }

    class ViewHolder {
        LinearLayout layout;
        LinearLayout detailLayout;
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        TextView subtv;
    }

    /**
     * Two tap targets per row, each reporting the bound coupon.
     */
    public interface CallBack {
        void layoutOnclick(AggrementFlEntity.Fl item);

        void detailLayoutOnclick(AggrementFlEntity.Fl item);
    }

}
