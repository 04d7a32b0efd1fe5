/*
 * Pops up a full-screen confirm dialog holding a prompt and yes/no buttons, inflated from a layout
 * the caller supplies. That layout must contain txt_pop, btn_yes, btn_no and pop_layout. Both
 * buttons share one listener, so the caller tells them apart by view id. A release above the
 * pop_layout area dismisses the window.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

/**
 * 带提示文字和确认/取消按钮的PopupWindow
 */
public class SelectPicPopupWindow extends PopupWindow {

    private View mMenuView;
    private TextView txt_pop;
    private TextView btn_yes;
    private TextView btn_cancel;
    /**
     * Builds the whole window at once; it must still be shown by the caller.
     */
    @SuppressWarnings("deprecation")
    public SelectPicPopupWindow(Activity context, String text, View.OnClickListener itemsOnClick, int layout) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //实例化Item布局
        mMenuView = inflater.inflate(layout, null);
        //实例化Item类的成员变量
        txt_pop = (TextView) mMenuView.findViewById(R.id.txt_pop);
        btn_yes = (TextView) mMenuView.findViewById(R.id.btn_yes);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_no);

        //设置提示文字
        txt_pop.setText(text);
        //设置Item按钮监听事件
        btn_cancel.setOnClickListener(itemsOnClick);
        // The same listener serves both buttons and is not wrapped, so the caller decides whether
        // a click also dismisses.
        btn_yes.setOnClickListener(itemsOnClick);

        //设置PopupWindow的内容View
        this.setContentView(mMenuView);
        //设置PopupWindow的宽高
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // Fills the screen so the dimmed background covers everything and catches outside touches.
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);

        //设置PopupWindow可获得焦点
        this.setFocusable(true);

        //设置PopupWindow背景颜色
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // ARGB black at alpha 0xb0 (176 of 255), which dims the screen behind the content.
        this.setBackgroundDrawable(dw);

        //设置模式属性
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //设置View的触摸监听
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
                public boolean onTouch(View v, MotionEvent event) {
                // Content area; touches above its top edge count as outside the dialog.
                View layout = mMenuView.findViewById(R.id.pop_layout);

                int top = layout.getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    // getTop is measured in the parent of pop_layout, so it matches the touch y
                    // when that parent is the root view.
                    if(y<top) {
                        dismiss();
                    }
                }
                // Consumes every touch on the root so nothing passes through to the screen
                // underneath.
                return true;
            }
        });
    }
}
