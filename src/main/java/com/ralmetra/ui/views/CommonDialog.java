/*
 * Shows a confirm/cancel dialog whose message, title and button labels come from the constructors
 * and chained setters. onCreate inflates the layout and then calls initView, which reads those
 * fields once to fill the views, so values set after the dialog is first shown are not applied.
 * Both buttons route to onClick. It either dismisses the dialog or hands the choice to the
 * listener.
 */
package com.ralmetra.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetra.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * isConfirm is true for the confirm button and false for the cancel button; the dialog stays
     * open unless the callback dismisses it.
     */
    public interface OnButtonClickListener {
        void onButtonClick(Dialog dialog, boolean isConfirm);
    }

    /**
     * When null, either button simply dismisses the dialog.
     */
    private OnButtonClickListener listener;
    private Context context;
    private String titleText;
    private String message;
    private String confirmText;
    private String cancelText;

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
        // The empty default keeps initView's message.contains call working when no message is
        // given.
        this.message = "";
    }

    public CommonDialog(Context context, String message) {
        super(context, R.style._cobp_dialog);
        this.context = context;
        this.message = message;
    }

    public CommonDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
    }

    public CommonDialog(Context context, int themeResId, String message, OnButtonClickListener listener) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
        this.listener = listener;
    }

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.message = "";
    }

    /**
     * Each setter returns this so calls can be chained, and each must run before the first show,
     * since initView reads the field only during onCreate.
     */
    public CommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CommonDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }


    private void initView() {
        LinearLayout _dlglayout_notice = findViewById(R.id.cobp_layout_notice);
        TextView tv_content = findViewById(R.id._cobp_dlg_tv_content);
        TextView tv_lable = findViewById(R.id._cobp_dlg_tv_lable);
        Button btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        Button btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        tv_content.setText(message);
        // A message containing this fixed substring gets both button labels replaced; a non-empty
        // confirmText or cancelText set later in this method still wins over them.
        if (message.contains("权限")) {
            btn_confirm.setText("去设置");
            btn_cancel.setText("取消");
        }
        // Each block copies the view's current size into new LinearLayout params and sets margins
        // in pixels (left, top, right, bottom); here that is 30 above and 55 below the content.
        LinearLayout.LayoutParams sub_layoutParams = new LinearLayout.LayoutParams(tv_content.getLayoutParams());
//        setMargins
        sub_layoutParams.setMargins(0, 30, 0, 55);
        tv_content.setLayoutParams(sub_layoutParams);

        LinearLayout.LayoutParams agree_layoutParams = new LinearLayout.LayoutParams(_dlglayout_notice.getLayoutParams());
//        setMargins
        agree_layoutParams.setMargins(0, 40, 0, 0);
        _dlglayout_notice.setLayoutParams(agree_layoutParams);

        LinearLayout.LayoutParams agree_layoutParams2 = new LinearLayout.LayoutParams(btn_confirm.getLayoutParams());
//        setMargins
        agree_layoutParams2.setMargins(0, 30, 0, 30);
        // Both buttons get weight 1, so in the same LinearLayout row they split the spare width
        // evenly.
        agree_layoutParams2.weight = 1.0F;
        btn_confirm.setLayoutParams(agree_layoutParams2);


        LinearLayout.LayoutParams agree_layoutParams3 = new LinearLayout.LayoutParams(btn_cancel.getLayoutParams());
//        setMargins
        agree_layoutParams3.setMargins(0, 30, 0, 30);
        agree_layoutParams3.weight = 1.0F;
        btn_cancel.setLayoutParams(agree_layoutParams3);

        // Null or empty custom texts leave the layout's or the substring rule's labels in place.
        if (!TextUtils.isEmpty(confirmText)) {
            btn_confirm.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btn_cancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(titleText)) {
            tv_lable.setText(titleText);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            // Without a listener the click only dismisses; with one, dismissal is left to the
            // callback.
            if (listener == null) { dismiss(); return; }
            listener.onButtonClick(this, true);
        } else if (id == R.id.btn_cancel) {
            if (listener == null) { dismiss(); return; }
            listener.onButtonClick(this, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, whose findViewById calls search this
        // layout.
        setContentView(R.layout.cobp_kfpt_dialog_commom);

        //按空白不能取消
        setCanceledOnTouchOutside(false);
        // 设置布局
        initView();

    }
}
