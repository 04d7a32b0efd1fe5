/*
 * Shows a full-screen red-pocket popup with two touch targets. The close icon dismisses the popup,
 * and the view_click area forwards the tap to the caller's listener. All setup happens in the
 * constructor.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.veltanex.leyou_odp.feas.R;

public class RedPocketInfoPopwindow extends PopupWindow {
    private final View mMenuView;
    private final ImageView iv_close;
    private final Context mContext;

    public interface RedPocketClickListener {
        void onClickPop();
    }

    public RedPocketInfoPopwindow(final Activity context, RedPocketClickListener listener) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_red_pocket_window_pop, null);
        iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The popup is not dismissed here. It stays open after the listener runs unless something
        // else closes it. With a null listener the tap does nothing.
        mMenuView.findViewById(R.id.view_click).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickPop();
                }
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Uses the same bottom animation and backdrop colour as the other red-pocket popups.
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        this.setBackgroundDrawable(new ColorDrawable(0x4d000000));
    }
}
