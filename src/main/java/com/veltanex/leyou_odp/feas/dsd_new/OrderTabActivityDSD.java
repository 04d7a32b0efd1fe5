/*
 * Shows orders in six swipeable tabs, one OrderListFragmentDSD per status code in mTitleType,
 * titled by mTitles at the same index. The status string passed under SELECT_TAB, at creation or
 * through onNewIntent, picks the opening tab in setSelectTab. An empty or missing value opens the
 * first tab. Each tab change and each resume refreshes the visible fragment's list. A String event
 * equal to PAGE_FINISH posted on EventBus closes the screen while it is registered, from onCreate
 * to onDestroy.
 */
package com.veltanex.leyou_odp.feas.dsd_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.activity.OdpMyOrderActivity;
import com.veltanex.leyou_odp.feas.adapter.MyViewPagerAdapter;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单 Tab 页
 */
public class OrderTabActivityDSD extends BaseHttpFragmentActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String[] mTitles = {"全部", "待发货", "待收货", "已完成", "已取消", "已退款"};
    /**
     * Status code sent to each fragment, matched by index to mTitles; the empty code belongs to
     * the "全部" tab, and "3" sits last, so codes do not follow page order.
     */
    private String[] mTitleType = {"", "1", "2", "4", "5", "3"};
    private int pagePosition = 0;
    private List<Fragment> mFragments;
    private List<Integer> orderCount;
    private LinearLayout ll;
    MyViewPagerAdapter adapter;
    private boolean isRefresh = false;
    private boolean isFirst = true;
    private String tybStatus = "";

    //切换页面时刷新对应的订单列表
    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position, false);
            // The cast holds because setupViewPager fills mFragments only with
            // OrderListFragmentDSD instances, one per page index.
            OrderListFragmentDSD fragment = (OrderListFragmentDSD) mFragments.get(position);
            fragment.refreshList();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public static final String SELECT_TAB = "select_tab";

    public static final String REFRESH_COUNT = "refresh_tab_count";

    public static final String PAGE_FINISH = "page_finish";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tab_layout1);
        // Registration lets onEvent receive PAGE_FINISH; onDestroy unregisters this same instance.
        EventBus.getDefault().register(this);
        setActionBarTitle("订单");
        setActionBarRightText("旧版订单查询");
        initView();
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // Opens the older order query screen from the action bar's right text, passing a fixed
        // value under the "myorders" extra.
        Intent intent2 = new Intent(getActivity(), OdpMyOrderActivity.class);
        intent2.putExtra("myorders", "TabOrderFragment_showOdpOrder");
        UiUtils.startActivity(getActivity(), intent2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null or empty extra makes setSelectTab return to the first tab.
        tybStatus = intent.getStringExtra(SELECT_TAB);
        setSelectTab();
    }

    /**
     * eventbus 收到关闭事件时结束页面
     */
    @Subscribe
    public void onEvent(final String str) {
        if (TextUtils.equals(str, PAGE_FINISH)) {
            finish();
        }
    }


    private int getCustomTagPos(String tag) {
        List<String> titleList = Arrays.asList(mTitleType);
        int index = titleList.indexOf(tag);
        if (index == -1) {
            pagePosition = 0;
        } else {
            pagePosition = titleList.indexOf(tag);
        }
        return pagePosition;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新当前页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int currentNumberId = viewPager.getCurrentItem();
                OrderListFragmentDSD fragment = (OrderListFragmentDSD) mFragments.get(currentNumberId);
                fragment.refreshList();
            }
        }, 400);
    }

    /**
     * 初始化控件和 ViewPager
     */
    private void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll = (LinearLayout) findViewById(R.id.tab_layout_group);
        // A limit equal to the page count keeps all six fragments alive while the user swipes, so
        // none is recreated.
        viewPager.setOffscreenPageLimit(mTitles.length);
        tybStatus = getIntent().getStringExtra(SELECT_TAB);
        // The adapter must be set before tabLayout.setViewPager binds tabs to it, and the listener
        // is added before setSelectTab so that the page switches it makes trigger a refresh.
        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);
        setSelectTab();
    }

    private void setSelectTab() {
        if (TextUtils.isEmpty(tybStatus)) {
            // ViewPager does not report onPageSelected when the page is already current, so the
            // first tab is selected and refreshed by calling both listeners directly.
            changeListener.onPageSelected(0);
            tabLayout.onPageSelected(0);
        } else {
            int pos = -1;
            // Maps the status code to its index in mTitleType, e.g. "3" gives page 5 (已退款) and "4"
            // gives page 3; an unknown code leaves pos at -1 and the current page is kept.
            switch (tybStatus) {
                case "1":
                    pos = 1;
                    break;
                case "2":
                    pos = 2;
                    break;
                case "3":
                    pos = 5;
                    break;
                case "4":
                    pos = 3;
                    break;
                case "5":
                    pos = 4;
                    break;
            }
            // Moving to a different page makes changeListener refresh that page's list; showDot
            // marks the chosen tab.
            switch (pos) {
                case 1://待发货
                    viewPager.setCurrentItem(1);
                    tabLayout.showDot(1);
                    break;
                case 2://待收货
                    viewPager.setCurrentItem(2);
                    tabLayout.showDot(2);
                    break;
                case 3://已完成
                    viewPager.setCurrentItem(3);
                    tabLayout.showDot(3);
                    break;
                case 4://已取消
                    viewPager.setCurrentItem(4);
                    tabLayout.showDot(4);
                    break;
                case 5: //已退款
                    viewPager.setCurrentItem(5);
                    tabLayout.showDot(5);
                    break;
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<Fragment>();
        // Creates one fragment per status code, in the same order as mTitles, so page i lists
        // orders with status mTitleType[i].
        for (int i = 0; i < mTitleType.length; i++) {
            OrderListFragmentDSD orderListFragment = OrderListFragmentDSD.newInstance(mTitleType[i]);
            mFragments.add(orderListFragment);
        }
        adapter = new MyViewPagerAdapter(OrderTabActivityDSD.this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
