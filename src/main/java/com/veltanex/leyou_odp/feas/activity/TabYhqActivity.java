/*
 * Hosts two fragment pages in a ViewPager, with a two-button RadioGroup as the tab bar and an
 * image half the screen wide that slides under the checked tab. Checking a button moves the pager.
 * Swiping the pager checks the matching button and tells the shown fragment it was selected, so
 * each of the two listeners can trigger the other. Both share preX and currentX, the indicator's
 * last and next horizontal offsets, and each listener updates them before starting a 300 ms slide
 * between them. MyPagerAdapter keeps one fragment instance per page so the listeners reach the
 * fragment the pager holds.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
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
import com.veltanex.leyou_odp.feas.fragment.TabYhqCpqFragment;
import com.veltanex.leyou_odp.feas.fragment.TabYhqDjqFragment;

public class TabYhqActivity extends BaseHttpFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg;
    private RadioButton firstBtn, secondBtn;
    private ViewPager mViewPager;
    private ImageView mRedlineIV;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Indicator offset in pixels for the checked tab: 0 for the first tab, half the screen width
     * for the second.
     */
    private float currentX;
    /**
     * Offset the next slide starts from, copied from currentX just before currentX changes.
     */
    private float preX;
    private int SCREEN_WIDTH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_yhq);
        setActionBarTitle(R.string.my_yhq);
        initView();
    }

    private void initView() {
        // screen
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;

        rg = (RadioGroup) findViewById(R.id.tab_rg_menu);
        firstBtn = (RadioButton) findViewById(R.id.tab_rb_1);
        secondBtn = (RadioButton) findViewById(R.id.tab_rb_2);

        mViewPager = (ViewPager) findViewById(R.id.pager);

        mRedlineIV = (ImageView) findViewById(R.id.tab_menu_red_line);
        // With two tabs and an indicator half the screen wide, an offset of SCREEN_WIDTH / 2 puts
        // it exactly under the second tab; on a 1080 px screen the image is 540 px wide and slides
        // between 0 and 540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                SCREEN_WIDTH / 2, LinearLayout.LayoutParams.WRAP_CONTENT);

        mRedlineIV.setLayoutParams(params);
        mRedlineIV.setBackgroundColor(getActivity().getResources().getColor(R.color.task_list_actionbar_color));
        rg.setOnCheckedChangeListener(this);
        // The listener is already set, so this runs onCheckedChanged once during setup with preX
        // and currentX both 0, and that first slide does not move the indicator.
        firstBtn.setChecked(true);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments created while either one is
        // shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
            	// Calls getItem directly, which returns the adapter's cached instance, so the
            	// fragment notified is the one the pager shows, restored instances included.
            	mPagerAdapter.getItem(position).onFragmentSelected();
                if (position == 0) {
                    // preX is saved before setChecked because setChecked fires onCheckedChanged at
                    // once when the button changes, and that call also copies the still-old
                    // currentX into preX, so both paths start the slide from the same point.
                    preX = currentX;
                    firstBtn.setChecked(true);
                    currentX = 0;
                }
                if (position == 1) {
                    preX = currentX;
                    secondBtn.setChecked(true);
                    // The arithmetic is integer before widening to float: 1080 * 1 / 2 gives 540,
                    // and an odd width such as 1081 also gives 540.
                    currentX = SCREEN_WIDTH * 1 / 2;
                }
                TranslateAnimation animation = new TranslateAnimation(preX,
                        currentX, 0, 0);

                // Fill-after keeps the indicator at its end offset once the slide is over, instead
                // of snapping back to its laid-out position.
                animation.setFillAfter(true);
                animation.setDuration(300);
                mRedlineIV.setAnimation(animation);
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int id) {
        switch (id) {
            case R.id.tab_rb_1:
                // For each tab this sets currentX to the same value as onPageSelected does, so the
                // indicator ends in the same place whichever of the two runs last.
                preX = currentX;
                mViewPager.setCurrentItem(0);
                currentX = 0;
                break;

            case R.id.tab_rb_2:
                preX = currentX;
                mViewPager.setCurrentItem(1);
                currentX = SCREEN_WIDTH * 1 / 2;
                break;
		}
        TranslateAnimation animation = new TranslateAnimation(preX,
                currentX, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        mRedlineIV.setAnimation(animation);
    }

    // pageview adapter
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        TabYhqDjqFragment tab1Fragement;
        TabYhqCpqFragment tab2Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem reuses a fragment restored from saved state when there is one
            // and calls getItem only otherwise; storing the result keeps both fields pointing at
            // the instances on screen.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                tab1Fragement = (TabYhqDjqFragment) item;
            } else {
                tab2Fragement = (TabYhqCpqFragment) item;
            }
            return item;
        }

        @Override
        public BaseFragment getItem(int position) {
            // Creates each page's fragment on first use and returns the stored one afterwards, so
            // repeated getItem calls from onPageSelected build no new fragments; any position
            // other than 0 yields the second page.
            if(position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new TabYhqDjqFragment();
                }
                return tab1Fragement;
            } else {
                if (tab2Fragement == null) {
                    tab2Fragement = new TabYhqCpqFragment();
                }
                return tab2Fragement;
            }

        }
    }

}
