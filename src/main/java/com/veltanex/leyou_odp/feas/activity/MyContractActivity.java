/*
 * Hosts the agreement list fragment in the shared sub-page layout and passes it all the extras
 * this page was opened with.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.MyAgreementListFragment;

/**
 * 我的协议：协议列表（MyAgreementListFragment）。首页协议广告（AG）与协议提交成功（submitsuccess）后打开。
 */
public class MyContractActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_sub);
        setActionBarTitle(R.string.tab_user_my_xy);
        // After a configuration change the fragment manager restores the fragment by itself, so
        // one is added only on first creation; otherwise a second copy would stack up.
        if (savedInstanceState == null) {
            MyAgreementListFragment fragment = new MyAgreementListFragment();
            // The whole extras bundle, possibly null, becomes the fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, fragment).commitAllowingStateLoss();
        }
    }
}
