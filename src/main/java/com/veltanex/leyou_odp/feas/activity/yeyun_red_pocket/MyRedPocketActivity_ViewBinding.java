/*
 * ButterKnife binder that ButterKnife.bind locates for MyRedPocketActivity; it fills the
 * activity's five annotated view fields from the layout and clears them again in unbind.
 */
package com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;

public class MyRedPocketActivity_ViewBinding implements Unbinder {
  private MyRedPocketActivity target;

  @UiThread
  public MyRedPocketActivity_ViewBinding(MyRedPocketActivity target) {
    // With only the activity given, the lookup starts at the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRedPocketActivity_ViewBinding(MyRedPocketActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.tvThisYearTakeAmount = Utils.findRequiredViewAsType(source, R.id.tv_this_year_take_amount, "field 'tvThisYearTakeAmount'", TextView.class);
    target.tvThisYearTakeTime = Utils.findRequiredViewAsType(source, R.id.tv_this_year_take_time, "field 'tvThisYearTakeTime'", TextView.class);
    target.tvBankCardsCount = Utils.findRequiredViewAsType(source, R.id.tv_bank_cards_count, "field 'tvBankCardsCount'", TextView.class);
    target.sTabLayout = Utils.findRequiredViewAsType(source, R.id.s_tab_layout, "field 'sTabLayout'", SlidingTabLayout.class);
    target.cdpOrdersPager = Utils.findRequiredViewAsType(source, R.id.cdp_orders_pager, "field 'cdpOrdersPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRedPocketActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvThisYearTakeAmount = null;
    target.tvThisYearTakeTime = null;
    target.tvBankCardsCount = null;
    target.sTabLayout = null;
    target.cdpOrdersPager = null;
  }
}
