/*
 * Shows orders as four swipeable pages under a sliding tab strip. onCreateView binds the pager and
 * tab views. onViewCreated builds one NybOrderListFragment per entry of mTitleType, hands the
 * pages to a pager adapter, links the tabs to the pager and tells each page when it becomes
 * selected. onDestroyView releases the bindings made in onCreateView.
 */
package com.veltanex.leyou_odp.feas.fragment.nyb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单分页页面
 *
 */
public class NybOrderPagerFragment extends BaseHttpFragment {

    // viewPager
    @BindView(R.id.cdp_orders_pager)
    ViewPager cdpOrdersPager;
    // tabLayout
    @BindView(R.id.s_tab_layout)
    SlidingTabLayout sTabLayout;

    private Unbinder unbinder;
    /**
     * Tab labels (all, awaiting receipt, completed, rejected); mTitles[i] labels the page built
     * from mTitleType[i].
     */
    private String[] mTitles = {"全部", "待收货", "已完成", "已拒收"};
    // 传给列表页的type，与上面的标题按下标一一对应
    private String[] mTitleType = {"0", "1", "2", "3"};

    /**
     * Filled in onViewCreated before the adapter is created; getItem hands back these same
     * instances by position.
     */
    private List<BaseFragment> mFragments;

    /**
     * Left empty; this pager sends no requests of its own.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nyb_order_list, null);
        // Fills cdpOrdersPager and sTabLayout; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFragments = new ArrayList<>();
        // Pages are created in mTitleType order, so index 1 gets type "1" and the label 待收货 from
        // mTitles[1].
        for (int i = 0; i < mTitleType.length; i++) {
            NybOrderListFragment fragment = NybOrderListFragment.newInstance(mTitleType[i]);
            mFragments.add(fragment);
        }
        // The child fragment manager ties the pages to this fragment rather than to the host
        // activity.
        MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        cdpOrdersPager.setAdapter(mPagerAdapter);
        //设置页面缓存
        cdpOrdersPager.setOffscreenPageLimit(5);
        cdpOrdersPager.setCurrentItem(0);
        // The adapter is set above so the tab strip can read page count and titles from it.
        sTabLayout.setViewPager(cdpOrdersPager);
        sTabLayout.setCurrentTab(0);
        // Added after setCurrentItem(0), so the first page gets no onFragmentSelected call from
        // this listener; only later selections do.
        cdpOrdersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // instantiateItem returns the page the adapter already holds for that position, and
            // the tab strip is kept in step with swipes.
            @Override
            public void onPageSelected(int position) {
                ((BaseFragment) mPagerAdapter.instantiateItem(cdpOrdersPager, position)).onFragmentSelected();
                sTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at four, matching the lengths of mTitles, mTitleType and mFragments; adding a
            // tab means changing all of them together.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind throws, as the binding class shows.
        unbinder.unbind();
    }
}
