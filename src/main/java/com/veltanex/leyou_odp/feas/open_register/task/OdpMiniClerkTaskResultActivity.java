/*
 * Shows display-check results in three swipeable tabs. Each tab is an OdpMiniClerkTaskListFragment
 * built with the status tag at the same index as its title. The adapter creates each fragment on
 * first request and then reuses it.
 */
package com.veltanex.leyou_odp.feas.open_register.task;

import android.os.Bundle;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;

/**
 * 陈列结果
 */
public class OdpMiniClerkTaskResultActivity extends BaseHttpFragmentActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager mViewPager;
    private String[] TITLES = new String[]{"待审核", "合格", "不合格"};
    /**
     * Kept index-aligned with TITLES: tab 0, "待审核", lists tasks with status "DSH".
     */
    private String[] TITLES_TAG = new String[]{"DSH", "HG", "BHG"};
    private FragmentStatePagerAdapter mPagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odp_mini_clerk_task_result);
        setActionBarTitle("陈列检查结果");
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.pager);


        mPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            OdpMiniClerkTaskListFragment fragment0;
            OdpMiniClerkTaskListFragment fragment1;
            OdpMiniClerkTaskListFragment fragment2;

            @Override
            public BaseFragment getItem(int position) {
                if (position == 0) {
                    if (fragment0 == null) {
                        fragment0 = new OdpMiniClerkTaskListFragment(TITLES_TAG[position]);
                    }
                    return fragment0;
                } else if (position == 1) {
                    if (fragment1 == null) {
                        fragment1 = new OdpMiniClerkTaskListFragment(TITLES_TAG[position]);
                    }
                    return fragment1;
                } else {
                    if (fragment2 == null) {
                        fragment2 = new OdpMiniClerkTaskListFragment(TITLES_TAG[position]);
                    }
                    return fragment2;
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as changed whenever the adapter
                // reports a data change, so the pages are rebuilt.
                return POSITION_NONE;
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        tabLayout.setViewPager(mViewPager);
        // Marks the first tab as selected so the tab strip matches the pager's starting page.
        tabLayout.onPageSelected(0);


    }


}
