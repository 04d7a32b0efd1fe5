/*
 * Hosts two tabs of bill history in a pager. Each tab is a HistoryRecordBillFragment built with
 * the tag at the same index of TITLES_TAG, and the sliding tab strip is linked to the pager.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.transit_money;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;

public class HistoryRecordToBillActivity extends BaseHttpFragmentActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager mViewPager;
    private String[] TITLES = new String[]{"已到账", "已取消"};
    /**
     * The order must match TITLES: index 0 gets "YDZ" and index 1 gets "TK".
     */
    private String[] TITLES_TAG = new String[]{"YDZ", "TK"};
    private FragmentStatePagerAdapter mPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record_to_bill);
        setActionBarTitle("历史到账记录");
        tabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.pager);

        // Each fragment is cached in a field, so getItem returns the same instance for an index
        // while this adapter lives. Index 0 uses fragment0 and any other index uses fragment1.
        mPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            HistoryRecordBillFragment fragment0;
            HistoryRecordBillFragment fragment1;
            @Override
            public BaseFragment getItem(int i) {
                if(i == 0){
                    if(fragment0 == null){
                        fragment0 = new HistoryRecordBillFragment(TITLES_TAG[i]);
                    }
                    return fragment0;
                }else{
                    if(fragment1 == null){
                        fragment1 = new HistoryRecordBillFragment(TITLES_TAG[i]);
                    }
                    return fragment1;
                }
            }

            @Override
            public int getCount() {
                // Two pages; TITLES and TITLES_TAG must stay the same length.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getItemPosition(@NonNull final Object object) {
                // POSITION_UNCHANGED tells the pager that existing pages keep their positions, so
                // a data-set change does not recreate them.
                return POSITION_UNCHANGED;
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        tabLayout.setViewPager(mViewPager);
        // Marks the first tab as selected at start.
        tabLayout.onPageSelected(0);
    }
}
