/*
 * Builds a full-screen coupon filter popup with four tag rows: coupon type, a scene list supplied
 * by the caller, use status, and a time row that switches between two label sets. The constructor
 * seeds each row from the caller's previous choices. Tag clicks update result fields held in the
 * instance and rebuild that row's adapter so the highlight moves. Confirm dismisses the popup and
 * passes all current results to the listener in one call. The two cancel paths only dismiss, so
 * the caller keeps its old values.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.CouponTabPopFlowLayoutAdapter;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowLayoutAdapter;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowTagLayout;

public class CouponFilterPopwindow extends PopupWindow {

    private View mMenuView;

    /**
     * flowTimeType is shared by both time modes; controlTimeTagUI swaps both its adapter and its
     * click listener whenever the mode changes.
     */
    private FlowTagLayout flowCouponType, flowSceneType, flowUseType, flowTimeType;

    /**
     * Fixed label sets for the rows. For type, scene and use, the listener receives indexes into
     * these arrays; for time, it receives the label text itself.
     */
    private String[] couponType = {"代金券", "产品券", "折扣券"};
    private String[] couponUseType = {"未使用", "使用记录", "已过期", "已废弃"};
    private String[] couponTakenTimeType = {"全部", "近7天", "近一个月", "近三个月"};
    private String[] couponExpireTimeType = {"近3天", "近7天", "近15天", "近30天"};
    private TextView tvTakenTimeTag, tvExpireTimeTag;
    /**
     * True while the taken-time list is shown and false while the expire-time list is shown. The
     * listener receives it so the time label can be read against the right list.
     */
    private boolean mIsTakenTimeTag;

    // 分别对应选择的结果值
    private int resultCouponTypePos = 0;
    private int resultCouponScenePos = 0;
    private int resultCouponUsePos = 0;
    /**
     * Replaced inside the constructor by controlTimeTagUI, so the initial value is never what a
     * listener receives.
     */
    private String resultCouponTimeStr = "";

    /**
     * The three int positions must be valid indexes into their arrays, because the adapters are
     * built with them directly. mCouponTimePos is a label, not an index, and is matched by text
     * against the active time list. mListener is called without a null check on confirm, so it
     * must be non-null.
     */
    public CouponFilterPopwindow(Context context, String[] couponSceneType,
                                 int mResultCouponTypePos, int mResultCouponScenePos,
                                 int mResultCouponUsePos, boolean mIsTakenTime,
                                 String mCouponTimePos, OnCouponFilterListener mListener) {
        super();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mInflater.inflate(R.layout.layout_coupon_filter_popwindow, null);
        resultCouponTypePos = mResultCouponTypePos;
        resultCouponScenePos = mResultCouponScenePos;
        resultCouponUsePos = mResultCouponUsePos;
        mIsTakenTimeTag = mIsTakenTime;
        tvTakenTimeTag = (TextView) mMenuView.findViewById(R.id.tv_taken_time_tag);
        tvExpireTimeTag = (TextView) mMenuView.findViewById(R.id.tv_expire_time_tag);
        flowCouponType = (FlowTagLayout) mMenuView.findViewById(R.id.flow_layout_coupon_type);
        flowSceneType = (FlowTagLayout) mMenuView.findViewById(R.id.flow_layout_scene_type);
        flowUseType = (FlowTagLayout) mMenuView.findViewById(R.id.flow_layout_use_type);
        flowTimeType = (FlowTagLayout) mMenuView.findViewById(R.id.flow_layout_time_type);

        flowCouponType.setAdapter(new CouponTabPopFlowLayoutAdapter(context,
                couponType, R.layout.item_flow_layout_coupon_tab_pop, mResultCouponTypePos));
        flowCouponType.setOnItemClickListener(new FlowTagLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, FlowLayoutAdapter adapter, int groupPos, int position) {
                // The adapter receives the selected position only when it is built, so a new
                // adapter is set on every click to redraw the highlight. Clicking the tag that is
                // already chosen simply rebuilds the same state.
                resultCouponTypePos = position;
                flowCouponType.setAdapter(new CouponTabPopFlowLayoutAdapter(context,
                        couponType, R.layout.item_flow_layout_coupon_tab_pop, resultCouponTypePos));
            }
        });

        flowSceneType.setAdapter(new CouponTabPopFlowLayoutAdapter(context,
                couponSceneType, R.layout.item_flow_layout_coupon_tab_pop, mResultCouponScenePos));
        flowSceneType.setOnItemClickListener(new FlowTagLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, FlowLayoutAdapter adapter, int groupPos, int position) {
                resultCouponScenePos = position;
                flowSceneType.setAdapter(new CouponTabPopFlowLayoutAdapter(context,
                        couponSceneType, R.layout.item_flow_layout_coupon_tab_pop, resultCouponScenePos));
            }
        });

        flowUseType.setAdapter(new CouponTabPopFlowLayoutAdapter(context,
                couponUseType, R.layout.item_flow_layout_coupon_tab_pop, mResultCouponUsePos));
        flowUseType.setOnItemClickListener(new FlowTagLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, FlowLayoutAdapter adapter, int groupPos, int position) {
                resultCouponUsePos = position;
                flowUseType.setAdapter(new CouponTabPopFlowLayoutAdapter(context,
                        couponUseType, R.layout.item_flow_layout_coupon_tab_pop, resultCouponUsePos));
            }
        });

        // 优惠券时间刷选类型
        controlTimeTagUI(context, mIsTakenTimeTag, mCouponTimePos);
        tvTakenTimeTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tag that is already active returns early, so the current time choice
                // is not reset to the first entry.
                if (mIsTakenTimeTag) return;
                // Switching modes always selects the first label of the new list, and the old time
                // choice is dropped. The flag is written after the call; this order is safe
                // because controlTimeTagUI takes the mode as a parameter and does not read the
                // field.
                controlTimeTagUI(context, true, couponTakenTimeType[0]);
                mIsTakenTimeTag = true;
            }
        });

        tvExpireTimeTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsTakenTimeTag) return;
                controlTimeTagUI(context, false, couponExpireTimeType[0]);
                mIsTakenTimeTag = false;
            }
        });

        // 取消筛选点击事件
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 取消筛选点击事件
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 确认筛选点击事件
        mMenuView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the listener runs, so the listener can open other UI
                // without this window still covering the screen.
                dismiss();
                mListener.onFilter(resultCouponTypePos, resultCouponScenePos,
                        resultCouponUsePos, mIsTakenTimeTag, resultCouponTimeStr);
            }
        });

        this.setContentView(mMenuView);
        //设置宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key events such as back; view_click_close covers the empty
        // area so taps outside the panel dismiss it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        //设置半透明背景颜色
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);
    }

    // 优惠券时间刷选类型
    private void controlTimeTagUI(Context context, boolean mCouponTag, String mCouponTimePos) {
        // This assignment is temporary. Both branches overwrite it with a label from the chosen
        // array, so a value that is not in that list never reaches the listener.
        resultCouponTimeStr = mCouponTimePos;
        if (mCouponTag) {
            tvTakenTimeTag.setTextSize(14F);
            tvExpireTimeTag.setTextSize(12F);
            tvTakenTimeTag.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));
            tvExpireTimeTag.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));

            // A label that is not in the array leaves mDefaultPos at 0, so the first tag is
            // selected and reported.
            int mDefaultPos = 0;
            for (int i = 0; i < couponTakenTimeType.length; i++) {
                if (TextUtils.equals(couponTakenTimeType[i], mCouponTimePos)) {
                    mDefaultPos = i;
                    break;
                }
            }
            flowTimeType.setAdapter(new CouponTabPopFlowLayoutAdapter(context,
                    couponTakenTimeType, R.layout.item_flow_layout_coupon_tab_pop, mDefaultPos));
            resultCouponTimeStr = couponTakenTimeType[mDefaultPos];
            // The listener is replaced along with the adapter so that click positions index into
            // the array now on screen; a listener left over from the other mode would read the
            // wrong list.
            flowTimeType.setOnItemClickListener(new FlowTagLayout.OnItemClickListener() {
                @Override
                public void onItemClick(FlowTagLayout parent, FlowLayoutAdapter adapter, int groupPos, int position) {
                    resultCouponTimeStr = couponTakenTimeType[position];
                    flowTimeType.setAdapter(new CouponTabPopFlowLayoutAdapter(context,
                            couponTakenTimeType, R.layout.item_flow_layout_coupon_tab_pop, position));
                }
            });
        } else {
            // Mirror of the taken branch for the expire-time list, with the font sizes and colours
            // of the two tags swapped.
            tvTakenTimeTag.setTextSize(12F);
            tvExpireTimeTag.setTextSize(14F);
            tvTakenTimeTag.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
            tvExpireTimeTag.setTextColor(ContextCompat.getColor(context, R.color.comment_text_color));

            int mDefaultPos = 0;
            for (int i = 0; i < couponExpireTimeType.length; i++) {
                if (TextUtils.equals(couponExpireTimeType[i], mCouponTimePos)) {
                    mDefaultPos = i;
                    break;
                }
            }
            flowTimeType.setAdapter(new CouponTabPopFlowLayoutAdapter(context,
                    couponExpireTimeType, R.layout.item_flow_layout_coupon_tab_pop, mDefaultPos));
            resultCouponTimeStr = couponExpireTimeType[mDefaultPos];
            flowTimeType.setOnItemClickListener(new FlowTagLayout.OnItemClickListener() {
                @Override
                public void onItemClick(FlowTagLayout parent, FlowLayoutAdapter adapter, int groupPos, int position) {
                    resultCouponTimeStr = couponExpireTimeType[position];
                    flowTimeType.setAdapter(new CouponTabPopFlowLayoutAdapter(context,
                            couponExpireTimeType, R.layout.item_flow_layout_coupon_tab_pop, position));
                }
            });
        }
    }

    /**
     * Receives the final choices when the user confirms: three array positions, the time mode
     * flag, and the time label from the list that mode selects.
     */
    public interface OnCouponFilterListener {
        void onFilter(int resultCouponTypePos, int resultCouponScenePos,
                      int resultCouponUsePos, boolean mCouponTag, String mCouponTimePos);
    }

}
