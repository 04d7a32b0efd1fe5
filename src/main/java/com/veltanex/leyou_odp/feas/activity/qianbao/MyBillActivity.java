/*
 * Shows the user's bills in two swipeable tabs, income and withdrawal, each a MyBillListFragment
 * created from a type code. setupViewPager builds the fragments from mTitleType in order, and the
 * adapter pairs them with mTitles by index, so the two arrays must keep the same length and order.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.adapter.ProtocolViewPagerAdapter;
import com.veltanex.leyou_odp.feas.fragment.MyBillListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyBillActivity extends BaseHttpFragmentActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> mFragments;
    private String[] mTitles = {"收入", "提现"};
    /**
     * Type codes passed to MyBillListFragment.newInstance; entry i belongs to the tab titled
     * mTitles[i].
     */
    private String[] mTitleType = {"sr", "tx",};
    private LinearLayout ll;
    private boolean isRefresh = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        setActionBarTitle("我的账单");
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll = (LinearLayout) findViewById(R.id.tab_layout_group);
        // The limit equals the tab count, so switching tabs keeps both list fragments alive
        // instead of recreating them.
        viewPager.setOffscreenPageLimit(mTitles.length);
        setupViewPager(viewPager);
        // Must run after the adapter is set, because the tab layout takes its tabs and titles from
        // the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);

    }

    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitleType.length; i++) {
            MyBillListFragment fragment = MyBillListFragment.newInstance(mTitleType[i]);
            mFragments.add(fragment);
            // A new adapter is set on each pass of the loop; the one from the last pass, which
            // holds every fragment, is the one the pager keeps.
            adapter = new ProtocolViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
            viewPager.setAdapter(adapter);
        }
    }

    ProtocolViewPagerAdapter adapter;
    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Moves to the selected page without a scroll animation.
            viewPager.setCurrentItem(position, false);
            MyBillListFragment fragment = (MyBillListFragment) mFragments.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
