/*
 * Fills a full-screen detail popup for one red-pocket record. The title and release time are
 * always set. The record's status string then decides which time and failure rows stay visible and
 * which status label and colour appear. The status is first mapped from "0" to "4" onto an int,
 * and a second switch acts on that int. data must be non-null because its fields are read
 * unconditionally. The close icon only dismisses.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketDetailRespEntity;

public class RedPocketDetailShowPopwindow extends PopupWindow {
	private final View mMenuView;
	private final TextView tvStatus, tvRedPocketTitle, tvReleaseTime, tvTakeTime, tvCheckedTime, tvFailTime, tvFailReason;
	private final ImageView iv_close;
	private final Context mContext;

	public RedPocketDetailShowPopwindow(final Activity context, YeyunRedPocketDetailRespEntity.DataBean data) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_red_pocket_detail_show_window_pop, null);
        iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close);
        tvRedPocketTitle = (TextView) mMenuView.findViewById(R.id.tv_red_pocket_detail);
        tvReleaseTime = (TextView) mMenuView.findViewById(R.id.tv_release_time);
        tvStatus = (TextView) mMenuView.findViewById(R.id.tv_red_pocket_detail_status);
		tvTakeTime = (TextView) mMenuView.findViewById(R.id.tv_red_pocket_detail_take_time);
		tvCheckedTime = (TextView) mMenuView.findViewById(R.id.tv_red_pocket_detail_checked_time);
        tvFailTime = (TextView) mMenuView.findViewById(R.id.tv_red_pocket_detail_fail_time);
        tvFailReason = (TextView) mMenuView.findViewById(R.id.tv_red_pocket_detail_fail_reason);
		tvRedPocketTitle.setText(data.campaignName);
        tvReleaseTime.setText(data.campaignCreateTime);
        // -1 is the no-match value. A status outside "0" to "4" matches no case in the second
        // switch, so every row keeps the layout's visibility and the status label keeps its layout
        // text.
        int substatus = -1;
		// A null or empty status skips both switches and gives the same result as an unknown
		// value.
		if (!TextUtils.isEmpty(data.status)) {
			switch (data.status) {
				case "0":
					substatus = 0;
					break;
				case "1":
					substatus = 1;
					break;
				case "2":
					substatus = 2;
					break;
				case "3":
					substatus = 3;
					break;
				case "4":
					substatus = 4;
					break;
            }
            // Rows hidden for each state: 0 and 4 hide take time, checked time, fail time and fail
            // reason. 1 keeps only take time. 2 hides only checked time. 3 hides the two fail
            // rows. For example, status "3" gives substatus 3, which hides the fail rows and fills
            // claimTime and claimSuccessTime.
            switch (substatus) {
                case 0:
                    //待领取
                    mMenuView.findViewById(R.id.rl_take_time).setVisibility(View.GONE);
                    mMenuView.findViewById(R.id.rl_checked_time).setVisibility(View.GONE);
                    mMenuView.findViewById(R.id.rl_fail_time).setVisibility(View.GONE);
                    mMenuView.findViewById(R.id.rl_fail_reason).setVisibility(View.GONE);
                    tvStatus.setText("待领取");
                    // Each state sets its own colour id: pending uses the coupon font colour,
                    // expired uses gray94, and the other three states use common red.
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.coupon_view_font_color));
                    break;
                case 1:
                    //已领取
                    mMenuView.findViewById(R.id.rl_fail_time).setVisibility(View.GONE);
                    mMenuView.findViewById(R.id.rl_fail_reason).setVisibility(View.GONE);
                    mMenuView.findViewById(R.id.rl_checked_time).setVisibility(View.GONE);
                    tvStatus.setText("已领取");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
                    tvTakeTime.setText(data.claimTime);
                    break;
                // The failure state fills the take time as well as the failure time and message,
                // so three data rows show.
                case 2:
                    //领取失败
                    mMenuView.findViewById(R.id.rl_checked_time).setVisibility(View.GONE);
                    tvStatus.setText("领取失败");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
                    tvTakeTime.setText(data.claimTime);
                    tvFailTime.setText(data.claimFailTime);
                    tvFailReason.setText(data.errMsg);
                    break;
                case 3:
                    //领取成功
                    mMenuView.findViewById(R.id.rl_fail_time).setVisibility(View.GONE);
                    mMenuView.findViewById(R.id.rl_fail_reason).setVisibility(View.GONE);
                    tvStatus.setText("领取成功");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
                    tvTakeTime.setText(data.claimTime);
                    tvCheckedTime.setText(data.claimSuccessTime);
                    break;
                case 4:
                    //已过期
                    mMenuView.findViewById(R.id.rl_take_time).setVisibility(View.GONE);
                    mMenuView.findViewById(R.id.rl_checked_time).setVisibility(View.GONE);
                    mMenuView.findViewById(R.id.rl_fail_time).setVisibility(View.GONE);
                    mMenuView.findViewById(R.id.rl_fail_reason).setVisibility(View.GONE);
                    tvStatus.setText("已过期");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.comment_text_color_gray94));
                    break;
            }
        }
        // Closing only dismisses the popup. No callback reports it to the caller.
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

		// With MATCH_PARENT on both axes, the popup and its background cover the whole window it
		// is shown in.
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation_bottom);
		this.setBackgroundDrawable(new ColorDrawable(0x4d000000));
	}
}
