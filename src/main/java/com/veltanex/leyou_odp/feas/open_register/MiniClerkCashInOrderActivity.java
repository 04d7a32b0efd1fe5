/*
 * Hosts one MiniClerkCashInOrderListFragment, built with "All", in the content container. It is
 * added only on first creation; after a restore, the fragment manager brings back the existing
 * one, so adding again would stack a second list.
 */
package com.veltanex.leyou_odp.feas.open_register;

import android.os.Bundle;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseFragmentActivity;

/**
 * 理货员收银订单：MiniClerkCashInOrderListFragment(全部订单)的容器。
 * 该列表是懒加载的(可见时才请求)，不在ViewPager里时由这里设为可见。
 */
public class MiniClerkCashInOrderActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_sub);
        setActionBarTitle("收银订单");
        if (savedInstanceState == null) {
            MiniClerkCashInOrderListFragment fragment = MiniClerkCashInOrderListFragment.newInstance("All");
            fragment.setUserVisibleHint(true);
            // commitAllowingStateLoss avoids the exception a plain commit throws if the state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, fragment).commitAllowingStateLoss();
        }
    }
}
