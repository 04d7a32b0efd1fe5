/*
 * Forwards a click to NybOrderDetailActivity.onShowJsDialogClick together with four option images
 * and a text input captured when the listener is built. The clicked view is passed on as well, so
 * one listener instance can serve several views and the activity can tell them apart.
 */
package com.veltanex.leyou_odp.feas.activity.nyb;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public final class NybOrderDetailClickListener implements View.OnClickListener {
  private final NybOrderDetailActivity activity;
  private final ImageView ivOption1;
  private final ImageView ivOption2;
  private final ImageView ivOption3;
  private final ImageView ivOption4;
  private final EditText etInput;

  public NybOrderDetailClickListener(NybOrderDetailActivity activity, ImageView ivOption1,
      ImageView ivOption2, ImageView ivOption3, ImageView ivOption4, EditText etInput) {
    this.activity = activity;
    this.ivOption1 = ivOption1;
    this.ivOption2 = ivOption2;
    this.ivOption3 = ivOption3;
    this.ivOption4 = ivOption4;
    this.etInput = etInput;
  }

  @Override
  public void onClick(View view) {
    // The same six objects given to the constructor are passed on every click.
    activity.onShowJsDialogClick(ivOption1, ivOption2, ivOption3, ivOption4, etInput, view);
  }
}
