/*
 * Click listener that holds a list fragment, four image views and a text field, and on every click
 * passes them all to the fragment's dialog handler.
 */
package com.veltanex.leyou_odp.feas.fragment.nyb;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public final class ShowJsDialogClickListener implements View.OnClickListener {
  private final NybOrderListFragment fragment;
  private final ImageView imageView1;
  private final ImageView imageView2;
  private final ImageView imageView3;
  private final ImageView imageView4;
  private final EditText editText;

  public ShowJsDialogClickListener(NybOrderListFragment fragment, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, EditText editText) {
    this.fragment = fragment;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.editText = editText;
  }

  @Override
  public final void onClick(View view) {
    // Arguments keep the constructor's order, with the clicked view added last.
    this.fragment._lambda$showJsDialog$0$NybOrderListFragment(this.imageView1, this.imageView2, this.imageView3, this.imageView4, this.editText, view);
  }
}
