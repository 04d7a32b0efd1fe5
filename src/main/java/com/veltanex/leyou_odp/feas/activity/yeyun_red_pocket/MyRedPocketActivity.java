/*
 * Shows the user's red pockets: a summary header, four tabbed lists and a link to the bank card
 * screen. onCreate binds the views, builds the pager and tabs in initView, and then asks for
 * per-state counts in requestRedNum, which rewrites the tab titles that initView's tab layout
 * created, so that order matters. requestData reloads the header totals on every onResume. A
 * String event equal to REFRESH on the default EventBus, posted after a successful claim, reloads
 * the counts. The activity stays registered on the bus from onCreate to onDestroy.
 */
package com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.RedPocketTakeListFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeYunRedPocketSumInfoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListNumRespEntity;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 我的红包
 */
public class MyRedPocketActivity extends BaseHttpFragmentActivity {
    @BindView(R.id.tv_this_year_take_amount)
    TextView tvThisYearTakeAmount;
    @BindView(R.id.tv_this_year_take_time)
    TextView tvThisYearTakeTime;
    @BindView(R.id.tv_bank_cards_count)
    TextView tvBankCardsCount;
    @BindView(R.id.s_tab_layout)
    SlidingTabLayout sTabLayout;
    @BindView(R.id.cdp_orders_pager)
    ViewPager cdpOrdersPager;

    /**
     * Tab titles by pager position; getPageTitle feeds them to the tab layout, and requestRedNum
     * writes the same texts, with counts, back into tabs 0 to 3.
     */
    private String[] titles = new String[]{"全部", "待领取", "已领取", "已过期"};
    /**
     * Type value handed to the list fragment at each position; its length, four, sets how many
     * fragments initView creates and must match titles.
     */
    private String[] mTitleType = new String[]{"", "0", "1", "4"};
    private List<BaseFragment> mFragments;

    /**
     * Event text that triggers a count reload; TakeRedPocketActivity posts it after a successful
     * claim.
     */
    public static final String REFRESH = "MyRedPocketActivity_REFRESH";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setActionBarTitle("我的红包");
        ButterKnife.bind(this);
        // Without this registration onEvent never runs; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        requestRedNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, for example from the bank card screen, so the
        // header totals stay current.
        requestData();
    }

    @Subscribe
    public void onEvent(String msg) {
        if (TextUtils.equals(msg, REFRESH)) {
            requestRedNum();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches how many red pockets fall into each state and puts that number after the matching
     * tab title.
     */
    private void requestRedNum() {
        HashMap<String, String> map = new HashMap<>();
        Call<YeyunRedPocketListNumRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYeyunRedPoecketListNum.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<YeyunRedPocketListNumRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunRedPocketListNumRespEntity entity) {
                List<YeyunRedPocketListNumRespEntity.DataBean> data = entity.data;
                // Each entry's state code picks a tab index, and codes not listed leave the tabs
                // unchanged. For "wlq" with amount 3, tab 1 reads "待领取(3)"; with amount 0 it reads
                // plain "待领取".
                for (int i = 0; i < data.size(); i++) {
                    String dataState = data.get(i).state;
                    switch (dataState) {
                        case "qb":
                            if (entity.data.get(i).amount == 0) {
                                sTabLayout.getTitleView(0).setText("全部");
                            } else {
                                sTabLayout.getTitleView(0).setText("全部" + "(" + entity.data.get(i).amount + ")");
                            }
                            break;
                        case "wlq":
                            if (entity.data.get(i).amount == 0) {
                                sTabLayout.getTitleView(1).setText("待领取");
                            } else {
                                sTabLayout.getTitleView(1).setText("待领取" + "(" + entity.data.get(i).amount + ")");
                            }
                            break;
                        case "ylq":
                            if (entity.data.get(i).amount == 0) {
                                sTabLayout.getTitleView(2).setText("已领取");
                            } else {
                                sTabLayout.getTitleView(2).setText("已领取" + "(" + entity.data.get(i).amount + ")");
                            }
                            break;
                        case "ygq":
                            if (entity.data.get(i).amount == 0) {
                                sTabLayout.getTitleView(3).setText("已过期");
                            } else {
                                sTabLayout.getTitleView(3).setText("已过期" + "(" + entity.data.get(i).amount + ")");
                            }
                            break;
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Loads the header totals (claimed amount, claim count and card count), sending an empty
     * status value.
     */
    private void requestData() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("status", "");
        Call<YeYunRedPocketSumInfoRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiBonusSumInfo.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<YeYunRedPocketSumInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeYunRedPocketSumInfoRespEntity entity) {
                setProgressShown(false);
                // A response without data sets all three fields to zero instead of keeping the
                // previous values.
                if (entity.data != null) {
                    PriceTool.scaleFormat(entity.data.totalClaimAmount, tvThisYearTakeAmount);
                    tvThisYearTakeTime.setText(entity.data.totalClaimCount);
                    tvBankCardsCount.setText(entity.data.cardCount);
                } else {
                    PriceTool.scaleFormat("0", tvThisYearTakeAmount);
                    tvThisYearTakeTime.setText("0");
                    tvBankCardsCount.setText("0");
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Builds one RedPocketTakeListFragment per type value, wires the pager to the tab layout and
     * opens the bank card screen when the card row is tapped.
     */
    private void initView() {
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitleType.length; i++) {
            RedPocketTakeListFragment fragment1 = RedPocketTakeListFragment.newInstance(mTitleType[i]);
            mFragments.add(fragment1);
        }
        final MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        cdpOrdersPager.setAdapter(mPagerAdapter);
        // A limit of 3 with four pages keeps every page alive, so switching tabs doesn't rebuild
        // the lists.
        cdpOrdersPager.setOffscreenPageLimit(3);
        cdpOrdersPager.setCurrentItem(0);
        sTabLayout.setViewPager(cdpOrdersPager);
        sTabLayout.setCurrentTab(0);
        cdpOrdersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // On selection, the adapter's fragment for that position is told through
            // onFragmentSelected, then the tab indicator moves to the same position.
            @Override
            public void onPageSelected(int position) {
                ((BaseFragment) mPagerAdapter.instantiateItem(cdpOrdersPager, position)).onFragmentSelected();
                sTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        findViewById(R.id.ll_bank_cards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YeyunMyBankCardActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Serves the prebuilt fragments from mFragments instead of creating new ones; getCount uses
     * titles.length, so titles and mFragments must have equal length.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

}
