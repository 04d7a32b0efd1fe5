/*
 * Shows a full-screen popup with one sign button, and hands that button's tap straight to the
 * caller's listener.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.veltanex.leyou_odp.feas.R;

public class SignXieyiPopCenter extends PopupWindow {
	private View mMenuView;
	View.OnClickListener closeListener;


	public SignXieyiPopCenter(Context context, View.OnClickListener closeListener) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.layout_xieyi_sign_pop_center, null);
		this.closeListener = closeListener;

		// The click calls the constructor parameter, not the closeListener field, so reassigning
		// the field later has no effect. The parameter must be non-null, and this handler does not
		// dismiss the popup.
		mMenuView.findViewById(R.id.tv_go_to_sign).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeListener.onClick(v);
			}
		});

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		this.setBackgroundDrawable(new ColorDrawable(0x4d000000));
	}
}
