/*
 * Fills a full-screen popup with one coupon's details: its title, rule, expiry, whether it
 * combines with other promotions, the live room name and its goods list. The constructor reads
 * result.data once to set every text, then initData passes the goods to the adapter. refreshList
 * swaps in new data but reloads only the goods list, so the texts keep the values set in the
 * constructor.
 */
package com.veltanex.leyou_odp.feas.live.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.live.adapter.LiveCouponProductAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponDetailEntity;

public class LiveCouponUseDetailPopWindow extends PopupWindow {
    private Context mContext;
    private LiveCouponProductAdapter liveCouponProductAdapter;
    private LiveCouponDetailEntity.LiveCouponDetailData result;

    /**
     * result.data must not be null, because its fields are read directly.
     */
    public LiveCouponUseDetailPopWindow(Context context, LiveCouponDetailEntity result, String liveName) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.layout_live_coupon_use_detail_popwindow, null);
        mContext = context;
        this.result = result.data;
        TextView tvCouponName = (TextView) mMenuView.findViewById(R.id.tv_title_coupon_name);
        TextView tvLiveName = (TextView) mMenuView.findViewById(R.id.tv_live_name);
        TextView tvClose = (TextView) mMenuView.findViewById(R.id.tv_close);
        RecyclerView rvProduct = (RecyclerView) mMenuView.findViewById(R.id.rv_product);
        TextView tvLiveCouponTime = (TextView) mMenuView.findViewById(R.id.tv_live_coupon_time);
        TextView tvUseWithProm = (TextView) mMenuView.findViewById(R.id.tv_use_with_prom);
        TextView tvLiveCouponRule = (TextView) mMenuView.findViewById(R.id.tv_live_coupon_rule);
        // 禁止纵向滚动的 LayoutManager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvCouponName.setText(TextUtils.isEmpty(this.result.title) ? "" : this.result.title);
        tvLiveCouponRule.setText(this.result.rule);
        // An empty or null room name leaves this line blank instead of showing the label alone.
        tvLiveName.setText(TextUtils.isEmpty(liveName) ? "" : "指定直播间:" + liveName);
        tvLiveCouponTime.setText("1、有效期：" + (this.result.deadTime) + "；");
        // The promotion line is set only when the flag is exactly "1". TextUtils.equals treats
        // null as unequal, and in every other case the view keeps the layout's own text.
        if (TextUtils.equals("1", this.result.isUseWithProm)) {
            tvUseWithProm.setText("2、不能与其他优惠活动同时使用；");
        }
        rvProduct.setLayoutManager(linearLayoutManager);
        liveCouponProductAdapter = new LiveCouponProductAdapter();
        rvProduct.setAdapter(liveCouponProductAdapter);

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        initData();
    }

    public void refreshList(LiveCouponDetailEntity.LiveCouponDetailData result) {
        this.result = result;
        initData();
    }

    private void initData() {
        // Null goods leave the adapter's current rows in place rather than clearing them.
        if (result.goods != null) {
            liveCouponProductAdapter.replaceData(result.goods);
        }
    }
}
