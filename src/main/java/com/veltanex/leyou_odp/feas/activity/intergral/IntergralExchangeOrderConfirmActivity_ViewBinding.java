/*
 * Binds the confirm screen's nine view fields to views looked up by id, and clears them again. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * searches any given root. Each lookup fails with an exception naming the field if the id is
 * missing or the view has another type. unbind nulls every field and the stored target, so a
 * second call throws IllegalStateException.
 */
package com.veltanex.leyou_odp.feas.activity.intergral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;

public class IntergralExchangeOrderConfirmActivity_ViewBinding implements Unbinder {
  private IntergralExchangeOrderConfirmActivity target;

  public IntergralExchangeOrderConfirmActivity_ViewBinding(
      IntergralExchangeOrderConfirmActivity target) {
    // The decor view is the window's root, so every view in the content layout can be reached from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public IntergralExchangeOrderConfirmActivity_ViewBinding(
      IntergralExchangeOrderConfirmActivity target, View source) {
    this.target = target;

    target.tvIntergralAmount = Utils.findRequiredViewAsType(source, R.id.tv_intergral_amount, "field 'tvIntergralAmount'", TextView.class);
    target.tvAddExchangeOrderDeliverAddr = Utils.findRequiredViewAsType(source, R.id.tv_add_exchange_order_deliver_addr, "field 'tvAddExchangeOrderDeliverAddr'", TextView.class);
    target.ivGoodPic = Utils.findRequiredViewAsType(source, R.id.iv_good_pic, "field 'ivGoodPic'", ImageView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.activityProductDetailNumJian = Utils.findRequiredViewAsType(source, R.id.activity_product_detail_num_jian, "field 'activityProductDetailNumJian'", ImageView.class);
    target.activityProductDetailNum = Utils.findRequiredViewAsType(source, R.id.activity_product_detail_num, "field 'activityProductDetailNum'", TextView.class);
    target.activityProductDetailNumJia = Utils.findRequiredViewAsType(source, R.id.activity_product_detail_num_jia, "field 'activityProductDetailNumJia'", ImageView.class);
    target.tvIntergralNeeded = Utils.findRequiredViewAsType(source, R.id.tv_intergral_needed, "field 'tvIntergralNeeded'", TextView.class);
    target.tvIntergralExchangeOrderSubmit = Utils.findRequiredViewAsType(source, R.id.tv_intergral_exchange_order_submit, "field 'tvIntergralExchangeOrderSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    IntergralExchangeOrderConfirmActivity target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    target.tvIntergralAmount = null;
    target.tvAddExchangeOrderDeliverAddr = null;
    target.ivGoodPic = null;
    target.tvGoodName = null;
    target.activityProductDetailNumJian = null;
    target.activityProductDetailNum = null;
    target.activityProductDetailNumJia = null;
    target.tvIntergralNeeded = null;
    target.tvIntergralExchangeOrderSubmit = null;
  }
}
