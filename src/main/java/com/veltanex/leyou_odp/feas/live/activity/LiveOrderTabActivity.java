/*
 * Shows live orders in five swipeable pages. Each page is a LiveOrderListFragment built from one
 * status code in mTitleType, and mTitles holds the label for the same index. The activity is
 * registered on the default EventBus between onCreate and onDestroy. Count events set badge
 * numbers on tabs 1 to 3, and a PAGE_FINISH string closes the screen. Selecting a page makes its
 * fragment refresh, and a new intent re-selects the page that tybStatus maps to.
 */
package com.veltanex.leyou_odp.feas.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.adapter.MyViewPagerAdapter;
import com.veltanex.leyou_odp.feas.live.event.LiveOrderNumEvent;
import com.veltanex.leyou_odp.feas.live.fragment.LiveOrderListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveOrderTabActivity extends BaseHttpFragmentActivity {

    public static final String SELECT_TAB = "select_tab";
    public static final String PAGE_FINISH = "page_finish";
    /**
     * Parallel to mTitleType: index i is both the label and the status code of page i, and the
     * index order must match setSelectTab and the badge calls.
     */
    private final String[] mTitles = {
            "全部", "待付款", "准备中",
            "已完成", "已取消",
    };
    private final String[] mTitleType = {
            "ALL", "DFK", "ZBZ",
            "YWC", "YQX",
    };

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout ll;
    /**
     * Read only by setSelectTab; the initial "ALL" maps to page 0.
     */
    private String tybStatus = "ALL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tab_layout);
        EventBus.getDefault().register(this);
        setActionBarTitle("订单");
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an existing instance receives a new intent and re-applies the page chosen from
        // tybStatus.
        setSelectTab();
    }

    @Subscribe
    public void onOrderNumEvent(LiveOrderNumEvent event) {
        // Badge positions 1, 2 and 3 line up with DFK, ZBZ and YWC in mTitleType. An empty or null
        // count shows 0, while a non-numeric string makes Integer.parseInt throw
        // NumberFormatException.
        tabLayout.showMsg(1, TextUtils.isEmpty(event.getLiveOrderNum().DFK) ? Integer.parseInt("0") : Integer.parseInt(event.getLiveOrderNum().DFK));
        tabLayout.showMsg(2, TextUtils.isEmpty(event.getLiveOrderNum().ZBZ) ? Integer.parseInt("0") : Integer.parseInt(event.getLiveOrderNum().ZBZ));
        tabLayout.showMsg(3, TextUtils.isEmpty(event.getLiveOrderNum().YWC) ? Integer.parseInt("0") : Integer.parseInt(event.getLiveOrderNum().YWC));
    }

    @Subscribe
    public void onEvent(String event) {
        //关闭此页面
        if (TextUtils.equals(event, PAGE_FINISH)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll = (LinearLayout) findViewById(R.id.tab_layout_group);

        // A limit equal to the page count (5) keeps every created page alive, so switching pages
        // does not rebuild fragments.
        viewPager.setOffscreenPageLimit(mTitles.length);
        // The adapter must be attached before setViewPager, which builds its tabs from the pager's
        // pages and titles.
        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Selects the page without animation, then casts the matching list entry and asks it
            // to reload. The cast holds because setupViewPager fills mFragments only with
            // LiveOrderListFragment instances.
            viewPager.setCurrentItem(position, false);
            ((LiveOrderListFragment) mFragments.get(position)).refreshList();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void setSelectTab() {
        if (!TextUtils.isEmpty(tybStatus)) {
            // Maps a status code to its page and tab dot; for example "YWC" selects page 3.
            // Unknown codes fall to default and change nothing.
            switch (tybStatus) {
                case "ALL"://全部
                    viewPager.setCurrentItem(0);
                    tabLayout.showDot(0);
                    break;
                case "DFK"://待付款
                    viewPager.setCurrentItem(1);
                    tabLayout.showDot(1);
                    break;
                case "ZBZ"://准备中
                    viewPager.setCurrentItem(2);
                    tabLayout.showDot(2);
                    break;
                case "YWC"://已完成
                    viewPager.setCurrentItem(3);
                    tabLayout.showDot(3);
                    break;
                case "YQX": //已取消
                    viewPager.setCurrentItem(4);
                    tabLayout.showDot(4);
                    break;
                default:
                    break;
            }
        }
    }

    private List<Fragment> mFragments;

    MyViewPagerAdapter adapter;

    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<>();
        for (String title : mTitleType) {
            // Fragments are added in mTitleType order, so the list index equals the tab index used
            // elsewhere.
            LiveOrderListFragment fragment = LiveOrderListFragment.newInstance(title);
            mFragments.add(fragment);
        }

        adapter = new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
