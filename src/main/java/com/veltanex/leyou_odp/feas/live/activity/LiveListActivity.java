/*
 * Builds a three-tab pager of live lists. initView creates one fragment per status code, in title
 * order, gives the fragments and the titles to the pager adapter, and then links the tab bar to
 * the pager.
 */
package com.veltanex.leyou_odp.feas.live.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.adapter.MyViewPagerAdapter;
import com.veltanex.leyou_odp.feas.live.fragment.LiveListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表: one LiveListFragment per live status; the titles and the status codes are parallel
 * arrays, the code is sent as the list request's "type".
 */
public class LiveListActivity extends BaseHttpFragmentActivity {

    private final String[] mTitles = {
            "直播中", "直播预告", "直播回放",
    };
    /**
     * Must keep the same length and order as mTitles: index i of one labels the fragment built
     * from index i of the other.
     */
    private final String[] mTitleType = {
            "0", "1", "2",
    };

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> mFragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list_layout);
        setActionBarTitle("直播");
        initView();
    }

    private void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        mFragments = new ArrayList<>();
        for (String type : mTitleType) {
            mFragments.add(LiveListFragment.newInstance(type));
        }
        // Keeps every page within the offscreen limit, so switching tabs does not destroy and
        // rebuild the other pages' views.
        viewPager.setOffscreenPageLimit(mTitles.length);
        viewPager.setAdapter(new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles));
        tabLayout.setViewPager(viewPager);
    }
}
