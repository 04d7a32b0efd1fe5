/*
 * Loads coupon source types for the current customer, then builds one DtcCouponListFragment per
 * type behind a sliding tab strip and a ViewPager. A single CouponReqStatusBean holds the active
 * filters (coupon type, use status, issue or expiry window). The three type text views, the
 * use-status flow tags and the filter popup all write into it and then refresh the visible
 * fragment. initView runs only after a successful source-type response, so every view field stays
 * null until then. EventBus count events rewrite the use-status labels in place.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.CouponTabPopFlowLayoutAdapter;
import com.veltanex.leyou_odp.feas.adapter.CouponUseStatusFlowLayoutAdapter;
import com.veltanex.leyou_odp.feas.adapter.MyViewPagerAdapter;
import com.veltanex.leyou_odp.feas.fragment.DtcCouponListFragment;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.CouponPackageStatusCount;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.CouponReqStatusBean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CouponPackageSourceTypesRespEntity;
import com.veltanex.leyou_odp.feas.pop.CouponFilterPopwindow;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowLayoutAdapter;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowTagLayout;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.luck.lib.camerax.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("SetTextI18n")
public class DtcCouponListWithFilterPopActivity extends BaseHttpFragmentActivity {

  private SlidingTabLayout tabLayout;
  private ImageView ivMore;
  private TextView tvDjq;
  private TextView tvCpq;
  private TextView tvZkq;
  private LinearLayout llTabsFlowContainer;
  private FlowTagLayout flowLayout;
  private FlowTagLayout flowUseType;
  private ViewPager mViewPager;
  private MyViewPagerAdapter adapter;

  private ArrayList<Fragment> mFragments = new ArrayList<>();
  private String[] mTitles1;
  private List<CouponPackageSourceTypesRespEntity.DataBean> mTitles1List = new ArrayList<>();
  /**
   * Index order matters: position n here is mUsePos n and maps to couponStatus n+1. onEvent
   * overwrites these entries with counts, so later adapters built from this array keep showing
   * them.
   */
  private String[] couponUseType = new String[]{"未使用", "使用记录", "已过期", "已作废"};
  private CouponUseStatusFlowLayoutAdapter couponUseFlowAdapter;
  //当前页面的pos
  private int mFragmentPos = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dtc_coupon_list_with_filter_pop);
    setActionBarTitle("优惠券");
    // Registered before the request is sent and unregistered in onDestroy. onEvent uses
    // couponUseFlowAdapter, which is first assigned in initView.
    EventBus.getDefault().register(this);
    setActionBarRightTextWithLeftImg("筛选", R.drawable.icon_filter);
    requestCouponSourceTypes();
  }

  /**
   * Sends customerId to the source-type endpoint. The response's data list becomes the tab titles
   * (dictLabel) and the fragment arguments (dictValue), in the same order.
   */
  private void requestCouponSourceTypes() {
    Map<String, String> mapStr = new HashMap<>();
    mapStr.put("customerId", AppContext.getInstance().getColaNum());
    RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity()).create(API.ApiCouponPackageSourceTypes.class)
        .getCall(mapStr).enqueue(new MyCleanRetrfitCallback<CouponPackageSourceTypesRespEntity>(getActivity()) {
      @Override
      public void onApiSuccess(CouponPackageSourceTypesRespEntity entity) {
        setProgressShown(false);
        // Any code other than "0" only shows the message. The screen then stays without tabs, and
        // the filter button does nothing because tabLayout is still null.
        if (TextUtils.equals(entity.code, "0")) {
          // Appends rather than replaces. The title array below is sized from entity.data, so the
          // two only line up because this runs once per activity, from onCreate. For example, 3
          // entries give mTitles1 length 3 and 3 fragments.
          mTitles1List.addAll(entity.data);
          //tab 上展示的名字
          mTitles1 = new String[entity.data.size()];
          for (int i = 0; i < mTitles1List.size(); i++) {
            mTitles1[i] = mTitles1List.get(i).dictLabel;
          }
          initView();
        } else {
          UiUtils.showCrouton(getActivity(), entity.message);
        }
      }

      @Override
      public void onApiOrHttpFailure(String errorMsg) {
        UiUtils.showCrouton(getActivity(), errorMsg);
        // A network or API failure closes the screen, unlike a non-"0" code, which leaves it open.
        finish();
      }
    });
  }

  //优惠券筛选参数类
  private int mCouponTypePos = 0;
  /**
   * These mirror the popup's last choices and are passed back into it on each open, so it reopens
   * showing the current filter.
   */
  private int mCouponUsePos = 0;
  private boolean mIsTakenTimeTag = true;
  private String mTimeType = "全部";

  /**
   * Starts with couponType "1" and couponStatus "1", matching the initial positions 0 of the type
   * views and use-status tags, with both time filters empty.
   */
  private CouponReqStatusBean couponReqStatusBean = new CouponReqStatusBean("1", "1", "", "");

  @SuppressLint("SetTextI18n")
  @Override
  public void actionBarGoPressed() {
    // Stays null until initView, so the button is inert before the tabs exist.
    if (tabLayout == null) {
      return;
    }
    // The popup gets the tab titles and the current tab index, so its tab choice (pos2) indexes
    // the same list as the ViewPager.
    new CouponFilterPopwindow(getActivity(), mTitles1, mCouponTypePos, tabLayout.getCurrentTab(),
        mCouponUsePos, mIsTakenTimeTag, mTimeType, new CouponFilterPopwindow.OnCouponFilterListener() {
      @SuppressLint("SetTextI18n")
      @Override
      public void onFilter(int pos1, int pos2, int pos3, boolean tagIsTakenTime, String timeType) {
        //改变 mCouponTypePos
        mCouponTypePos = pos1;
        //切换 tab
        tabLayout.setCurrentTab(pos2);
        //改变 mCouponUsePos
        mCouponUsePos = pos3;
        //按发放时间还是到期时间筛选
        mIsTakenTimeTag = tagIsTakenTime;
        //选中的时间范围
        mTimeType = timeType;
        // Status code is position plus one, for example position 2 gives "3". A position outside
        // 0..3 leaves the previous code.
        if (mCouponUsePos == 0) {
          couponReqStatusBean.couponStatus = "1";
        } else if (mCouponUsePos == 1) {
          couponReqStatusBean.couponStatus = "2";
        } else if (mCouponUsePos == 2) {
          couponReqStatusBean.couponStatus = "3";
        } else if (mCouponUsePos == 3) {
          couponReqStatusBean.couponStatus = "4";
        }
        // A new adapter is created with the selected index, which is how the on-screen tag
        // highlight follows the popup's choice.
        couponUseFlowAdapter = new CouponUseStatusFlowLayoutAdapter(getActivity(), couponUseType, R.layout.item_flow_layout_coupon_tab_pop, mCouponUsePos);
        flowUseType.setAdapter(couponUseFlowAdapter);

        // Issue window and expiry window exclude each other: setting one clears the other. The
        // same label maps differently per mode; for example "近7天" gives issueType "1" but
        // expiredType "2".
        if (mIsTakenTimeTag) {
          couponReqStatusBean.expiredType = "";
          if (TextUtils.equals(mTimeType, "全部")) {
            couponReqStatusBean.issueType = "";
          } else if (TextUtils.equals(mTimeType, "近7天")) {
            couponReqStatusBean.issueType = "1";
          } else if (TextUtils.equals(mTimeType, "近一个月")) {
            couponReqStatusBean.issueType = "2";
          } else if (TextUtils.equals(mTimeType, "近三个月")) {
            couponReqStatusBean.issueType = "3";
          }

          // Replaces the action bar's right text with the chosen window plus a suffix for issue or
          // expiry.
          setActionBarRightText(mTimeType + "发放");
        } else {
          couponReqStatusBean.issueType = "";
          if (TextUtils.equals(mTimeType, "近3天")) {
            couponReqStatusBean.expiredType = "1";
          } else if (TextUtils.equals(mTimeType, "近7天")) {
            couponReqStatusBean.expiredType = "2";
          } else if (TextUtils.equals(mTimeType, "近15天")) {
            couponReqStatusBean.expiredType = "3";
          } else if (TextUtils.equals(mTimeType, "近30天")) {
            couponReqStatusBean.expiredType = "4";
          }
          setActionBarRightText(mTimeType + "到期");

        }

        // performClick runs the matching click listener. That listener restyles the three views,
        // sets couponType again and refreshes the current fragment, so this branch is what reloads
        // the list after the popup closes. A position outside 0..2 reloads nothing.
        if (mCouponTypePos == 0) {
          couponReqStatusBean.couponType = "1";
          tvDjq.performClick();
        } else if (mCouponTypePos == 1) {
          couponReqStatusBean.couponType = "2";
          tvCpq.performClick();
        } else if (mCouponTypePos == 2) {
          couponReqStatusBean.couponType = "3";
          tvZkq.performClick();
        }
      }
    }).showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
  }

  @SuppressLint("SetTextI18n")
  private void initView() {
    // Captured once here and read later by the delayed width check.
    final DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    tvDjq = findViewById(R.id.action_bar_djq);
    tvCpq = findViewById(R.id.action_bar_cpq);
    tvZkq = findViewById(R.id.action_bar_zkq);

    tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
    ivMore = (ImageView) findViewById(R.id.iv_more);
    flowLayout = (FlowTagLayout) findViewById(R.id.flow_layout);
    llTabsFlowContainer = findViewById(R.id.ll_tabs_flow_container);
    flowUseType = (FlowTagLayout) findViewById(R.id.flow_layout_use_type);

    mViewPager = (ViewPager) findViewById(R.id.pager);
    // Keeps up to four pages on each side of the current one alive, so their fragments stay in
    // mFragments' backing state between swipes.
    mViewPager.setOffscreenPageLimit(4);
    mFragments = new ArrayList<>();
    // Fragment index equals tab index equals mTitles1List index, which the page listener and
    // refreshCurrentFragment rely on.
    for (int i = 0; i < mTitles1.length; i++) {
      mFragments.add(DtcCouponListFragment.getInstance(mTitles1List.get(i).dictValue));
    }
    // With three or fewer tabs they share the width equally; more tabs keep their natural widths
    // and may overflow, which the delayed check below detects.
    if (mTitles1.length <= 3) {
      tabLayout.setTabSpaceEqual(true);
    } else {
      tabLayout.setTabSpaceEqual(false);
    }
    tabLayout.setViewPager(mViewPager, mTitles1, this, mFragments);
    setFlowAdapter();

    flowLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
    // The flow panel is an expanded list of the same tabs; picking one switches the tab and
    // collapses the panel.
    flowLayout.setOnItemClickListener(new FlowTagLayout.OnItemClickListener() {
      @Override
      public void onItemClick(FlowTagLayout parent, FlowLayoutAdapter adapter, int position, int childAdapterPosition) {
        //对应的tab title
        tabLayout.setCurrentTab(childAdapterPosition);
        //隐藏 tab 和 flow 集合
        llTabsFlowContainer.setVisibility(View.GONE);
      }
    });
    mViewPager.addOnPageChangeListener(changeListener);

    couponUseFlowAdapter = new CouponUseStatusFlowLayoutAdapter(getActivity(), couponUseType, R.layout.item_flow_layout_coupon_tab_pop, mCouponUsePos);
    flowUseType.setAdapter(couponUseFlowAdapter);
    flowUseType.setOnItemClickListener(new FlowTagLayout.OnItemClickListener() {
      @Override
      public void onItemClick(FlowTagLayout parent, FlowLayoutAdapter adapter, int position, int childAdapterPosition) {
        // Re-selecting the active status returns early, so it neither rebuilds the adapter nor
        // reloads the list.
        if (mCouponUsePos == childAdapterPosition) {
          //点了相同的
          return;
        }
        mCouponUsePos = childAdapterPosition;
        couponUseFlowAdapter = new CouponUseStatusFlowLayoutAdapter(getActivity(), couponUseType, R.layout.item_flow_layout_coupon_tab_pop, mCouponUsePos);
        flowUseType.setAdapter(couponUseFlowAdapter);

        if (mCouponUsePos == 0) {
          couponReqStatusBean.couponStatus = "1";
        } else if (mCouponUsePos == 1) {
          couponReqStatusBean.couponStatus = "2";
        } else if (mCouponUsePos == 2) {
          couponReqStatusBean.couponStatus = "3";
        } else if (mCouponUsePos == 3) {
          couponReqStatusBean.couponStatus = "4";
        }

        refreshCurrentFragment();
      }
    });

    // The three type listeners share one pattern: the chosen view gets white 16sp text on the
    // selected background, the other two gray 14sp with no background. Each then sets couponType
    // to its position plus one and reloads.
    tvDjq.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mCouponTypePos = 0;
        tvDjq.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
        tvDjq.setBackgroundResource(R.drawable.tabbar_main_choose);
        tvCpq.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
        tvCpq.setBackground(null);
        tvZkq.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
        tvZkq.setBackground(null);
        tvDjq.setTextSize(16);
        tvCpq.setTextSize(14);
        tvZkq.setTextSize(14);

        couponReqStatusBean.couponType = "1";
        refreshCurrentFragment();
      }
    });

    tvCpq.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mCouponTypePos = 1;
        tvDjq.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
        tvDjq.setBackground(null);
        tvDjq.setTextSize(14);
        tvCpq.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
        tvCpq.setBackgroundResource(R.drawable.tabbar_main_choose);
        tvZkq.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
        tvZkq.setBackground(null);
        tvDjq.setTextSize(14);
        tvCpq.setTextSize(16);
        tvZkq.setTextSize(14);

        couponReqStatusBean.couponType = "2";
        refreshCurrentFragment();
      }
    });
    tvZkq.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mCouponTypePos = 2;
        tvDjq.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
        tvDjq.setBackground(null);
        tvCpq.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
        tvCpq.setBackground(null);
        tvZkq.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
        tvZkq.setBackgroundResource(R.drawable.tabbar_main_choose);
        tvDjq.setTextSize(14);
        tvCpq.setTextSize(14);
        tvZkq.setTextSize(16);

        couponReqStatusBean.couponType = "3";
        refreshCurrentFragment();
      }
    });

    // Opening the panel rebuilds its adapter first, so the highlighted tag matches the tab
    // selected since it was last shown.
    ivMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (llTabsFlowContainer.getVisibility() == View.VISIBLE) {
          llTabsFlowContainer.setVisibility(View.GONE);
        } else {
          setFlowAdapter();
          llTabsFlowContainer.setVisibility(View.VISIBLE);
        }
      }
    });

    //tab 总宽度超出屏幕时显示"更多"按钮
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Runs 500 ms later so the tab title views have been laid out and report real widths. The
        // more button shows when the total exceeds the screen width minus 24dp. For example, on a
        // 1080px screen at density 3 the limit is 1080 − 72 = 1008px, so tabs totalling 1100px
        // show it.
        int w = 0;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
          w += tabLayout.getTitleView(i).getWidth();
        }
        Log.i("DtcCouponListActivity", "screen_width=>" + metrics.widthPixels + "|" + w);
        if (metrics.widthPixels - DensityUtil.dip2px(getActivity(), 24) < w) {
          ivMore.setVisibility(View.VISIBLE);
        } else {
          ivMore.setVisibility(View.GONE);
        }
      }
    }, 500);
  }

  ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int pos, float v, int i1) {
      // Any page scroll, including one started by a tab click, collapses the tab flow panel.
      llTabsFlowContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPageSelected(int pos) {
      // Records the page before refreshing, so later filter changes reload this page and not the
      // previous one. Each page switch reloads that fragment, so it picks up filters changed while
      // it was off screen.
      mViewPager.setCurrentItem(pos, false);
      mFragmentPos = pos;
      //切换后刷新列表
      ((DtcCouponListFragment) mFragments.get(pos)).refreshList();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
  };

  /**
   * Reloads only the visible page; other fragments refresh when they are next selected.
   */
  private void refreshCurrentFragment() {
    ((DtcCouponListFragment) mFragments.get(mFragmentPos)).refreshList();
  }


  private void setFlowAdapter() {
    // Passes the current tab index so the panel highlights the active tab.
    CouponTabPopFlowLayoutAdapter adapter = new CouponTabPopFlowLayoutAdapter(mContext, mTitles1, R.layout.item_flow_layout_coupon_tab_pop, tabLayout.getCurrentTab());
    flowLayout.setAdapter(adapter);
  }

  /**
   * Returns the live shared bean, so filter changes made here are seen by whoever holds the
   * reference.
   */
  public CouponReqStatusBean getActivityStatusBean() {
    return couponReqStatusBean;
  }

  @Subscribe
  public void onEvent(CouponPackageStatusCount bean) {
    //修改值
    couponUseType[0] = "未使用(" + bean.noUseNum + ")";
    // Each label becomes the base text plus a count, for example noUseNum 5 gives "未使用(5)".
    couponUseType[1] = "使用记录(" + bean.useNum + ")";
    couponUseType[2] = "已过期(" + bean.expireNum + ")";
    couponUseType[3] = "已作废(" + bean.wastedNum + ")";
    // Redraws the current adapter in place. Adapters created later read the same updated array, so
    // the counts stay visible.
    couponUseFlowAdapter.notifyChange();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register in onCreate, so no events reach this destroyed activity.
    EventBus.getDefault().unregister(this);
  }
}
