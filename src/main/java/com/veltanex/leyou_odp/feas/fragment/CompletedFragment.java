/*
 * Shows completed orders under four tabs (all, today, three, seven) in a NoSlidingViewPaper driven
 * by a radio group. Checking a tab moves the pager, sets that tab's flag true and the other three
 * false, and posts a string event "CTab1" to "CTab4" through EventBus, so that subscribers learn
 * which tab is active. The pager adapter creates each page fragment lazily and hands it its flag
 * whenever getItem is called.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.NoSlidingViewPaper;

import org.greenrobot.eventbus.EventBus;

public class CompletedFragment extends BaseHttpFragment implements RadioGroup.OnCheckedChangeListener {




    public static final String C_REFRESH = "c_refresh";
    private RadioGroup rg;
    private RadioButton rbAll;
    private RadioButton rbToday;
    private RadioButton rbThree;
    private RadioButton rbSeven;
    private NoSlidingViewPaper mViewPager;
    private MyPagerAdapter mPagerAdapter;

    private Bundle bundle;

    /**
     * Exactly one of these is true after any tab check. All are false until the first check in
     * initView.
     */
    private boolean tab1 = false;
    private boolean tab2 = false;
    private boolean tab3 = false;
    private boolean tab4 = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wait_fh, null);
        // The view is set up here, so the listener and adapter are set once per view creation, not
        // per resume.
        initView(view);
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        rbAll = (RadioButton) view.findViewById(R.id.tab_all);
        rbToday = (RadioButton) view.findViewById(R.id.tab_today);
        rbThree = (RadioButton) view.findViewById(R.id.tab_three);
        rbSeven = (RadioButton) view.findViewById(R.id.tab_seven);
        rg = (RadioGroup) view.findViewById(R.id.tab_rg_menu);
        mViewPager = (NoSlidingViewPaper) view.findViewById(R.id.pager);
        // Registered before checking the first button, so tab1 is already true and "CTab1" is
        // posted before the adapter is attached.
        rg.setOnCheckedChangeListener(this);

        // 默认显示第一页
        rbAll.setChecked(true);

        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With four pages and a limit of 3, every page stays within the limit from any position,
        // so pages are not rebuilt when switching. Later tab changes reach them through the posted
        // events rather than through getItem.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);

        // The pager is marked not clickable, not pressed and not enabled; tab checks move it
        // through setCurrentItem instead.
        mViewPager.setClickable(false);
        mViewPager.setPressed(false);
        mViewPager.setEnabled(false);




    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the checked button's id; ids other than the four tabs change nothing.
        switch (i) {
            case R.id.tab_all:
                mViewPager.setCurrentItem(0);
                tab1 = true;
                tab2 = false;
                tab3 = false;
                tab4 = false;
                // The event is a plain string, so subscribers must match on the exact text "CTab1"
                // to "CTab4".
                EventBus.getDefault().post("CTab1");
                break;
            case R.id.tab_today:
                mViewPager.setCurrentItem(1);
                tab1 = false;
                tab2 = true;
                tab3 = false;
                tab4 = false;
                EventBus.getDefault().post("CTab2");
                break;
            case R.id.tab_three:
                mViewPager.setCurrentItem(2);
                tab1 = false;
                tab2 = false;
                tab3 = true;
                tab4 = false;
                EventBus.getDefault().post("CTab3");
                break;
            case R.id.tab_seven:
                mViewPager.setCurrentItem(3);
                tab1 = false;
                tab2 = false;
                tab3 = false;
                tab4 = true;
                EventBus.getDefault().post("CTab4");
                break;
        }
    }

    /**
     * 适配器
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        WcAllOrderFragment tab1Fragment;
        WcTodayOrderFragment tab2Fragment;
        WcThreeOrderFragment tab3Fragment;
        WcSevenOrderFragment tab4Fragment;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each position builds its fragment once and reuses it. It passes the flag current at call
         * time, and does so on every call, not only on creation.
         */
        @Override
        public BaseFragment getItem(int position) {
            if (position == 0) {
                if (tab1Fragment == null) {
                    tab1Fragment = new WcAllOrderFragment();
                }
                tab1Fragment.setArguments(tab1);
                return tab1Fragment;
            } else if (position == 1) {
                if (tab2Fragment == null) {
                    tab2Fragment = new WcTodayOrderFragment();
                }
                tab2Fragment.setArguments(tab2);
                return tab2Fragment;
            } else if (position == 2) {
                if (tab3Fragment == null) {
                    tab3Fragment = new WcThreeOrderFragment();
                }
                tab3Fragment.setArguments(tab3);
                return tab3Fragment;
            } else {
                if (tab4Fragment == null) {
                    tab4Fragment = new WcSevenOrderFragment();
                }
                tab4Fragment.setArguments(tab4);
                return tab4Fragment;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        bundle = args;
    }

    @Override
    protected void getDataFromServer() {

    }


}
