/*
 * Looks up the tab layout and the pager in the activity's view tree, stores them in the activity's
 * fields, and clears them again on unbind.
 */
package com.veltanex.leyou_odp.feas.youda_module;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;

public class MyRedPocketActivityFromDss_ViewBinding implements Unbinder {
    private MyRedPocketActivityFromDss target;

    public MyRedPocketActivityFromDss_ViewBinding(MyRedPocketActivityFromDss target) {
        // With only the activity given, the search starts from its window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public MyRedPocketActivityFromDss_ViewBinding(MyRedPocketActivityFromDss target, View source) {
        this.target = target;

        target.sTabLayout = Utils.findRequiredViewAsType(source, R.id.s_tab_layout, "field 'sTabLayout'", SlidingTabLayout.class);
        target.cdpOrdersPager = Utils.findRequiredViewAsType(source, R.id.cdp_orders_pager, "field 'cdpOrdersPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyRedPocketActivityFromDss target = this.target;
        // The first unbind sets target to null, so a second unbind throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sTabLayout = null;
        target.cdpOrdersPager = null;
    }
}
