/*
 * Hosts two statistics tabs, each a GsbStatsDetailListFragment, in a ViewPager that can be
 * switched by a RadioGroup or by swiping. A red indicator line half the screen wide slides under
 * the chosen tab. The host activity's intent picks the starting tab and supplies the date ranges
 * that become each tab's arguments, with gsb_type M for the first tab and P for the second. Both
 * listeners update preX and currentX and play a 300 ms slide between them; since a radio check
 * moves the pager and a page change checks a radio button, one user action can run both handlers.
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

public class GsbStatsDetailFragment extends BaseHttpFragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener{

    /**
     * Intent extra key for the starting tab: 0 or an absent extra opens the first tab, and any
     * other value opens the second.
     */
    public final static String WHICH_TAB = "which_tab";
    /**
     * These four keys are read from the activity's intent and stored under the same names in the
     * matching tab's arguments.
     */
    public final static String S_FINISH_TIME_DJ = "sFinishTimeDJ";
    public final static String E_FINISH_TIME_DJ = "eFinishTimeDJ";
    public final static String S_FINISH_TIME_CP = "sFinishTimeCP";
    public final static String E_FINISH_TIME_CP = "eFinishTimeCP";

    private RadioGroup rg;
    private ViewPager mViewPager;
    private RadioButton rb_dj;
    private RadioButton rb_cp;

    private ImageView mRedlineIV;
    /**
     * Start and end x offsets, in pixels, of the last indicator slide: 0 for the first tab and
     * half the screen width for the second.
     */
    private float preX,currentX;
    private int SCREEN_WIDTH;

    private MyPagerAdapter mPagerAdapter;

    public GsbStatsDetailFragment() {
    }



    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Measured in onCreate so the width is known when onCreateView sizes the indicator line.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gsb_stats_y, null);
        initView(view);
        return view;
    }

    private void initView(View view){
        if (view != null) {
            rg = (RadioGroup) view.findViewById(R.id.tab_rg_menu);
            rb_dj = (RadioButton) view.findViewById(R.id.tab_dj);
            rb_cp = (RadioButton) view.findViewById(R.id.tab_cp);
            mViewPager = (ViewPager) view.findViewById(R.id.pager);
            mRedlineIV = (ImageView) view.findViewById(R.id.tab_menu_red_line);


            // 指示线宽度为屏幕的一半
            LinearLayout.LayoutParams cursor_Params = new LinearLayout.LayoutParams(SCREEN_WIDTH / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            mRedlineIV.setLayoutParams(cursor_Params);//更新控件的布局参数，并且重新显示
            mRedlineIV.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_red));

            rg.setOnCheckedChangeListener(this);
            mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            // With only two pages, a limit of 1 keeps both tab fragments alive while either is
            // shown.
            mViewPager.setOffscreenPageLimit(1);

            if (getActivity().getIntent().getIntExtra(WHICH_TAB, 0) == 0) {
                mViewPager.setCurrentItem(0);
                rb_dj.setChecked(true);
            } else {
                mViewPager.setCurrentItem(1);
                rb_cp.setChecked(true);
            }

            // The page listener is added after the initial setCurrentItem, so that first selection
            // never reaches onPageSelected. The earlier setChecked can still run onCheckedChanged,
            // which on a 1080-pixel screen slides the line from 0 to 540 when the second tab
            // starts checked.
            mViewPager.addOnPageChangeListener(this);

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {

        switch (checkId) {
            case R.id.tab_dj://单据统计
                preX = currentX;
                mViewPager.setCurrentItem(0);
                currentX = 0;
                break;
            case R.id.tab_cp://产品统计
                preX = currentX;
                mViewPager.setCurrentItem(1);
                // Integer arithmetic: a width of 1080 gives 540, and an odd width of 1081 also
                // gives 540.
                currentX = SCREEN_WIDTH * 1 / 2;
                break;
            default:
                break;
        }
        Animation mAnimation = new TranslateAnimation(
                preX, currentX, 0, 0);
        mAnimation.setFillAfter(true);// true:图片停在动画结束位置
        mAnimation.setDuration(300);
        mRedlineIV.setAnimation(mAnimation);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /*
     * 当Pager改变时调用
     */
    @Override
    public void onPageSelected(int position) {

        ((BaseFragment) mPagerAdapter.instantiateItem(mViewPager, position)).onFragmentSelected();
        // The fragment for the new position has just been told it was selected. The matching radio
        // button is checked here and the line target is updated; this reaches onCheckedChanged
        // only if the checked button actually changes.
        if(position == 0 ){
            preX = currentX;
            rb_dj.setChecked(true);
            currentX = 0;
        }

        if(position == 1 ){
            preX = currentX;
            rb_cp.setChecked(true);
            currentX = SCREEN_WIDTH * 1 / 2;
        }

        Animation mAnimation = new TranslateAnimation(
                preX, currentX, 0, 0);
        mAnimation.setFillAfter(true);// true:图片停在动画结束位置
        mAnimation.setDuration(300);// 意思是这个动作执行的时间
        mRedlineIV.setAnimation(mAnimation);
    }


    /**
     * Keeps each tab fragment in a field so getItem builds it, with its arguments, only the first
     * time its position is requested; any position other than 0 yields the second tab.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        GsbStatsDetailListFragment tab1Fragement;
        GsbStatsDetailListFragment tab2Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public BaseFragment getItem(int position) {
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new GsbStatsDetailListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("gsb_type", "M");
                    // getStringExtra gives null when the activity was started without this extra,
                    // and that null is stored in the arguments.
                    bundle.putString(S_FINISH_TIME_DJ, getActivity().getIntent().getStringExtra(S_FINISH_TIME_DJ));
                    bundle.putString(E_FINISH_TIME_DJ, getActivity().getIntent().getStringExtra(E_FINISH_TIME_DJ));
                    tab1Fragement.setArguments(bundle);
                }
                return tab1Fragement;
            } else {
                if (tab2Fragement == null) {
                    tab2Fragement = new GsbStatsDetailListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("gsb_type", "P");
                    bundle.putString(S_FINISH_TIME_CP, getActivity().getIntent().getStringExtra(S_FINISH_TIME_CP));
                    bundle.putString(E_FINISH_TIME_CP, getActivity().getIntent().getStringExtra(E_FINISH_TIME_CP));
                    tab2Fragement.setArguments(bundle);
                }
                return tab2Fragement;
            }
        }

        @Override
        public int getCount() {
            // Two pages, matching the two radio buttons and the two indicator positions.
            return 2;
        }
    }
}
