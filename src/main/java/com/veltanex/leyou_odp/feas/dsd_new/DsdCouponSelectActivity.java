/*
 * Lets the user browse coupons in two tabs, usable and unusable, each backed by a fragment in a
 * ViewPager. The tab titles start as plain text and are rewritten with counts when a
 * CouponNumEvent arrives on the default EventBus. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy. Selecting a page, including the first selection forced at the end
 * of initViews, tells that page's fragment to refresh its list.
 */
package com.veltanex.leyou_odp.feas.dsd_new;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.adapter.MyViewPagerAdapter;
import com.veltanex.leyou_odp.feas.dsd_new.entity.CouponNumEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DsdCouponSelectActivity extends BaseHttpFragmentActivity {
    public static final String PARAMS_IDS = "DsdCouponSelectActivity_PARAMS_IDS";
    public static final String SELECTED_IDS = "DsdCouponSelectActivity_SELECTED_IDS";

    /**
     * Serves both as the intent extra key for the usable count and as the event type that updates
     * the first tab.
     */
    public static final String USE_NUM = "use";


    /**
     * Intent extra key for the unusable count; in onEvent, any event type other than USE_NUM
     * updates the second tab.
     */
    public static final String UN_USE_NUM = "un_use";
    private String useNum;
    private String unUseNum;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;


    /**
     * Filled in initViews. Its length of 2 also sets the off-screen page limit, so both tab
     * fragments are kept.
     */
    private final String[] mTitles = new String[2];

    /**
     * Type codes passed to the tab fragments: "1" for the usable tab and "2" for the other.
     */
    private final String[] mTitleType = {"1", "2"};


    private List<Fragment> mFragments;

    @Subscribe
    public void onEvent(CouponNumEvent event) {
        if (TextUtils.equals(event.type, USE_NUM)) {
            tabLayout.getTitleView(0).setText("可用(" + event.num + ")");
        } else {
            tabLayout.getTitleView(1).setText("不可用(" + event.num + ")");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsd_coupon_select);
        setActionBarTitle("优惠券");
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(mTitles.length);
        // A missing or empty extra sets the count to "0".
        if (TextUtils.isEmpty(getIntent().getStringExtra(USE_NUM))) {
            useNum = "0";
        } else {
            useNum = getIntent().getStringExtra(USE_NUM);
        }

        if (TextUtils.isEmpty(getIntent().getStringExtra(UN_USE_NUM))) {
            unUseNum = "0";
        } else {
            unUseNum = getIntent().getStringExtra(UN_USE_NUM);
        }

        mTitles[0] = "可用";
        mTitles[1] = "不可用";


        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);
        // ViewPager does not report its first page as selected by itself, so the listener and the
        // tab layout are told directly to load tab 0.
        changeListener.onPageSelected(0);
        tabLayout.onPageSelected(0);
    }

    /**
     * The order matters: onPageSelected casts index 0 to DsdCouponSelectUseableFragment and index
     * 1 to DsdCouponSelectFragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<>();
        DsdCouponSelectUseableFragment usableFragment = DsdCouponSelectUseableFragment.newInstance(mTitleType[0]);
        mFragments.add(usableFragment);

        DsdCouponSelectFragment frag2 = DsdCouponSelectFragment.newInstance(mTitleType[1]);
        mFragments.add(frag2);

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(DsdCouponSelectActivity.this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Moves the pager without animation, which matters when this is called directly from
            // initViews rather than by the pager.
            viewPager.setCurrentItem(position, false);
            if (position == 0) {
                ((DsdCouponSelectUseableFragment) mFragments.get(position)).refreshList();
            } else {
                ((DsdCouponSelectFragment) mFragments.get(position)).refreshList();
            }
        }
    };
}
