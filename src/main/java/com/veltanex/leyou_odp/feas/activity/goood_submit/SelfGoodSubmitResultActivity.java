/*
 * Shows the user's self-operated goods submissions as three swipeable list tabs, one per review
 * status, with a colored line under the selected tab. The radio group and the ViewPager drive each
 * other: tapping a tab moves the pager, and swiping checks the matching radio button. Both paths
 * share preX and currentX, so the line always slides from wherever the last move left it. Each tab
 * is a SelfGoodsSubmitResultListFragment whose "type" argument picks the status it lists, and the
 * action bar button opens SelfGoodSubmitActivity to add a new one.
 */
package com.veltanex.leyou_odp.feas.activity.goood_submit;

import android.content.Intent;
import android.os.Bundle;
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
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.SelfGoodsSubmitResultListFragment;

/**
 * 自营商品提交
 */
public class SelfGoodSubmitResultActivity extends BaseHttpFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg;
    private RadioButton firstBtn;
    private RadioButton secondBtn;
    private RadioButton thirdBtn;
    private ViewPager mViewPager;
    /**
     * Display width in pixels, read once in initView; every tab offset and the line width are
     * thirds of it.
     */
    private int SCREEN_WIDTH;
    /*** 当前滑动的距离 **/
    private float currentX;
    private MyPagerAdapter mPagerAdapter;
    /** 上一次滑动的距离 **/
    private float preX;
    private ImageView mRedlineIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置Activity布局
        setContentView(R.layout.activity_self_good_submit_result);
        // 设置标题
        setActionBarTitle("自营商品提交");
        // 设置右上角按钮
        setActionBarRightText("添加");
        // 初始化View
        initView();
    }

    @Override
    protected void actionBarGoPressed() {
        // This screen is not finished, so Back from the form returns to these tabs.
        startActivity(new Intent(this, SelfGoodSubmitActivity.class));
    }

    /**
     * 初始化View
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        // The width must be known before the line's LayoutParams and the tab offsets below are
        // computed.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        rg = (RadioGroup) findViewById(R.id.tab_rg_menu);
        firstBtn = (RadioButton) findViewById(R.id.tab_rb_1);
        secondBtn = (RadioButton) findViewById(R.id.tab_rb_2);
        thirdBtn = (RadioButton) findViewById(R.id.tab_rb_3);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mRedlineIV = (ImageView) findViewById(R.id.tab_menu_red_line);

        /**
         * 根据屏幕宽度设置切换动画的宽度
         */
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(SCREEN_WIDTH/3, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRedlineIV.setLayoutParams(params);
        mRedlineIV.setBackgroundColor(getActivity().getResources().getColor(R.color.task_list_actionbar_color));

        // The listener is registered before the first button is checked, so that initial check (if
        // the layout left it unchecked) goes through onCheckedChanged and sets currentX to 0.
        rg.setOnCheckedChangeListener(this);
        firstBtn.setChecked(true);// 初始化按钮

        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 2 keeps all three fragments alive, so the cached tab
        // fragments stay attached while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);

        /**
         * ViewPager的滑动事件
         */
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // getItem returns the cached fragment for this position, which instantiateItem
                // keeps pointed at the attached instance, so the notice reaches the visible page
                // rather than a new one.
                mPagerAdapter.getItem(arg0).onFragmentSelected();
                if (arg0 == 0) {
                    preX = currentX;
                    firstBtn.setChecked(true);
                    currentX = 0;
                }
                if (arg0 == 1) {
                    preX = currentX;
                    secondBtn.setChecked(true);
                    // The integer product is divided before it is stored as a float, so 1080 px
                    // gives 360 and 1081 px gives 360 (1081/3 truncated).
                    currentX = SCREEN_WIDTH * 1 / 3;
                }
                if (arg0 == 2) {
                    preX = currentX;
                    thirdBtn.setChecked(true);
                    currentX = SCREEN_WIDTH * 2 / 3;
                }
                // The view's real position never moves; a TranslateAnimation only shifts its
                // drawing from its layout origin at x=0. That is why preX and currentX are
                // absolute offsets and fillAfter is needed to keep the line at the target.
                Animation mAnimation = new TranslateAnimation(preX, currentX, 0,
                        0);
                mAnimation.setFillAfter(true);// True:图片停在动画结束位置
                mAnimation.setDuration(300);
                mRedlineIV.setAnimation(mAnimation);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 设置切换界面的选项栏的事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_rb_1:
                // Each case saves the old offset before setting the new one, so the animation
                // below runs from the previous tab to this one; tab 3 on a 1080 px screen gives
                // 720.
                preX = currentX;
                mViewPager.setCurrentItem(0);
                currentX = 0;
                break;
            case R.id.tab_rb_2:
                preX = currentX;
                mViewPager.setCurrentItem(1);
                currentX = 1 * SCREEN_WIDTH / 3;
                break;
            case R.id.tab_rb_3:
                preX = currentX;
                mViewPager.setCurrentItem(2);
                currentX = 2 * SCREEN_WIDTH / 3;
                break;

        }
        // This animation matches the one in onPageSelected because both compute the same offset
        // for the same tab.
        Animation mAnimation = new TranslateAnimation(preX, currentX, 0, 0);
        mAnimation.setFillAfter(true);// True:图片停在动画结束位置
        mAnimation.setDuration(300);
        mRedlineIV.setAnimation(mAnimation);
    }

    /**
     * ViewPager适配器
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Lazily created cache, one fragment per tab; each is null until first requested or
         * restored.
         */
        SelfGoodsSubmitResultListFragment tab1Fragement;
        SelfGoodsSubmitResultListFragment tab2Fragement;
        SelfGoodsSubmitResultListFragment tab3Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int i) {

            // Tab order is fixed: position 0 lists "WSH", 1 lists "WTG", and any other position
            // lists "YTG".
            if (i == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new SelfGoodsSubmitResultListFragment();
                    // 设置Activity传进来的参数
                    Bundle b = new Bundle();
                    b.putString("type", "WSH");
                    tab1Fragement.setArguments(b);
                }
                return tab1Fragement;
            } else if (i == 1) {
                if (tab2Fragement == null) {
                    tab2Fragement = new SelfGoodsSubmitResultListFragment();
                    // 设置Activity传进来的参数
                    Bundle b = new Bundle();
                    b.putString("type", "WTG");
                    tab2Fragement.setArguments(b);
                }
                return tab2Fragement;
            } else {
                if (tab3Fragement == null) {
                    tab3Fragement = new SelfGoodsSubmitResultListFragment();
                    // 设置Activity传进来的参数
                    Bundle b = new Bundle();
                    b.putString("type", "YTG");
                    tab3Fragement.setArguments(b);
                }
                return tab3Fragement;
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast assumes every fragment this pager hosts is a
            // SelfGoodsSubmitResultListFragment, which holds because getItem creates only that
            // type.
            Object item = super.instantiateItem(container, position);
            // Keep the cache pointing at the fragment actually attached, including restored ones.
            if (position == 0) {
                tab1Fragement = (SelfGoodsSubmitResultListFragment) item;
            } else if (position == 1) {
                tab2Fragement = (SelfGoodsSubmitResultListFragment) item;
            } else {
                tab3Fragement = (SelfGoodsSubmitResultListFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 3;
        }

    }
}
