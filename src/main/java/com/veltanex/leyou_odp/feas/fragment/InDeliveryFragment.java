/*
 * Hosts four order lists behind a radio group, switching a ViewPager whose own swipe, click and
 * press states are turned off. Each tab change moves the pager to the matching page, records which
 * tab is active and posts a tab string ("INTab1" to "INTab4") on the default EventBus. The
 * arguments given to this fragment are stored and handed to every child page when the adapter
 * creates or returns it. The pager keeps all four pages alive once they are made.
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

public class InDeliveryFragment extends BaseHttpFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Arguments captured in setArguments and passed to each child page in getItem; the value is
     * null if no arguments were set.
     */
    private Bundle bundle;
    public static final String IN_DPS_REFRESH = "in_dps_refresh";
    public static final String IN_DETAIL_REFRESH = "in_detail_refresh";
    private RadioGroup rg;
    private NoSlidingViewPaper mViewPager;
    private MyPagerAdapter mPagerAdapter;
    private RadioButton rbAll;
    private RadioButton rbToday;
    private RadioButton rbThree;
    private RadioButton rbSeven;
    /**
     * Tab-state flags; onCheckedChanged leaves exactly one of them true, the one for the checked
     * tab.
     */
    private boolean tab1 = false;//全部
    private boolean tab2 = false;
    private boolean tab3 = false;
    private boolean tab4 = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's layout_* attributes are not applied.
        View view = inflater.inflate(R.layout.fragment_wait_fh, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rbAll = (RadioButton) view.findViewById(R.id.tab_all);
        rbToday = (RadioButton) view.findViewById(R.id.tab_today);
        rbThree = (RadioButton) view.findViewById(R.id.tab_three);
        rbSeven = (RadioButton) view.findViewById(R.id.tab_seven);
        rg = (RadioGroup) view.findViewById(R.id.tab_rg_menu);
        mViewPager = (NoSlidingViewPaper) view.findViewById(R.id.pager);
        // The listener is attached before the first setChecked, so the initial check below already
        // runs onCheckedChanged.
        rg.setOnCheckedChangeListener(this);
        // Fires onCheckedChanged for the all tab: tab1 becomes true, "INTab1" is posted and the
        // pager is asked for item 0 before its adapter is attached.
        rbAll.setChecked(true);
        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps up to three pages on each side alive, which with four pages means every created
        // child stays in memory.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
        // Page changes come only from the radio group in onCheckedChanged; these calls switch off
        // the pager's own click, press and enabled states.
        mViewPager.setClickable(false);
        mViewPager.setPressed(false);
        mViewPager.setEnabled(false);
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case moves the pager, resets the flags and posts that tab's string; an unknown id
        // changes nothing.
        switch (checkedId) {
            case R.id.tab_all:
                mViewPager.setCurrentItem(0);
                tab1 = true;
                tab2 = false;
                tab3 = false;
                tab4 = false;
                EventBus.getDefault().post("INTab1");
                break;
            case R.id.tab_today:
                mViewPager.setCurrentItem(1);
                tab1 = false;
                tab2 = true;
                tab3 = false;
                tab4 = false;
                EventBus.getDefault().post("INTab2");
                break;
            case R.id.tab_three:
                mViewPager.setCurrentItem(2);
                tab1 = false;
                tab2 = false;
                tab3 = true;
                tab4 = false;
                EventBus.getDefault().post("INTab3");
                break;
            case R.id.tab_seven:
                mViewPager.setCurrentItem(3);
                tab1 = false;
                tab2 = false;
                tab3 = false;
                tab4 = true;
                EventBus.getDefault().post("INTab4");
                break;

        }
    }

    /**
     * Keeps one child instance per position and creates it on first request, so later getItem
     * calls return the same fragment with the stored arguments applied again.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        PsAllOrderFragment tab1Fragment;
        PsTodayOrderFragment tab2Fragment;
        PsThreeOrderFragment tab3Fragment;
        PsSevenOrderFragment tab4Fragment;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Positions 0 to 2 map to their own tabs, and anything else falls through to the
            // fourth page.
            if (position == 0) {
                if (tab1Fragment == null) {
                    tab1Fragment = new PsAllOrderFragment();
                }
                tab1Fragment.setArguments(bundle);
                return tab1Fragment;
            } else if (position == 1) {
                if (tab2Fragment == null) {
                    tab2Fragment = new PsTodayOrderFragment();
                }
                tab2Fragment.setArguments(bundle);
                return tab2Fragment;
            } else if (position == 2) {
                if (tab3Fragment == null) {
                    tab3Fragment = new PsThreeOrderFragment();
                }
                tab3Fragment.setArguments(bundle);
                return tab3Fragment;
            } else {
                if (tab4Fragment == null) {
                    tab4Fragment = new PsSevenOrderFragment();
                }
                tab4Fragment.setArguments(bundle);
                return tab4Fragment;
            }
        }

        @Override
        public int getCount() {
            // Must match the four radio buttons handled in onCheckedChanged.
            return 4;
        }
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        bundle = arguments;
    }
}
