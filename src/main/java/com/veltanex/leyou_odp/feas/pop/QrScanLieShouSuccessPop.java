/*
 * Builds a full-screen popup that shows one message and a confirm button that only dismisses it.
 * All setup happens in the constructor, and nothing here shows the popup.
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

import com.veltanex.leyou_odp.feas.R;

public class QrScanLieShouSuccessPop extends PopupWindow {
    private final View mMenuView;
    private final TextView tvContent;
    private final Context mContext;

    public QrScanLieShouSuccessPop(final Context context, String content) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.qr_scan_lie_shou_success, null);
        tvContent = (TextView) mMenuView.findViewById(R.id.tv_content);
        // Null or empty content leaves the text that the layout defines, so passing null is
        // allowed.
        if(!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }

        mMenuView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Uses the bottom animation style, unlike the plain PopupAnimation used by the choice and
        // sign popups.
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        this.setBackgroundDrawable(new ColorDrawable(0x4d000000));
    }
}
