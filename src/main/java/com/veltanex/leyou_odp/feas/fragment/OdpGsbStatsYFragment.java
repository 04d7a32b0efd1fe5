/*
 * Hosts two pages of the same statistics list, one loaded with type M and one with type P, behind
 * a two-button radio tab bar and a ViewPager. Tapping a tab moves the pager, and swiping the pager
 * checks the matching tab, so each listener drives the other. A red indicator half the screen wide
 * slides between x 0 and half the screen width with a 300 ms translate animation, using preX and
 * currentX as its start and end. Each time a page is selected its fragment is told through
 * onFragmentSelected so it can reload.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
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

public class OdpGsbStatsYFragment extends BaseHttpFragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private MyPagerAdapter mPagerAdapter;
    private RadioButton rb_dj, rb_cp;
    private RadioGroup rg;
    private ViewPager mViewPager;
    private ImageView mRedlineIV;
    /**
     * Display width in pixels, read in onCreate so it is ready when initView sizes the indicator;
     * a 1080-pixel screen gives a 540-pixel indicator.
     */
    private int SCREEN_WIDTH;

    /**
     * End and start x offsets of the indicator animation; currentX is only ever set to 0 or half
     * the screen width.
     */
    private float currentX;
    private float preX;


    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取屏幕宽度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Uses the activity, which is attached by the time onCreate runs.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        SCREEN_WIDTH = displayMetrics.widthPixels;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gsb_stats_y,
                null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        if (view != null) {
            rg = (RadioGroup) view.findViewById(R.id.tab_rg_menu);
            rb_dj = (RadioButton) view.findViewById(R.id.tab_dj);
            rb_cp = (RadioButton) view.findViewById(R.id.tab_cp);
            mViewPager = (ViewPager) view.findViewById(R.id.pager);
            mRedlineIV = (ImageView) view.findViewById(R.id.tab_menu_red_line);//获取红色滑块
            // The indicator is half the screen wide because the bar holds two tabs.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(SCREEN_WIDTH / 2,LinearLayout.LayoutParams.WRAP_CONTENT);
            mRedlineIV.setLayoutParams(linearParams);
            mRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.common_text_red));
            // The listener is set before the first tab is checked, so if that check changes the
            // selection, onCheckedChanged runs with mRedlineIV already found above.
            rg.setOnCheckedChangeListener(this);
            rb_dj.setChecked(true);
            mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            // With two pages, a limit of 1 keeps both page fragments alive.
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.setCurrentItem(0);
            mViewPager.addOnPageChangeListener(this);
        }
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Each tab fragment is built once, on first request, and gets its type argument before it
         * is returned.
         */
        OdpGsbStatsYListFragment tab1Fragement;
        OdpGsbStatsYListFragment tab2Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            if (position == 0) {
                if (null == tab1Fragement) {
                    tab1Fragement = new OdpGsbStatsYListFragment();
                    Bundle bundle = new Bundle();
                    // Position 0 loads type M; any other position loads type P.
                    bundle.putString(OdpGsbStatsYListFragment.GSB_TYPE,"M");
                    tab1Fragement.setArguments(bundle);
                }
                return tab1Fragement;
            }else {
                if (null == tab2Fragement) {
                    tab2Fragement = new OdpGsbStatsYListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(OdpGsbStatsYListFragment.GSB_TYPE,"P");
                    tab2Fragement.setArguments(bundle);
                }
                return tab2Fragement;
            }
        }

        @Override
        public int getCount() {
            // Matches the two radio buttons and the two cached fragments.
            return 2;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_dj:
                // Record where the indicator is before moving it so the animation starts there;
                // going from the first tab to the second on a 1080-pixel screen animates from 0 to
                // 540.
                preX = currentX;
                mViewPager.setCurrentItem(0);
                currentX = SCREEN_WIDTH * 0;
                break;
            case R.id.tab_cp:
                preX = currentX;
                mViewPager.setCurrentItem(1);
                currentX =(SCREEN_WIDTH*1)/2;
                break;
        }
        TranslateAnimation animation = new TranslateAnimation(preX, currentX, 0, 0);
        // setFillAfter keeps the indicator at the end offset once the animation finishes, because
        // a translate animation does not move the view's layout position.
        animation.setFillAfter(true);
        animation.setDuration(300);
        mRedlineIV.setAnimation(animation);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((BaseFragment) mPagerAdapter.instantiateItem(mViewPager, position)).onFragmentSelected();
        if (position == 0) {
            preX = currentX;
            // Checking the button can re-enter onCheckedChanged, whose setCurrentItem then targets
            // the page already shown. preX was saved first, so the animation below still starts at
            // the old offset.
            rb_dj.setChecked(true);
            currentX = SCREEN_WIDTH * 0;
        }
        if (position == 1) {
            preX = currentX;
            rb_cp.setChecked(true);
            currentX = (SCREEN_WIDTH*1)/2;
        }
        TranslateAnimation animation = new TranslateAnimation(preX, currentX, 0,
                0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        mRedlineIV.setAnimation(animation);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
