/*
 * Shows six order-list tabs in a ViewPager under a SlidingTabLayout and writes per-status counts
 * into the first five tab titles. onCreateView binds the views, and onViewCreated builds one
 * CdpOrderListFragment per status code, wires the adapter and tab strip, then requests counts. A
 * REFRESH string posted on the EventBus requests the counts again. mTitles and mTitleType are
 * parallel arrays indexed by page position, and the adapter, tab strip and count handler all rely
 * on that order.
 */
package com.veltanex.leyou_odp.feas.fragment.cdp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.BaseFragment;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderNumRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CdpOrderPagerFragment extends BaseHttpFragment {

    @BindView(R.id.cdp_orders_pager) ViewPager cdpOrdersPager;
    @BindView(R.id.s_tab_layout) SlidingTabLayout sTabLayout;

    private Unbinder unbinder;
    /**
     * Tab captions by page position; entry i must describe the same status as mTitleType[i].
     */
    private String[] mTitles = {
            "待付款", "待接单",  "待发货", "待收货",
            "已完成", "全部"
    };

    /**
     * Status codes handed to each list fragment, in the same order as mTitles; the last tab gets
     * the empty string as its code.
     */
    private String[] mTitleType = {
            "DFK", "DJD", "DFH", "PSZ",
            "YWC", ""
    };

    /**
     * Rebuilt in onViewCreated; position i holds the list fragment for mTitleType[i], and the
     * adapter hands these out by position.
     */
    private List<BaseFragment> mFragments;
    /**
     * EventBus payload compared in onEvent; any other String event is ignored.
     */
    public static final String REFRESH = "CdpOrderPagerFragment_REFRESH";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so REFRESH events still request the
        // tab counts while the view is gone. The reply handler then skips the tab titles because
        // unbind has set sTabLayout to null.
        EventBus.getDefault().register(this);
    }

    /**
     * Receives every String posted on the default EventBus while this fragment is registered.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(REFRESH, event)) {
            requestRedDotNum();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cdp_order_list, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFragments = new ArrayList<>();

        for (int i=0; i<mTitleType.length; i++) {
            CdpOrderListFragment cdpOrderListFragment = CdpOrderListFragment.newInstance(mTitleType[i]);
            mFragments.add(cdpOrderListFragment);
        }

        final MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        cdpOrdersPager.setAdapter(mPagerAdapter);
        // With six pages, a limit of five keeps every created page attached from any position, so
        // switching tabs does not destroy list fragments.
        cdpOrdersPager.setOffscreenPageLimit(5);
        cdpOrdersPager.setCurrentItem(0);
        // The tab strip reads its captions from getPageTitle, so the adapter must be set on the
        // pager first.
        sTabLayout.setViewPager(cdpOrdersPager);
        sTabLayout.setCurrentTab(0);
        cdpOrdersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The adapter returns the instance it holds for this page, so this notifies the same
                // fragment the pager shows.
                ((BaseFragment) mPagerAdapter.instantiateItem(cdpOrdersPager, position)).onFragmentSelected();
                sTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // First count request for this view; later ones come from REFRESH events.
        requestRedDotNum();
    }

    /**
     * 获取订单数量
     */
    private void requestRedDotNum() {
        // Sends an empty parameter map. The reply carries one count per status, and each of the
        // first five titles becomes the bare caption when its count is zero, or the caption plus
        // the count in parentheses otherwise. For example, DFH = 3 gives 待发货(3), while DFH = 0
        // gives 待发货. The sixth tab keeps its caption.
        HashMap<String, String> params = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiOrderNum.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<OrderNumRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(OrderNumRespEntity respData) {
                        // Progress is hidden before the null check, so it is cleared even when the
                        // titles are skipped.
                        setProgressShown(false);
                        if (sTabLayout == null) {
                            return;
                        }
                        if(respData.data.DFK == 0){
                            sTabLayout.getTitleView(0).setText("待付款");
                        }else{
                            sTabLayout.getTitleView(0).setText("待付款(" + respData.data.DFK+")");
                        }
                        if(respData.data.DJD == 0){
                            sTabLayout.getTitleView(1).setText("待接单");
                        }else{
                            sTabLayout.getTitleView(1).setText("待接单(" + respData.data.DJD+")");
                        }
                        if(respData.data.DFH == 0){
                            sTabLayout.getTitleView(2).setText("待发货");
                        }else{
                            sTabLayout.getTitleView(2).setText("待发货(" + respData.data.DFH+")");
                        }
                        if(respData.data.PSZ == 0){
                            sTabLayout.getTitleView(3).setText("待收货");
                        }else{
                            sTabLayout.getTitleView(3).setText("待收货(" + respData.data.PSZ+")");
                        }
                        if(respData.data.YWC == 0){
                            sTabLayout.getTitleView(4).setText("已完成");
                        }else{
                            sTabLayout.getTitleView(4).setText("已完成(" + respData.data.YWC+")");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        // On failure only the progress and a message change; the titles keep their
                        // previous text.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), msg);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, which is what the count reply checks for.
        unbinder.unbind();
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the prebuilt instance for this position instead of creating a new one.
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            // Fixed at six, matching the lengths of mTitles, mTitleType and mFragments.
            return 6;
        }
    }
}
