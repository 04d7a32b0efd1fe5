/*
 * Builds a bottom pop-up in code: an optional title, one centred row per entry in list, and a
 * cancel row. A tap on an entry closes the window and then reports that entry's index. The
 * constructor only sets the window up, so the caller still has to show it. Title and cancel rows
 * never call the listener.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

import java.util.List;

/**
 * A bottom pop-up listing choices (e.g. camera / album) and a cancel entry; a tap reports the
 * choice's position and closes it.
 */
public class PicAddPopwindow extends PopupWindow {

    public interface PopChoiceClickListener {
        void onItemClick(int position);
    }

    public PicAddPopwindow(Activity activity, String title, List<String> list, final PopChoiceClickListener listener) {
        super(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = UiUtils.dip2px(activity, 14);
        // An empty or null title adds no title row.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = new TextView(activity);
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            box.addView(tv);
        }
        for (int i = 0; i < list.size(); i++) {
            // Each row's click handler keeps its own copy of the index, so every row reports where
            // it sits in list.
            final int position = i;
            TextView tv = new TextView(activity);
            tv.setText(list.get(i));
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(v -> {
                // The window is closed before the listener runs.
                dismiss();
                if (listener != null) listener.onItemClick(position);
            });
            box.addView(tv);
        }
        TextView cancel = new TextView(activity);
        cancel.setText(R.string.classes_cancel);
        cancel.setTextColor(Color.DKGRAY);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        box.addView(cancel);
        setContentView(box);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and touchable outside together let the back key and a tap outside close the
        // window. The background drawable is set because older Android versions only close on
        // those events when a background is present.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
