/*
 * Looks up the pager and tab strip by id in the inflated layout and stores them in the fragment's
 * fields; unbind sets those fields back to null. findRequiredViewAsType fails when a view is
 * missing or has the wrong type.
 */
package com.veltanex.leyou_odp.feas.fragment.nyb;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;

public class NybOrderPagerFragment_ViewBinding implements Unbinder {
  private NybOrderPagerFragment target;

  public NybOrderPagerFragment_ViewBinding(NybOrderPagerFragment target, View source) {
    this.target = target;

    target.cdpOrdersPager = Utils.findRequiredViewAsType(source, R.id.cdp_orders_pager, "field 'cdpOrdersPager'", ViewPager.class);
    target.sTabLayout = Utils.findRequiredViewAsType(source, R.id.s_tab_layout, "field 'sTabLayout'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    NybOrderPagerFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cdpOrdersPager = null;
    target.sTabLayout = null;
  }
}
