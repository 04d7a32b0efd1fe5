/*
 * Demo home page with an image banner at the top and a pull-to-refresh list below it. onCreateView
 * inflates the root view once, and onViewCreated then binds the widgets, fills the banner list and
 * builds the banner. The banner hides a text placeholder whenever the list has images. The
 * fragment is registered with EventBus from onCreate until onDestroy.
 */
package com.veltanex.leyou_odp.feas.fragment.tabs.unused;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.OrderListAdapter;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.tools.ScrollListView;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.NetViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FirstPageFragment extends BaseHttpFragment {

    /**
     * Kept across view recreation, so the layout is inflated only once and later onViewCreated
     * calls bind the same widgets again.
     */
    private View mRootView;
    /**
     * Interval between banner pages, given to setInterval both inside the builder chain and again
     * just before the loop starts.
     */
    private int lunboGap = 1000;
    //上方切换图片的播放器
    private BannerViewPager<String, NetViewHolder> mBannerViewPager;
    /**
     * Image addresses handed to the banner's create(). Its size also decides whether the banner or
     * the placeholder is shown, and whether autoplay is on.
     */
    private List<String> mBannerUpList = new ArrayList<>();
    private TextView tvTopBannerPlaceHolder;//上方轮播的占位控件,有轮播图时设置GONE
    private SmartRefreshLayout refreshLayout;
    private ScrollListView recMenus;


    @Override
    protected void getDataFromServer() {
    }

    @Subscribe
    public void onEvent(String event) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans the fragment's
        // whole lifetime rather than the view's.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates. Later calls return the cached root, which keeps the
        // widgets' state.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_first_page, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before refreshPromotion, which uses the banner and placeholder fields bound
        // here.
        initView();

        // The list is cleared before the three entries are added, so a reused root view keeps
        // the same banner list on every recreation.
        mBannerUpList.clear();
        mBannerUpList.add("https://img.tukuppt.com//ad_preview/00/17/24/5ebd0099e6347.jpg!/fw/780");
        mBannerUpList.add("https://img.tukuppt.com//ad_preview/00/17/24/5ebd0099e6347.jpg!/fw/780");
        mBannerUpList.add("https://img.tukuppt.com//ad_preview/00/17/24/5ebd0099e6347.jpg!/fw/780");
        refreshPromotion();

    }

    private void initView() {
        // All lookups go through mRootView, which is non-null here because onCreateView has
        // already run.
        mBannerViewPager = mRootView.findViewById(R.id.bannervp_upper);
        tvTopBannerPlaceHolder = mRootView.findViewById(R.id.tv_top_banner_placeholder);
        recMenus = mRootView.findViewById(R.id.nslv_new_orders);
        refreshLayout = mRootView.findViewById(R.id.refreshLayout_main_frg_container);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));

        // Five identical rows are passed to OrderListAdapter to fill the list.
        List<String> list = new ArrayList<>();
        list.add("1111");
        list.add("1111");
        list.add("1111");
        list.add("1111");
        list.add("1111");

        OrderListAdapter adapter = new OrderListAdapter(getActivity(), list);
        recMenus.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh shows a message and then finishes the refresh, ending the header's
                // refreshing state.
                UiUtils.showCrouton(getActivity(), "刷新");
                refreshLayout.finishRefresh();
            }
        });

    }


    /**
     * 刷新轮播图
     */
    private void refreshPromotion() {
        // Skips all view work once the fragment is detached or has no activity.
        if (isAdded() && getActivity() != null) {
            // A non-empty list shows the banner and hides the placeholder. A null or empty list
            // does the opposite.
            if (mBannerUpList != null && mBannerUpList.size() != 0) {
                mBannerViewPager.setVisibility(View.VISIBLE);
                tvTopBannerPlaceHolder.setVisibility(View.GONE);
                // Stops the loop and switches off looping and autoplay before the builder chain
                // sets them up again.
                mBannerViewPager.stopLoop();
                mBannerViewPager.setCanLoop(false).setAutoPlay(false).setInterval(0);
                // setAutoPlay(true) is overridden by the next call: with the three entries here
                // autoplay stays on, and with a single entry it would be off.
                mBannerViewPager.showIndicator(true)
                        .setInterval(lunboGap)
                        .setCanLoop(false).setAutoPlay(true)
                        .setAutoPlay(mBannerUpList.size() != 1)

                        .setRoundCorner(DensityUtil.dp2px(10))
                        .setIndicatorColor(Color.parseColor("#ffffff"), Color.parseColor("#FF4C39"))
                        .setIndicatorGravity(4)
                        .setScrollDuration(1000)
                        .setHolderCreator(NetViewHolder::new)
                        .setOnPageClickListener(view -> {

                        })
                        .create(mBannerUpList);

                // After create(), the interval is set once more and the loop is started.
                mBannerViewPager.setInterval(lunboGap);
                mBannerViewPager.startLoop();
            } else {

                mBannerViewPager.setVisibility(View.GONE);
                tvTopBannerPlaceHolder.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
