/*
 * Shows a tabbed pager with one OrderMergeForDiscountFragment for each tab entry passed in the
 * launching intent under TAB_KEY, using each entry's flagName as the tab title. setupViewPager
 * builds the fragments in the same order as the entries, so page index, title index and list index
 * match. The page-change listener uses that index to refresh the fragment that becomes selected.
 */
package com.veltanex.leyou_odp.feas.dsd_new;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.adapter.MyViewPagerAdapter;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdProdDetailRespEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderMergeForDicountActivity extends BaseHttpFragmentActivity {

    public static final String TAB_KEY = "OrderMergeForDicountActivity_TAB_KEY";
    public static final String PAGE_FINISH = "page_finish";
    public static final String REFRESH_COUNT = "refresh_tab_count";
    public static final String SELECT_TAB = "select_tab";
    private LinearLayout ll;
    private List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> tabsList;
    private List<Integer> orderCount;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private MyViewPagerAdapter adapter;
    private List<Fragment> mFragments;
    private String[] mTitles;
    private int pagePosition = 0;
    private boolean isFirst = true;

    private String tybStatus = "ALL";

    /**
     * onPageSelected fires only when the selection changes, so the page shown first is not
     * refreshed by this listener.
     */
    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position, false);
            ((OrderMergeForDiscountFragment) mFragments.get(position)).refreshList();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_merge_for_dicount);
        setActionBarTitle("凑单");
        // The intent must carry the tab list under TAB_KEY. Its size sets the title array, the
        // fragment count and the offscreen limit.
        tabsList = (List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean>) getIntent().getSerializableExtra(TAB_KEY);
        mTitles = new String[tabsList.size()];
        for (int i = 0; i < tabsList.size(); i++) {
            mTitles[i] = tabsList.get(i).flagName;
        }
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll = (LinearLayout) findViewById(R.id.tab_layout_group);
        // With the limit equal to the tab count, the pager keeps every page's fragment alive
        // instead of destroying pages that scroll out of range.
        viewPager.setOffscreenPageLimit(tabsList.size());
        tybStatus = getIntent().getStringExtra(SELECT_TAB);
        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fragments are created from tabsList by the same index as mTitles. This is what lets
     * onPageSelected cast mFragments.get(position) to the fragment type and refresh it.
     */
    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            NewDsdProdDetailRespEntity.DataBean.FlagVoListBean tab = tabsList.get(i);
            OrderMergeForDiscountFragment fragment = OrderMergeForDiscountFragment.newInstance(tab);
            mFragments.add(fragment);
        }

        adapter = new MyViewPagerAdapter(OrderMergeForDicountActivity.this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }

}
