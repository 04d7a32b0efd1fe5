/*
 * Sets MinDeliveryAmountActivity's six bound view fields from views looked up by id and clears
 * them again in unbind, in ButterKnife's Unbinder form. The one-argument constructor searches the
 * activity window's decor view, and findRequiredViewAsType fails, naming the field, when a view is
 * missing or has the wrong type.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.ContainsEmojiEditText;

public class MinDeliveryAmountActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that call can clear the fields; null afterwards marks the binding as
   * already cleared.
   */
  private MinDeliveryAmountActivity target;

  public MinDeliveryAmountActivity_ViewBinding(MinDeliveryAmountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MinDeliveryAmountActivity_ViewBinding(MinDeliveryAmountActivity target, View source) {
    this.target = target;

    target.ivPayAmount = Utils.findRequiredViewAsType(source, R.id.ic_pay_amount, "field 'ivPayAmount'", ImageView.class);
    target.ivOrderAmount = Utils.findRequiredViewAsType(source, R.id.ic_order_amount, "field 'ivOrderAmount'", ImageView.class);
    target.ivProductType = Utils.findRequiredViewAsType(source, R.id.product_type, "field 'ivProductType'", ImageView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", ContainsEmojiEditText.class);
    target.llProductType = Utils.findRequiredViewAsType(source, R.id.product_type_layout, "field 'llProductType'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MinDeliveryAmountActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPayAmount = null;
    target.ivOrderAmount = null;
    target.ivProductType = null;
    target.btnSave = null;
    target.etAmount = null;
    target.llProductType = null;
  }
}
