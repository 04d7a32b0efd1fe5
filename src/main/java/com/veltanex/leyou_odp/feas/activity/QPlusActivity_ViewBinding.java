/*
 * Assigns QPlusActivity's five TextView fields from its layout and clears them again. The
 * one-argument constructor searches from the window's decor view, and the two-argument one looks
 * up each id. findRequiredViewAsType fails if a view is missing or has the wrong type. unbind
 * nulls the target first, so a second call throws.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;

public class QPlusActivity_ViewBinding implements Unbinder {
  private QPlusActivity target;

  public QPlusActivity_ViewBinding(QPlusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QPlusActivity_ViewBinding(QPlusActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content_1, "field 'tvContent1'", TextView.class);
    target.tvContent2 = Utils.findRequiredViewAsType(source, R.id.tv_content_2, "field 'tvContent2'", TextView.class);
    target.tvContent3 = Utils.findRequiredViewAsType(source, R.id.tv_content_3, "field 'tvContent3'", TextView.class);
    target.tvBottomAction = Utils.findRequiredViewAsType(source, R.id.tv_bottom_action, "field 'tvBottomAction'", TextView.class);
  }

  @Override
  public void unbind() {
    QPlusActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent1 = null;
    target.tvContent2 = null;
    target.tvContent3 = null;
    target.tvBottomAction = null;
  }
}
