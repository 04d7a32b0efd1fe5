/*
 * Shows rebate details in two tabs, a detail list and a used list. A RadioGroup sits above a
 * ViewPager, with a red underline half the screen wide that slides under the selected tab. Tabs
 * and pager stay in sync both ways. A checked button sets the pager item, and a selected page
 * checks the matching button. Each path moves preX and currentX and plays a 300 ms
 * TranslateAnimation from the old offset to the new one. The adapter builds each fragment on first
 * use with arguments copied from the Intent under DATA, TPLVN and TPTYPE. It also records each
 * fragment that instantiateItem attaches, and the selected one gets onFragmentSelected.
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
import com.veltanex.leyou_odp.feas.activity.spinner.SpinerPopWindow;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.RebateDetailFragment;
import com.veltanex.leyou_odp.feas.fragment.RebateDetailUsedFragment;

import java.util.List;

/**
 * 返利详情
 */
public class RebateDetailActivity extends BaseHttpFragmentActivity implements
        RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg;

    /**
     * The two tab buttons of this instance.
     */
    private RadioButton firstBtn;
    private RadioButton secondBtn;


    /**
     * Pixel offset where the last underline animation ended. It becomes the start of the next
     * animation.
     */
    private float preX = 0; // 移动条开始位置
    /**
     * 0 for the first tab and SCREEN_WIDTH / 2 for the second, so 540 on a 1080-pixel-wide
     * display.
     */
    private float currentX = 0; // 移动的结束位置

    private ImageView mRedlineIV;
    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    List<String> spinerlist;

    private int SCREEN_WIDTH;

    public static final String DATA = "RebateDetailActivityData";

    public static final String TPLVN = "RebateDetailActivityTplvn";

    public static final String TPTYPE = "RebateDetailActivityTptype";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rebate_detail);
        setActionBarTitle("返利详情");
        initView();

    }

    private void initView() {



        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);

        // Width of the default display in pixels. The underline width and both offsets come from
        // it.
        SCREEN_WIDTH = outMetrics.widthPixels;

        rg = (RadioGroup) findViewById(R.id.tab_rg_menu);
        firstBtn = (RadioButton) findViewById(R.id.tab_rb_1);
        secondBtn = (RadioButton) findViewById(R.id.tab_rb_2);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mRedlineIV = (ImageView) findViewById(R.id.tab_menu_red_line);
        // Half the screen wide so the line covers one of the two tabs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SCREEN_WIDTH / 2,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mRedlineIV.setLayoutParams(layoutParams);
        mRedlineIV.setBackgroundColor(getActivity().getResources().getColor(
                R.color.task_list_actionbar_color));

        // The listener is set before the first check, so onCheckedChanged runs once here with preX
        // and currentX both 0.
        rg.setOnCheckedChangeListener(this);
        firstBtn.setChecked(true);

        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With only two pages, a limit of 2 keeps both attached, so instantiateItem soon fills
        // both cached fields.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int selectId) {

                // getItem returns the cached field, so this reaches the attached fragment rather
                // than a new one.
                mPagerAdapter.getItem(selectId).onFragmentSelected();

                // setChecked here also fires onCheckedChanged when the button changes. Swiping
                // from page 0 to 1: the nested call sets preX 0 and currentX 540 (1080-pixel-wide
                // display), and animates 0→540. This block then sets preX 0 and currentX 540
                // again, so both animations run 0→540.
                if (selectId == 0) {
                    preX = currentX;
                    firstBtn.setChecked(true);
                    currentX = 0;
                }
                if (selectId == 1) {
                    preX = currentX;
                    secondBtn.setChecked(true);
                    currentX = 1 * SCREEN_WIDTH / 2;

                }
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        preX, currentX, 0, 0);
                // fillAfter leaves the line drawn at the end offset, because the view's layout
                // position stays at 0.
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(300);
                mRedlineIV.setAnimation(translateAnimation);
            }
        });
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Cached per adapter. instantiateItem overwrites them with whatever fragment is actually
         * attached, including ones restored by the FragmentManager.
         */
        RebateDetailFragment tab1Fragement;

        RebateDetailUsedFragment tab2Fragement;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either an existing fragment or one from getItem. The cast by
            // position relies on 0 being the detail fragment and 1 the used one.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                tab1Fragement = (RebateDetailFragment) item;
            } else {
                tab2Fragement = (RebateDetailUsedFragment) item;
            }
            return item;
        }

        @Override
        public BaseFragment getItem(int position) {

            BaseFragment fragment = null;

            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement=new RebateDetailFragment();
                    Bundle bundle = new Bundle();
                    // The extra is copied once at creation, and a missing extra is stored as null.
                    bundle.putString(DATA,getIntent().getStringExtra(DATA));
                    tab1Fragement.setArguments(bundle);
                }
                fragment = tab1Fragement;
            } else {
                if (tab2Fragement == null) {
                    tab2Fragement=new RebateDetailUsedFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(TPLVN,getIntent().getStringExtra(TPLVN));
                    bundle.putString(TPTYPE,getIntent().getStringExtra(TPTYPE));
                    tab2Fragement.setArguments(bundle);
                }
                fragment = tab2Fragement;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }


    @Override
    public void onCheckedChanged(RadioGroup arg0, int checkId) {
        // Any other id leaves both offsets as they are, so the animation replays from preX to
        // currentX.
        switch (checkId) {
            case R.id.tab_rb_1:
                // preX is taken before setCurrentItem, because setCurrentItem may call
                // onPageSelected, which moves the offsets again.
                preX = currentX;
                mViewPager.setCurrentItem(0);
                currentX = 0;
                break;
            case R.id.tab_rb_2:
                preX = currentX;
                mViewPager.setCurrentItem(1);
                // Integer division, so a width of 1081 gives 540.
                currentX = 1 * SCREEN_WIDTH / 2;
                break;

            default:
                break;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(preX,
                currentX, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        mRedlineIV.setAnimation(translateAnimation);
    }

}
