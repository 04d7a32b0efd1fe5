/*
 * Shows integral-exchange orders in four tabs, one OrderListIntergralExchgFragment per status
 * code, inside a ViewPager driven by a SlidingTabLayout. setupViewPager builds the fragments from
 * mTitleType and hands them, with mTitles, to the adapter. Each page selection makes the selected
 * fragment refresh its list.
 */
package com.veltanex.leyou_odp.feas.activity.intergral;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.adapter.MyViewPagerAdapter;
import com.veltanex.leyou_odp.feas.fragment.OrderListIntergralExchgFragment;

import java.util.ArrayList;
import java.util.List;

public class IntergralExchangeOrderPagerActivity extends BaseHttpFragmentActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private MyViewPagerAdapter adapter;

    //定义初始数据源
    private String[] mTitles = new String[]{"待发货", "待收货", "已完成", "已取消"};
    /**
     * Status codes passed to the fragments; entry i pairs with mTitles[i], so both arrays must
     * keep the same length and order.
     */
    private String[] mTitleType = new String[]{"DFH", "YFH", "YWC", "YQX"};

    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergral_exchange_order_pager);

        setActionBarTitle("查看订单");

        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // A limit of four with four pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(mTitles.length);
        setupViewPager(viewPager);

        // Tabs are read from the pager's adapter, so setupViewPager must run first.
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The cast holds because setupViewPager puts only OrderListIntergralExchgFragment into
            // mFragments; the selected tab reloads each time it is shown.
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position, false);




                ((OrderListIntergralExchgFragment)mFragments.get(position)).refreshMethod();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void setupViewPager(final ViewPager viewPager) {


        // One fragment per status code, added in tab order so the list index equals the page
        // position.
        for (int i = 0; i < mTitleType.length; i++) {

            OrderListIntergralExchgFragment mapFragment = OrderListIntergralExchgFragment
                    .newInstance(mTitleType[i]);
            mFragments.add(mapFragment);
        }

        adapter = new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);


    }


}
