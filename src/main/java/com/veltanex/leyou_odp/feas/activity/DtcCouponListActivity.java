/*
 * Shows two coupon-list fragments in a ViewPager under a two-button RadioGroup. The pager and the
 * buttons keep each other in sync: selecting either one updates the other. A red underline half
 * the screen wide slides between x = 0 and half the screen width to mark the current tab. The
 * buttons are held in static fields, so setFirstSecondBtn can relabel them from outside the
 * activity once initView has run.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.DtcCouponIsUsingFalseListFragment;
import com.veltanex.leyou_odp.feas.fragment.DtcCouponIsUsingTrueListFragment;

public class DtcCouponListActivity extends BaseHttpFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private ImageView mRedlineIV;
    private RadioGroup rg;
    private ViewPager mViewPager;
    private int SCREEN_WIDTH;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Static references point at the buttons of whichever instance last ran initView;
     * setFirstSecondBtn relies on them being set.
     */
    private static RadioButton firstBtn;
    private static RadioButton secondBtn;
    /**
     * Current and previous underline offsets in pixels. Each tab switch copies currentX into preX,
     * sets the new currentX and animates preX to currentX. For example, on a 1080-pixel screen,
     * moving to tab 2 animates from 0 to 540.
     */
    private float currentX;
    private float preX;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dtc_coupon_list);
        setActionBarTitle("优惠券");
        initView();
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;

        rg = (RadioGroup) findViewById(R.id.tab_rg_menu);
        firstBtn = (RadioButton) findViewById(R.id.tab_rb_1);
        secondBtn = (RadioButton) findViewById(R.id.tab_rb_2);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mRedlineIV = (ImageView) findViewById(R.id.tab_menu_red_line);

        // The underline is exactly one tab wide: half the screen width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SCREEN_WIDTH / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRedlineIV.setLayoutParams(params);

        mRedlineIV.setBackgroundColor(getActivity().getResources().getColor(R.color.task_list_actionbar_color));
        rg.setOnCheckedChangeListener(this);
        // The listener is attached before this check, so onCheckedChanged already runs here and
        // animates from 0 to 0.
        firstBtn.setChecked(true);

        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());// 初始化PagerAdapter适配器
        mViewPager.setAdapter(mPagerAdapter);

        // A limit of 2 covers both pages, so neither fragment is destroyed when swiping.
        mViewPager.setOffscreenPageLimit(2);// 设置缓存的页面数量
        mViewPager.setCurrentItem(0);// 设置当前页面索引 0~1

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPagerAdapter.getItem(position).onFragmentSelected();
                if (position == 0) {
                    // preX is saved before setChecked, because checking a button re-enters
                    // onCheckedChanged, which updates the same offsets. The animation here still
                    // runs from the old position to the new one.
                    preX = currentX;// 修改横线左右移动的偏移量
                    firstBtn.setChecked(true);
                    currentX = 0;// 修改横线左右移动的偏移量
                }
                if (position == 1) {
                    preX = currentX;// 修改横线左右移动的偏移量
                    secondBtn.setChecked(true);
                    currentX = 1 * SCREEN_WIDTH / 2;// 修改横线左右移动的偏移量
                }
                TranslateAnimation animation = new TranslateAnimation(preX, currentX, 0, 0);// 横线移动动画
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                mRedlineIV.setAnimation(animation);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void onCheckedChanged(RadioGroup rg, int checkId) {
        switch (checkId) {
            case R.id.tab_rb_1:
                preX = currentX;// 修改横线左右移动的偏移量
                mViewPager.setCurrentItem(0);
                currentX = 0;// 修改横线左右移动的偏移量
                break;
            case R.id.tab_rb_2:
                preX = currentX;// 修改横线左右移动的偏移量
                mViewPager.setCurrentItem(1);
                currentX = 1 * SCREEN_WIDTH / 2;// 修改横线左右移动的偏移量
                break;
            default:
                break;
        }
        // Runs for every checked change, including those fired by onPageSelected, so the underline
        // animation is started from both paths.
        TranslateAnimation animation = new TranslateAnimation(preX, currentX, 0, 0);// 横线移动的动画
        animation.setFillAfter(true);// true:图片停在动画结束位置
        animation.setDuration(300);
        mRedlineIV.setAnimation(animation);
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        DtcCouponIsUsingTrueListFragment tab1Fragement;
        DtcCouponIsUsingFalseListFragment tab2Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragments are created lazily, one per tab; any position other than 0 returns the second
         * tab's fragment.
         */
        @Override
        public BaseFragment getItem(int position) {
            BaseFragment fragment = null;
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new DtcCouponIsUsingTrueListFragment();
                }
                fragment = tab1Fragement;
            } else {
                if (tab2Fragement == null) {
                    tab2Fragement = new DtcCouponIsUsingFalseListFragment();
                }
                fragment = tab2Fragement;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two radio buttons.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The state adapter may hand back a restored fragment instead of one made by getItem,
            // so the cached fields are updated to the instance actually attached.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                tab1Fragement = (DtcCouponIsUsingTrueListFragment) fragment;
            } else {
                tab2Fragement = (DtcCouponIsUsingFalseListFragment) fragment;
            }
            return fragment;
        }

    }

    /**
     * A null or empty label leaves that button's text unchanged; each label can be changed on its
     * own.
     */
    public static void setFirstSecondBtn(String firstBtnText, String secondBtnText) {
        if (!TextUtils.isEmpty(firstBtnText)) {
            firstBtn.setText(firstBtnText);
        }
        if (!TextUtils.isEmpty(secondBtnText)) {
            secondBtn.setText(secondBtnText);
        }
    }

}
