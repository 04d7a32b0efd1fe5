/*
 * Shows three list pages as tabs, keeping a RadioGroup and a ViewPager in step while a coloured
 * line slides under the selected tab. Tapping a button moves the pager. Swiping the pager checks
 * the matching button, tells that page's fragment it was selected and animates the line. Both
 * paths share currentX and preX as the line's end and start offsets. The adapter keeps one
 * fragment per page and re-stores whatever fragment the pager actually shows.
 */
package com.veltanex.leyou_odp.feas.activity;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.TrayBackDqrListFragment;
import com.veltanex.leyou_odp.feas.fragment.TrayBackYdcListFragment;
import com.veltanex.leyou_odp.feas.fragment.TrayBackYwcListFragment;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

public class TrayBackListActivity extends BaseHttpFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg;
    /**
     * The three tab buttons of this instance.
     */
    private RadioButton firstBtn;
    private RadioButton secondBtn;
    private RadioButton thirdBtn;
    private ImageView mRedlineIV;
    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Left edge in pixels of the selected tab's line. It is the end point of the next animation,
     * while preX holds the previous edge and is the start point.
     */
    private float currentX;
    private float preX;
    /**
     * Display width in pixels, read once in initView. Each tab and the line take a third of it.
     */
    private int SCREEN_WIDTH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuopan_list);
        setActionBarTitle("托盘退库");
        rightActionBarEvent(ContextCompat.getDrawable(getActivity(), R.mipmap.tuopanxinzeng));
        // The right action-bar button shows only an icon, so this gives it a spoken label.
        findViewById(R.id.right_action_bar).setContentDescription("新建");
        initView();
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();

        // Opens the create screen for this list.
        Intent intent = new Intent(getActivity(), CreateTrayBackActivity.class);
        UiUtils.startActivity(getActivity(), intent);
    }

    private void initView() {

        // The width must be known before the line's layout params and the tab offsets are built
        // from it.
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;

        rg = (RadioGroup) findViewById(R.id.tab_rg_menu);
        firstBtn = (RadioButton) findViewById(R.id.tab_rb_1);
        secondBtn = (RadioButton) findViewById(R.id.tab_rb_2);
        thirdBtn = (RadioButton) findViewById(R.id.tab_rb_3);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mRedlineIV = (ImageView) findViewById(R.id.tab_menu_red_line);

        // The line is one tab wide, e.g. 1080 / 3 = 360 pixels on a 1080-pixel screen.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SCREEN_WIDTH / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRedlineIV.setLayoutParams(lp);
        mRedlineIV.setBackgroundColor(this.getActivity().getResources().getColor(R.color.task_list_actionbar_color));
        // The listener is registered before firstBtn is checked, so that check already runs
        // onCheckedChanged for tab 1 and animates the line from 0 to 0.
        rg.setOnCheckedChangeListener(this);

        firstBtn.setChecked(true);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 2 keeps every page attached whichever one is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageSelected(int position) {

                // getItem returns the cached fragment, so this reaches the instance that is on
                // screen.
                mPagerAdapter.getItem(position).onFragmentSelected();

                if (position == 0) {
                    preX = currentX;
                    firstBtn.setChecked(true);
                    currentX = 0;
                }
                if (position == 1) {
                    preX = currentX;
                    secondBtn.setChecked(true);
                    // Multiplying before dividing keeps integer precision, e.g. 1080 * 1 / 3 =
                    // 360, and 720 for page 2.
                    currentX = SCREEN_WIDTH * 1 / 3;
                }

                if (position == 2) {
                    preX = currentX;
                    thirdBtn.setChecked(true);
                    currentX = SCREEN_WIDTH * 2 / 3;
                }

                // fillAfter keeps the line at currentX after the animation. Its layout position
                // stays at 0, so the next animation must start from preX.
                Animation anim = new TranslateAnimation(preX, currentX, 0, 0);

                anim.setFillAfter(true);
                anim.setDuration(300);
                mRedlineIV.setAnimation(anim);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.tab_rb_1:
                preX = currentX;
                // preX is saved before setCurrentItem and currentX is set after it. If the pager
                // reports the change back through onPageSelected, that handler therefore sees the
                // same start and end, e.g. 0 to 360 for tab 2.
                mViewPager.setCurrentItem(0);
                currentX = 0;
                break;

            case R.id.tab_rb_2:
                preX = currentX;
                mViewPager.setCurrentItem(1);
                currentX = SCREEN_WIDTH * 1 / 3;
                break;

            case R.id.tab_rb_3:
                preX = currentX;
                mViewPager.setCurrentItem(2);
                currentX = SCREEN_WIDTH * 2 / 3;
                break;

            default:
                break;
        }

        Animation anim = new TranslateAnimation(preX, currentX, 0, 0);

        anim.setFillAfter(true);
        anim.setDuration(300);

        mRedlineIV.setAnimation(anim);

    }

    /**
     * A FragmentStatePagerAdapter with one cached field per page, created lazily on first request.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        TrayBackDqrListFragment tab1Fragement;
        TrayBackYdcListFragment tab2Fragement;
        TrayBackYwcListFragment tab3Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Any position other than 0 or 1 falls to the third fragment.
         */
        @Override
        public BaseFragment getItem(int position) {
            BaseFragment fragment;

            switch (position) {
                case 0: // 待确认
                    if (tab1Fragement == null) {
                        tab1Fragement = new TrayBackDqrListFragment();
                    }
                    fragment = tab1Fragement;
                    break;
                case 1:
                    if (tab2Fragement == null) {
                        tab2Fragement = new TrayBackYdcListFragment();
                    }
                    fragment = tab2Fragement;
                    break;

                default: // 已完成
                    if (tab3Fragement == null) {
                        tab3Fragement = new TrayBackYwcListFragment();
                    }
                    fragment = tab3Fragement;
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the three tab buttons and the offsets used in both listeners.
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After state restore, super can return a fragment the FragmentManager rebuilt instead
            // of one from getItem. Storing it here keeps the cache pointing at the fragment the
            // pager shows.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    tab1Fragement = (TrayBackDqrListFragment) item;
                    break;
                case 1:
                    tab2Fragement = (TrayBackYdcListFragment) item;
                    break;
                default:
                    tab3Fragement = (TrayBackYwcListFragment) item;
                    break;
            }
            return item;
        }

    }
}
