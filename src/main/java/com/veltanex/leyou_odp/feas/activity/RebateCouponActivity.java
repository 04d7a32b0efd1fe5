/*
 * Hosts two coupon tabs, cash coupons and product coupons, in a CustomViewPager, with two text
 * views acting as a two-part switch. Tapping either text only calls setCurrentItem. The page
 * change listener then swaps text colors and rounded backgrounds so the selected side is red with
 * white text. The adapter creates one fragment per position on first use and caches it in activity
 * fields. The right action bar icon opens a web page with the rebate rules.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.CashCouponFragment;
import com.veltanex.leyou_odp.feas.fragment.ProductCouponFragment;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.CustomViewPager;

public class RebateCouponActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    public static final String KEY = "key";
    private LinearLayout rg;
    private TextView rbFirst;
    private TextView rbSecond;
    private CustomViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;

    private RelativeLayout rlDssOrDsd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_coupon);
        setActionBarTitle(getString(R.string.activity_xyfl));
        // Adds the right icon, whose tap is handled in actionBarGoPressed.
        rightActionBarEvent(ContextCompat.getDrawable(getActivity(),R.mipmap.xysm));
        initView();
    }

    private void initView() {

        rg = (LinearLayout) findViewById(R.id.tab_rg_menu_inner);
        rbFirst = (TextView) findViewById(R.id.tab_rb_1_inner);
        rbSecond = (TextView) findViewById(R.id.tab_rb_2_inner);
        mViewPager = (CustomViewPager) findViewById(R.id.pager_inner);

        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // The listener is added after this call, so onPageSelected does not set the starting tab
        // colors.
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int selectId) {
               // Page 0 gives the first tab a red left background with white text and the second a
               // white right background with red text. Page 1 mirrors this. getCount allows no
               // other page.
               if(selectId==0){
                   rbFirst.setTextColor(getActivity().getResources().getColor(R.color.common_white));
                   rbSecond.setTextColor(getActivity().getResources().getColor(R.color.main_color_red));
                   rbFirst.setBackgroundResource(R.drawable.full_round_corner_bg_left_red);
                   rbSecond.setBackgroundResource(R.drawable.full_round_corner_bg_right_white);
               }else if(selectId==1){
                   rbFirst.setTextColor(getActivity().getResources().getColor(R.color.main_color_red));
                   rbSecond.setTextColor(getActivity().getResources().getColor(R.color.common_white));
                   rbFirst.setBackgroundResource(R.drawable.full_round_corner_bg_left_white);
                   rbSecond.setBackgroundResource(R.drawable.full_round_corner_bg_right_red);

               }
            }
        });

        // Clicks only move the pager. ViewPager calls onPageSelected only when the page changes,
        // so tapping the current tab changes nothing.
        rbFirst.setOnClickListener(this);
        rbSecond.setOnClickListener(this);

        initData();

        // This container is shown every time, whatever tab is selected.
        rlDssOrDsd = (RelativeLayout) findViewById(R.id.fragment_order_manage_my_orders_dss_or_dsd);
        rlDssOrDsd.setVisibility(View.VISIBLE);

    }

    // 数据
    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_rb_1_inner:

                mViewPager.setCurrentItem(0);
                break;
            case R.id.tab_rb_2_inner:
                mViewPager.setCurrentItem(1);

                break;
        }
    }

    /**
     * Cached in the activity rather than the adapter. getItem returns the same instance each time
     * it is asked for a position.
     */
    CashCouponFragment tab1Fragement;

    ProductCouponFragment tab2Fragement;

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            BaseFragment fragment = null;
            // Any position other than 0 gets the product tab. getCount limits positions to 0 and
            // 1.
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = CashCouponFragment.newInstance();
                }
                fragment = tab1Fragement;
            } else {
                if (tab2Fragement == null) {
                    tab2Fragement = ProductCouponFragment.newInstance();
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
    protected void actionBarGoPressed() {
        // After the base handling, opens CommonWebActivity with a fixed title and the URL from
        // Protocol's GSB_HELP value.
        super.actionBarGoPressed();

        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtra("title_name", "GSB返利规则");
        intent.putExtra("webview_url", Protocol.ProtocolType.GSB_HELP.toString());
        UiUtils.startActivity(getActivity(), intent);
    }
}
