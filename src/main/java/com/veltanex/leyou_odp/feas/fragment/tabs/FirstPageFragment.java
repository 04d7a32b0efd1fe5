/*
 * Builds the first home tab. It holds a pull-to-refresh container, an order list filled with fixed
 * strings, and a top banner pager driven by mBannerUpList. The root view is inflated once and
 * reused, and on each onViewCreated, initView binds the views before refreshPromotion configures
 * the banner from the URL list. Pull-to-refresh shows a short message and ends at once. The
 * fragment registers on the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.veltanex.leyou_odp.feas.fragment.tabs;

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

/**
 * 首页第一个tab
 */
public class FirstPageFragment extends BaseHttpFragment {

    /**
     * Cached after the first inflate and returned again from every onCreateView while the fragment
     * instance lives.
     */
    private View mRootView;

    //---------------------views----------------------------
    private SmartRefreshLayout refreshLayout;

    /**
     * Receives an OrderListAdapter over five identical strings in initView.
     */
    private ScrollListView recMenus;
    /**
     * 顶部banner占位
     */
    private TextView tvTopBannerPlaceHolder;
    /**
     * Banner pager whose pages are URL strings, each rendered through NetViewHolder.
     */
    private BannerViewPager<String, NetViewHolder> mBannerViewPager;
    /**
     * 间隔时间
     */
    private int lunboGap = 1000;

    /**
     * 顶部banner的url列表
     */
    private List<String> mBannerUpList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once, so initView finds the same views each time the view is recreated.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_first_page, container, false);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before refreshPromotion, which uses mBannerViewPager and tvTopBannerPlaceHolder
        // found here.
        initView();

        mBannerUpList.clear();
        mBannerUpList.add("https://img.tukuppt.com//ad_preview/00/17/24/5ebd0099e6347.jpg!/fw/780");
        mBannerUpList.add("https://img.tukuppt.com//ad_preview/00/17/24/5ebd0099e6347.jpg!/fw/780");
        mBannerUpList.add("https://img.tukuppt.com//ad_preview/00/17/24/5ebd0099e6347.jpg!/fw/780");

        // The list is cleared before the three URLs are added, so each onViewCreated leaves
        // three entries.
        refreshPromotion();
    }

    private void initView() {

        mBannerViewPager = mRootView.findViewById(R.id.bannervp_upper);//广告 上半部分
        tvTopBannerPlaceHolder = mRootView.findViewById(R.id.tv_top_banner_placeholder);
        recMenus = mRootView.findViewById(R.id.nslv_new_orders);
        refreshLayout = mRootView.findViewById(R.id.refreshLayout_main_frg_container);
        // Sets the refresh header before the listener is attached.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));

        List<String> strList = new ArrayList<>();
        strList.add("1111");
        strList.add("1111");
        strList.add("1111");
        strList.add("1111");
        strList.add("1111");

        recMenus.setAdapter(new OrderListAdapter(getActivity(), strList));


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                UiUtils.showCrouton(getActivity(), "刷新");
                // Ends the refresh animation at once without reloading any data.
                refreshLayout.finishRefresh();
            }
        });

    }


    /**
     * 刷新promotion 上半部分的广告条
     */
    private void refreshPromotion() {
        // Returns early when the fragment is not attached, leaving the banner unchanged.
        if (!isAdded() || getActivity() == null)
            return;
        // With no URLs, the pager is hidden and the placeholder text view is shown in its place.
        if (mBannerUpList == null || mBannerUpList.size() == 0) {
            mBannerViewPager.setVisibility(View.GONE);
            tvTopBannerPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            mBannerViewPager.setVisibility(View.VISIBLE);
            tvTopBannerPlaceHolder.setVisibility(View.GONE);
            //停止上一次的轮播
            mBannerViewPager.stopLoop();
            //banner更新，重置属性，清空之前设置进去的属性效果
            mBannerViewPager.setCanLoop(false).setAutoPlay(false).setInterval(0);
            // When setAutoPlay is called twice, the later call decides: three URLs give size != 1
            // and so true, while a single URL would turn auto-play off.
            mBannerViewPager.showIndicator(true)//轮播图显示下标
                    .setInterval(lunboGap)//间隔时间
                    .setCanLoop(false)//不循环播放
                    .setAutoPlay(true)//自动轮播
                    .setAutoPlay(mBannerUpList.size() != 1)//当bannner只有一条的时候就不自动轮播
                    .setRoundCorner(DensityUtil.dp2px(10))//圆角
                    .setIndicatorColor(Color.parseColor("#ffffff"), Color.parseColor("#FF4C39"))//下标颜色
                    .setIndicatorGravity(4)//下标位置
                    .setScrollDuration(1000)//滚动时长
                    .setHolderCreator(NetViewHolder::new)//自定义view
                    .setOnPageClickListener((position) -> {
                    }).create(mBannerUpList);//设置图片数据
            // Applies lunboGap again after create, then restarts the loop that was stopped above.
            mBannerViewPager.setInterval(lunboGap);
            mBannerViewPager.startLoop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the unconditional register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void getDataFromServer() {

    }


    @Subscribe
    public void onEvent(String msg) {

    }

}
