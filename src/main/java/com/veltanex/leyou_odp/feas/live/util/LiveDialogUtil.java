/*
 * Builds two cancelable sign-in dialogs on a transparent theme. Each puts its own layout into an
 * AlertDialog window and wires a close icon and a confirm button. The first shows a message and
 * reward text and runs an optional callback from the button. The second shows only an optional
 * reward. Both call show() at once, so the Context must be able to host a dialog.
 */
package com.veltanex.leyou_odp.feas.live.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;

public class LiveDialogUtil {

    //自定义Dialog中单个按钮接口回调
    public interface UtilsSingleBtnCallback {
        void confirmClickListener();
    }

    public static void showDialogSignCallBack (Context context, String message, String reward, final UtilsSingleBtnCallback uiUtilsCallback) {
        // show() runs before the window content is set, so the dialog already exists and the
        // custom layout replaces the default AlertDialog content; the views below can only be
        // found after that.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.Theme_Transparent)).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(R.layout.live_sign_dialog);
        Button btn = (Button) dialog.findViewById(R.id.btn_sure);
        TextView txtContent = (TextView) dialog.findViewById(R.id.txt_content);
        TextView tvReward = (TextView) dialog.findViewById(R.id.tv_reward);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.dialog_close);
        txtContent.setText(message);
        tvReward.setText(reward);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is allowed, and the button then just closes the dialog; the
                // callback runs before dismiss, while the dialog is still open.
                if (uiUtilsCallback != null) {
                    uiUtilsCallback.confirmClickListener();
                }
                dialog.dismiss();
            }
        });

    }

    public static void showDialogSignSuccessCallBack (Context context,String reward) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.Theme_Transparent)).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(R.layout.live_sign_success_dialog);
        Button btn = (Button) dialog.findViewById(R.id.btn_sure);
        final TextView tvReward = (TextView) dialog.findViewById(R.id.tv_reward);
        final TextView rewardTitle = (TextView) dialog.findViewById(R.id.reward_title);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.dialog_close);
        tvReward.setText(reward);

        // A null or empty reward hides both the reward line and its title, so reward "" leaves
        // only the button and close icon; any other text shows both.
        if (TextUtils.isEmpty(reward)) {
            rewardTitle.setVisibility(View.GONE);
            tvReward.setVisibility(View.GONE);
        } else {
            rewardTitle.setVisibility(View.VISIBLE);
            tvReward.setVisibility(View.VISIBLE);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

}
