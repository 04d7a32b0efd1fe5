/*
 * Keeps at most one loading dialog for an activity. showLoading builds and shows a fresh dialog
 * whenever none is showing, and dismissLoading closes it, clears the field and runs the
 * onDismissed hook.
 */
package com.ralmetra.ui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.bangcle.andJni.JniLib1585729454;
import com.ralmetra.R;

//loading.
public class LoadingDialogManager {
    private static final String TAG = "cobp_isfxdf";

    /**
     * Null whenever no dialog is held; dismissLoading resets it so the next showLoading builds a
     * new one.
     */
    private Dialog dialog = null;

    public LoadingDialogManager() {
    }

    private void createDialog(Activity context) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style._cobp_Ccb_Theme_Dialog).create();
        }
        // Nothing is shown for a null or finishing activity.
        if (null != context && !context.isFinishing()) {
            dialog.show();
        }
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(context).inflate(R.layout.cobp_kfpt_loading_dialog, null);
        // A back press can cancel the dialog without going through dismissLoading, leaving a
        // hidden dialog that the next showLoading discards and rebuilds.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(contentView);

    }

    public void showLoading(Activity context) {

        if (dialog == null || !dialog.isShowing()) {
            dialog = null;
            createDialog(context);
        }
        if (null != context && !context.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }

    }

    public void dismissLoading() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;

            onDismissed();
        }
    }


    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }


    /**
     * ondismiss
     */
    private void onDismissed(){

    }
}
