/*
 * Shows three protocol lists as swipeable tabs, with one ProtocolListFragment per page. mTitles
 * and mTitleType are parallel arrays, so index i gives both the tab label and the type string
 * passed to ProtocolListFragment.newInstance. initView sets up the ViewPager first and then binds
 * the TabLayout to it, so the tab labels come from the adapter.
 */
package com.veltanex.leyou_odp.feas.activity.xieyi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.adapter.ProtocolViewPagerAdapter;
import com.veltanex.leyou_odp.feas.fragment.ProtocolListFragment;

import java.util.ArrayList;
import java.util.List;

public class ProtocolListActivity extends BaseHttpFragmentActivity {

    private List<Fragment> mFragments;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout ll;

    /**
     * Tab labels, matched by index with mTitleType; both arrays must keep the same length and
     * order.
     */
    private String[] mTitles = {"现有协议", "协议签约", "历史协议"};
    /**
     * Type strings, one per fragment; the loop in setupViewPager runs over this array's length.
     */
    private String[] mTitleType = {"ok", "dealing", "finish"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_list_layout);
        setActionBarTitle("协议签署");

        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private boolean isRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll = (LinearLayout) findViewById(R.id.tab_layout_group);

        // A limit equal to the page count keeps all three fragments alive, so switching tabs never
        // rebuilds a list.
        viewPager.setOffscreenPageLimit(mTitles.length);
        setupViewPager(viewPager);
        // This must come after setAdapter in setupViewPager, because TabLayout reads the page
        // titles from the adapter at this point.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);
    }

    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<Fragment>();

        for (int i = 0; i < mTitleType.length; i++) {
            ProtocolListFragment protocolListFragment = ProtocolListFragment.newInstance(mTitleType[i]);
            mFragments.add(protocolListFragment);
            // Each pass builds a new adapter over the growing list, so the adapter left after the
            // last pass holds all three fragments.
            adapter = new ProtocolViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
            viewPager.setAdapter(adapter);
        }
    }
    ProtocolViewPagerAdapter adapter;
    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position, false);
            // The cast holds only while every entry in mFragments is a ProtocolListFragment.
            ProtocolListFragment myFragment = (ProtocolListFragment) mFragments.get(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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
