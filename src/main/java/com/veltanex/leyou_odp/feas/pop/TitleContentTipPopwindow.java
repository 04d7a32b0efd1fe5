/*
 * Builds a full-screen popup that shows a caller-supplied title and body text over a
 * semi-transparent backdrop and closes when its close icon is tapped; the caller must show it
 * after construction.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

public class TitleContentTipPopwindow extends PopupWindow {

    private View mMenuView;

    /**
     * title and content go straight to setText, so no formatting or truncation happens here.
     */
    public TitleContentTipPopwindow(final Context context, String title, String content) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwindow_title_content_layout, null);

        TextView tvTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) mMenuView.findViewById(R.id.tv_content);
        ImageView imgClose = (ImageView) mMenuView.findViewById(R.id.iv_close);

        tvTitle.setText(title);
        tvContent.setText(content);

        // No backdrop tap handler is set here, so the close icon is the one view in this layout
        // wired to dismiss.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
