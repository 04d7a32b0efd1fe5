/*
 * Shows a full-screen popup with a scrollable rules text view and a close button wired to the
 * caller's listener. The popup sets up its views but never dismisses itself, so the given listener
 * has to do that.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

/**
 * <br>类描述: 规则详情pop
 */

public class OoocRulesTextPop extends PopupWindow {

    private final Context mContext;
    private final TextView tvRulesContent;
    private final View.OnClickListener listener;
    private final View mMenuView;// 主视图显示对象

    public OoocRulesTextPop(Context context, View.OnClickListener listener) {
        super();
        this.mContext = context;
        this.listener = listener;
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_oooc_rules_text_pop, null);
        mMenuView.findViewById(R.id.ib_close).setOnClickListener(listener);
        tvRulesContent = (TextView) mMenuView.findViewById(R.id.tv_rules_content);
        // Lets the TextView scroll its own text when the text is taller than the view.
        tvRulesContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // Colour 0 is fully transparent, so nothing under the popup is dimmed.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

    }
}
