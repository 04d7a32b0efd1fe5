/*
 * Fills a full-screen detail popup for one red-pocket entry from the list response. The title,
 * release time and availability range are set first. Then the entry's status, and for status "1"
 * its account status, choose the status label and colour. Unlike the other detail popup, no rows
 * are hidden here; only the label changes. The close icon only dismisses.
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListRespEntityFromDss;

public class RedPocketDetailShowPopwindowFromDss extends PopupWindow {
	private final View mMenuView;
	private final TextView tvStatus, tvRedPocketTitle, tvReleaseTime, tvAvailableTime;
	private final ImageView iv_close;
	private final Context mContext;

	public RedPocketDetailShowPopwindowFromDss(final Activity context, YeyunRedPocketListRespEntityFromDss.DataBean data) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_red_pocket_detail_show_window_pop_from_dss, null);
		iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close);
		tvRedPocketTitle = (TextView) mMenuView.findViewById(R.id.tv_red_pocket_detail);
		tvReleaseTime = (TextView) mMenuView.findViewById(R.id.tv_release_time);
		tvAvailableTime = (TextView) mMenuView.findViewById(R.id.tv_available_time);
		tvStatus = (TextView) mMenuView.findViewById(R.id.tv_red_pocket_detail_status);
		tvRedPocketTitle.setText(data.campaignName);
		tvReleaseTime.setText(data.campaignCreateTime);
		// Puts the two dates on separate lines, with the second prefixed by 至. For example, start
		// S and end E show as "S" over "至E". By Java string concatenation, a null date appears as
		// the text "null".
		tvAvailableTime.setText(data.startDate + "\n至" + data.endDate);
        // Only "0", "1" and "4" are recognised. "4" maps to 2, so substatus 2 here is the expired
        // state, not the failure state it is in the other detail popup. Any other status leaves
        // -1, which matches no case, so the layout's label stays.
        int substatus = -1;
		if (!TextUtils.isEmpty(data.status)) {
			switch (data.status) {
				case "0":
					substatus = 0;
					break;
				case "1":
					substatus = 1;
					break;
				case "4":
					substatus = 2;
					break;
            }
            switch (substatus) {
                case 0:
                    //待领取
                    tvStatus.setText("待领取");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.coupon_view_font_color));
                    break;
                case 1:
                    // For status "1", the account status refines the label: "5" or "0" shows
                    // claimed, "2" shows failed and "3" shows succeeded. TextUtils.equals accepts
                    // null, and any other value leaves the label unchanged.
                    if (TextUtils.equals("5", data.accountStatus) || TextUtils.equals("0", data.accountStatus)) {
                        tvStatus.setText("已领取");
                        tvStatus.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
                    } else if (TextUtils.equals("2", data.accountStatus)) {
						tvStatus.setText("领取失败");
						tvStatus.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
					} else if (TextUtils.equals("3", data.accountStatus)) {
						tvStatus.setText("领取成功");
						tvStatus.setTextColor(mContext.getResources().getColor(R.color.common_text_red));
					}
                    break;
                case 2:
                    //已过期
                    tvStatus.setText("已过期");
                    tvStatus.setTextColor(mContext.getResources().getColor(R.color.comment_text_color_gray94));
                    break;
            }
        }
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        this.setBackgroundDrawable(new ColorDrawable(0x4d000000));
    }
}
