/*
 * Shows the user's red packets in four swipeable tabs, one list fragment per claim state, and
 * labels each tab with a count fetched from the server. onCreate binds the views, subscribes to
 * EventBus, builds the pager and tabs in initView, then requests the counts. Each later String
 * event equal to REFRESH repeats that request. The titles and mTitleType arrays line up by index:
 * pager position i shows titles[i] and a fragment created with mTitleType[i].
 */
package com.veltanex.leyou_odp.feas.youda_module;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.RedPocketTakeListFragmentFromDss;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListNumRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 我的红包
 */

public class MyRedPocketActivityFromDss extends BaseHttpFragmentActivity {

    /**
     * Other screens post this string on the default EventBus to make this screen reload its tab
     * counts. onEvent compares against it with TextUtils.equals, so any other String event is
     * ignored.
     */
    public static final String REFRESH = "MyRedPocketActivity_REFRESH";
    @BindView(R.id.s_tab_layout)
    SlidingTabLayout sTabLayout;
    @BindView(R.id.cdp_orders_pager)
    ViewPager cdpOrdersPager;

    /**
     * getPageTitle returns these base labels, and requestRedNum rewrites the same four tab labels
     * by index, so the order must stay 全部, 待领取, 已领取, 已过期.
     */
    private String[] titles = {"全部", "待领取", "已领取", "已过期",};
    //领取状态（qb全部，wlq未领取，ylq已领取，ygq已过期）

    private List<BaseFragment> mFragments;
    /**
     * Must be as long as titles: getCount reads titles, while getItem indexes the fragment list
     * built from this array.
     */
    private String[] mTitleType = {"", "0", "1", "4"};//红包领取状态（0未领取1已领取4已过期）


    /**
     * The EventBus registration here pairs with unregister in onDestroy. initView must run before
     * requestRedNum, because the count callback writes into tab title views that exist only after
     * sTabLayout is attached to the pager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_pocket);
        setActionBarTitle("我的红包");
        // ButterKnife.bind fills sTabLayout and cdpOrdersPager, so it must come after
        // setContentView and before initView, which dereferences both.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();

        requestRedNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
     * 查询红包各种状态数量
     */
    public void requestRedNum() {
        // Sends an empty parameter map. On success it walks the returned list and maps each
        // entry's state code to a tab index: qb→0, wlq→1, ylq→2, ygq→3. Entries with an empty or
        // null state, or an unknown code, are skipped, and a later entry with the same code
        // overwrites an earlier one.
        HashMap<String, String> map = new HashMap<>();
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiYeyunRedPoecketListNum apiRedPocketListNum = retrofit.create(API.ApiYeyunRedPoecketListNum.class);
        Call<YeyunRedPocketListNumRespEntity> call = apiRedPocketListNum.getCall(map);
        call.enqueue(new MyRetrfitCallback<YeyunRedPocketListNumRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(YeyunRedPocketListNumRespEntity data) {

                List<YeyunRedPocketListNumRespEntity.DataBean> list = data.data;
                for (int i = 0; i < list.size(); i++) {

                    if (!TextUtils.isEmpty(list.get(i).state)) {

                        switch (list.get(i).state) {
                            case "qb"://全部
                                // A zero amount restores the bare label so a count from an earlier
                                // refresh does not linger. For example, amount 5 gives "全部(5)",
                                // and a later amount 0 gives "全部" again.
                                if (data.data.get(i).amount == 0) {
                                    sTabLayout.getTitleView(0).setText("全部");
                                } else {
                                    sTabLayout.getTitleView(0).setText("全部" + "(" + data.data.get(i).amount + ")");
                                }
                                break;
                            case "wlq"://待领取
                                if (data.data.get(i).amount == 0) {
                                    sTabLayout.getTitleView(1).setText("待领取");
                                } else {
                                    sTabLayout.getTitleView(1).setText("待领取" + "(" + data.data.get(i).amount + ")");
                                }
                                break;
                            case "ylq"://已领取
                                if (data.data.get(i).amount == 0) {
                                    sTabLayout.getTitleView(2).setText("已领取");
                                } else {
                                    sTabLayout.getTitleView(2).setText("已领取" + "(" + data.data.get(i).amount + ")");
                                }
                                break;
                            case "ygq"://已过期
                                if (data.data.get(i).amount == 0) {
                                    sTabLayout.getTitleView(3).setText("已过期");
                                } else {
                                    sTabLayout.getTitleView(3).setText("已过期" + "(" + data.data.get(i).amount + ")");
                                }
                                break;
                        }
                    }
                }
            }

            // Only reports the failure message; the tab labels keep whatever text they had before.
            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });


    }

    /**
     * Creates one list fragment per entry of mTitleType, giving four pages in the same order as
     * titles.
     */
    private void initView() {

        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitleType.length; i++) {

            RedPocketTakeListFragmentFromDss redPocketTakeListFragment2 = RedPocketTakeListFragmentFromDss.newInstance(mTitleType[i]);
            mFragments.add(redPocketTakeListFragment2);
        }


        final MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        cdpOrdersPager.setAdapter(mPagerAdapter);
        // A limit of 3 on each side of the current page keeps all four pages alive at once, so
        // switching tabs does not rebuild a list.
        cdpOrdersPager.setOffscreenPageLimit(3);
        cdpOrdersPager.setCurrentItem(0);

        sTabLayout.setViewPager(cdpOrdersPager);
        sTabLayout.setCurrentTab(0);
        cdpOrdersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            // instantiateItem returns the fragment already held for that position, so the existing
            // page is told through onFragmentSelected that it is now visible. The tab strip is
            // then moved to match.
            @Override
            public void onPageSelected(int position) {
                ((BaseFragment) mPagerAdapter.instantiateItem(cdpOrdersPager, position)).onFragmentSelected();
                sTabLayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    /**
     * Serves fragments from mFragments instead of creating new ones, so the instances built in
     * initView are the ones displayed.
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
