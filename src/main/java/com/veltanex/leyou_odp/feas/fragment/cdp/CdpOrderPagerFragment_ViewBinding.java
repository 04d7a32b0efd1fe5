/*
 * Binds and clears the two view fields of CdpOrderPagerFragment. The constructor looks up the
 * pager and tab strip by id, and unbind nulls them, after which the fragment's count handler skips
 * title updates.
 */
package com.veltanex.leyou_odp.feas.fragment.cdp;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;

public class CdpOrderPagerFragment_ViewBinding implements Unbinder {
    private CdpOrderPagerFragment target;

    public CdpOrderPagerFragment_ViewBinding(CdpOrderPagerFragment target, View source) {
        this.target = target;

        target.cdpOrdersPager = Utils.findRequiredViewAsType(source, R.id.cdp_orders_pager, "field 'cdpOrdersPager'", ViewPager.class);
        target.sTabLayout = Utils.findRequiredViewAsType(source, R.id.s_tab_layout, "field 'sTabLayout'", SlidingTabLayout.class);
    }

    @Override
    public void unbind() {
        CdpOrderPagerFragment target = this.target;
        // A second unbind call throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cdpOrdersPager = null;
        target.sTabLayout = null;
    }
}
