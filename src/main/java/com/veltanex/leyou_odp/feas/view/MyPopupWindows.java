/*
 * Builds a three-row bottom sheet in code and shows it from the constructor, but only while the
 * activity is not finishing. Every row first dismisses the window. The photo and album rows then
 * call the CallBack given to setCallBack, while cancel only dismisses. The lambdas read the
 * callBack field when a row is tapped, not when it is built. So a callback set after construction,
 * when the sheet is already on screen, still receives the taps.
 */
package com.veltanex.leyou_odp.feas.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

/**
 * The "take a photo / choose from album" pop-up; it opens at the bottom of the screen as soon as
 * it is made.
 */
public class MyPopupWindows extends PopupWindow {

    public interface CallBack {
        void onTackPictureClick();

        void onChoosePictureClick();
    }

    /**
     * Null is allowed: a tap on the photo or album row then only closes the sheet.
     */
    private CallBack callBack;

    public MyPopupWindows(Context context, View parent, Activity activity) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.addView(item(context, R.string.classes_take_photo, v -> {
            dismiss();
            if (callBack != null) callBack.onTackPictureClick();
        }));
        box.addView(item(context, R.string.classes_album, v -> {
            dismiss();
            if (callBack != null) callBack.onChoosePictureClick();
        }));
        box.addView(item(context, R.string.classes_cancel, v -> dismiss()));
        setContentView(box);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside-touch and a non-null background together let PopupWindow close the sheet
        // on a touch outside it. The transparent drawable supplies that background without adding
        // visible colour.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // On a finishing activity the window is built but never shown; a null activity also skips
        // showing.
        if (activity != null && !activity.isFinishing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private static TextView item(Context context, int text, View.OnClickListener l) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        // The same 14 dp, converted to pixels for the screen density, pads all four sides of each
        // row.
        int pad = UiUtils.dip2px(context, 14);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(l);
        return tv;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
