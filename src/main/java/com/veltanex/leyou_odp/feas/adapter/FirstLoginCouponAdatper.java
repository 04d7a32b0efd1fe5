/*
 * Shows new-user gift coupons in a list, each row with a name, a validity text, and an amount with
 * an optional product restriction. The row background marks the coupon kind. Taps on the whole row
 * or on its detail area go to a CallBack set through setCallBack, along with the row's Gift. Rows
 * are inflated in the overridden createView, their views looked up in createViewHolder and filled
 * in bindView.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BaPingEntity;

import java.util.List;

/**
 * 新手红利：商品
 *
 */
public class FirstLoginCouponAdatper<T> extends BaseCommonAdapter<T> {
    private Context mContext;
    private List<T> list;

    /**
     * This is optional, and while it is null, taps on a row do nothing.
     */
    private CallBack mCallBack;
    private String string;

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public FirstLoginCouponAdatper(Context context, List<T> list) {
        super(context, R.layout.list_item_fl_newuser, list);
        mContext = context;
        this.list = list;
        this.string = string;
    }

    /**
     * Inflates the base adapter's layout with no parent view.
     */
    @Override
    protected View createView(int position) {
        return mInflater.inflate(mLayoutId, null);
    }

    @Override
    protected Object createViewHolder(View itemView, Object holder) {
        ViewHolder vHolder = new ViewHolder();
        vHolder.layout = itemView.findViewById(R.id.list_item_fl_layout);
        vHolder.detailLayout = itemView.findViewById(R.id.list_item_fl_detail_layout);

        vHolder.tvTitle = itemView.findViewById(R.id.list_item_fl_title);
        vHolder.tvContent = itemView.findViewById(R.id.list_item_fl_content);
        vHolder.tvTime = itemView.findViewById(R.id.list_item_fl_time);
        return vHolder;
    }

    @Override
    protected void bindView(Object holder, final int position, View itemView) {
        ViewHolder vHolder = (ViewHolder) holder;

        // Elements must be BaPingEntity.DataBean.Gift regardless of T.
        final BaPingEntity.DataBean.Gift yhq = (BaPingEntity.DataBean.Gift) list.get(position);
        vHolder.tvTitle.setText(yhq.name);
        vHolder.tvTime.setText("有效期：" + yhq.timeStr);

        // Both branches set the same text, so amt 10 and skuName X give 10  仅限购买X使用. Only the
        // background differs: type P gets fl_cp and any other type gets fl_dj.
        if (TextUtils.equals("P", yhq.type)) {
            vHolder.tvContent.setText(yhq.amt + (TextUtils.isEmpty(yhq.skuName) ? "" : "  仅限购买" + yhq.skuName + "使用"));
            vHolder.layout.setBackgroundResource(R.mipmap.fl_cp);
        } else {
            vHolder.tvContent.setText(yhq.amt + (TextUtils.isEmpty(yhq.skuName) ? "" : "  仅限购买" + yhq.skuName + "使用"));
            vHolder.layout.setBackgroundResource(R.mipmap.fl_dj);
        }
        // New listeners are attached on each bind, so a recycled row reports the item it now
        // shows, captured as the final yhq.
        vHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.layoutOnclick(yhq);
                }
            }
        });
        vHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.detailLayoutOnclick(yhq);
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
    }

    /**
     * Receives which of the two tap targets was hit, together with its coupon.
     */
    public interface CallBack {
        void layoutOnclick(BaPingEntity.DataBean.Gift item);

        void detailLayoutOnclick(BaPingEntity.DataBean.Gift item);
    }

}
