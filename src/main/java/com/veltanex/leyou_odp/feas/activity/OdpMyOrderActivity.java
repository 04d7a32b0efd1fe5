/*
 * Hosts TabOrderFragment in the shared sub-page layout under a fixed title; the fragment is given
 * no arguments.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.TabOrderFragment;

/**
 * 我的订单（旧版订单查询）：承载 TabOrderFragment，它按本页 intent 的 "myorders"
 * （如 TabOrderFragment.SHOW_ODP_ORDER）决定展示哪组订单。
 */
public class OdpMyOrderActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_sub);
        setActionBarTitle("我的订单");
        // On re-creation the fragment manager restores the fragment it already has, so one is
        // added only the first time.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_fragment, new TabOrderFragment());
            transaction.commitAllowingStateLoss();
        }
    }
}
