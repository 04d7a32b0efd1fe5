/*
 * Shows rebate statistics as two swipeable pages tied to a two-button tab bar, with an action-bar
 * drop-down that picks which rebate status is shown. Choosing a status writes a code into the
 * public static tpStatus, updates the action-bar text and then posts the string event
 * "RebateListPFragmentRefresh" on the default EventBus, so anything reading tpStatus after that
 * post sees the new code. Tab taps and page swipes each move the other control and slide a
 * half-screen-wide underline between x = 0 and half the screen width. initView must run after
 * setContentView, because it looks up the layout's views.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.veltanex.leyou_odp.feas.activity.spinner.AbstractSpinerAdapter;
import com.veltanex.leyou_odp.feas.activity.spinner.SpinerPopWindow;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.RebateListMFragment;
import com.veltanex.leyou_odp.feas.fragment.RebateListPFragment;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RebateListActivity extends BaseHttpFragmentActivity implements RadioGroup.OnCheckedChangeListener{
    private RadioGroup rg;
    private RadioButton firstBtn, secondBtn;
    private ViewPager mViewPager;
    private ImageView mRedlineIV;
    /**
     * preX and currentX hold the underline's previous and target x offsets in pixels; each tab
     * change copies currentX into preX before setting the new target, so the slide starts from
     * where the underline was.
     */
    private float preX ;
    private float currentX;

    private MyPagerAdapter mPagerAdapter;
    /**
     * Screen width in pixels, read once in initView; it sizes the underline and gives the second
     * tab's offset.
     */
    private int SCREEN_WIDTH;

    private SpinerPopWindow mSpinerPopWindow;
    List<String> spinerlist;
    /**
     * Status code for the rebate list, reset to "KSY" each time initView runs; being static, it
     * outlives this activity and is visible to any class that reads it.
     */
    public static String tpStatus = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_list);
        setActionBarTitle("返利统计");
        // 下拉
        setActionBarRightTextRebate("可使用");
        initView();
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // Opens the status drop-down anchored on rebateLayout, passing the number of entries,
        // which is three here.
        UiUtils.showSpinWindow(mSpinerPopWindow, rebateLayout, rebateLayout, spinerlist.size());
    }

    private void initView(){
        tpStatus = "KSY";
        spinerlist = new ArrayList<>();
        spinerlist.add("可使用");
        spinerlist.add("已用完");
        spinerlist.add("已过期");

        // Drop-down positions 0, 1 and 2 map to "KSY", "YYW" and "YGQ"; the label at the same
        // index becomes the action-bar text, and the refresh event goes out only after tpStatus
        // has been set.
        AbstractSpinerAdapter.IOnItemSelectListener listener = position -> {
            switch (position) {
                case 0:
                    RebateListActivity.tpStatus = "KSY";
                    break;
                case 1:
                    RebateListActivity.tpStatus = "YYW";
                    break;
                case 2:
                    RebateListActivity.tpStatus = "YGQ";
                    break;
                default:
                    break;
            }

            rebateTv.setText(spinerlist.get(position));
            EventBus.getDefault().post("RebateListPFragmentRefresh");
        };
        mSpinerPopWindow = new SpinerPopWindow(this);
        // Index 0 starts selected, matching the initial tpStatus "KSY" and the "可使用" text set in
        // onCreate.
        mSpinerPopWindow.refreshData(spinerlist, 0);
        mSpinerPopWindow.setItemListener(listener);
        mSpinerPopWindow.setOnDismissListener(() -> {

        });

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080-pixel-wide screen gives a 540-pixel-wide underline and puts the second
        // tab's underline at x = 540.
        SCREEN_WIDTH = dm.widthPixels;

        rg = (RadioGroup)findViewById(R.id.tab_rg_menu);
        firstBtn = (RadioButton)findViewById(R.id.tab_rb_1);
        secondBtn = (RadioButton)findViewById(R.id.tab_rb_2);
        mViewPager = findViewById(R.id.pager);
        mRedlineIV = findViewById(R.id.tab_menu_red_line);

        LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(SCREEN_WIDTH/2, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRedlineIV.setLayoutParams(paras);
        mRedlineIV.setBackgroundColor(getActivity().getResources().getColor(R.color.task_list_actionbar_color));

        // The check listener is attached before firstBtn is checked, so any change made by that
        // check is handled by onCheckedChanged.
        rg.setOnCheckedChangeListener(this);
        firstBtn.setChecked(true);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((BaseFragment) mPagerAdapter.instantiateItem(mViewPager, position)).onFragmentSelected();
                if (position == 0) {
                    preX = currentX;
                    firstBtn.setChecked(true);
                    currentX = 0;
                }
                if (position == 1) {
                    preX = currentX;
                    secondBtn.setChecked(true);
                    currentX = SCREEN_WIDTH * 1 / 2;
                }

                // Only positions 0 and 1 exist, so one branch above always sets currentX;
                // setFillAfter keeps the underline at the end point after the 300 ms slide.
                TranslateAnimation animation = new TranslateAnimation(preX, currentX, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(300);
                mRedlineIV.setAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab taps move the pager and set the same underline targets as onPageSelected, which
        // keeps the tabs and the pages in step whichever one the user touches.
        switch (checkedId) {
            case R.id.tab_rb_1:
                preX = currentX;
                mViewPager.setCurrentItem(0);
                currentX = 0;
                break;
            case R.id.tab_rb_2:
                preX = currentX;
                mViewPager.setCurrentItem(1);
                currentX = SCREEN_WIDTH * 1 / 2;
                break;
            default:
                break;
        }

        TranslateAnimation animation = new TranslateAnimation(preX, currentX, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        mRedlineIV.setAnimation(animation);
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        RebateListPFragment tab2Fragement;
        RebateListMFragment tab1Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public BaseFragment getItem(int position) {
            // Each fragment is created once and kept in a field, so repeated getItem calls for a
            // position return the same instance; position 0 is the M fragment and any other
            // position is the P fragment.
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new RebateListMFragment();
                }
                return tab1Fragement;
            } else {
                if (tab2Fragement == null) {
                    tab2Fragement = new RebateListPFragment();
                }
                return tab2Fragement;
            }
        }
    }
}
