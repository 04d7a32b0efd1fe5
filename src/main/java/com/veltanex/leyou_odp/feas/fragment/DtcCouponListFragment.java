/*
 * Lists coupon-package entries for one source type, passed as a fragment argument and filtered by
 * the status, type, expiry and issue values read from the hosting
 * DtcCouponListWithFilterPopActivity. First load, refresh, load-more and refreshList all call
 * requestNetwork with the same parameters. A successful response posts the four status counts on
 * EventBus, rebuilds result, drops the first nested coupon of each entry and binds a new adapter.
 * The adapter's listener either closes the activity and posts a shopping event, or shows a detail
 * popup.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.DtcCouponListWithFilterPopActivity;
import com.veltanex.leyou_odp.feas.adapter.DtcCouponListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.CouponPackageStatusCount;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CouponPackageCouponListRespEntity;
import com.veltanex.leyou_odp.feas.pop.CouponDetailPopwindow;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DtcCouponListFragment extends BaseRefreshListSmrtFragment {

    private List<CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean> result = new ArrayList<>();
    /**
     * Bundle key for the couponSourceType string that getInstance stores and requestNetwork reads
     * back.
     */
    public static final String KEY = "DtcCouponListFragment_TYPE_KEY";

    public static Fragment getInstance(String type) {
        Fragment fragment = new DtcCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load-more is disabled because the request carries no page parameter, so every call
        // fetches the full filtered list.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void getDataFromServer() {
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        requestNetwork(true);
    }

    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
    }

    private void requestNetwork(boolean showProgress) {
        HashMap<String, String> map = new HashMap<>();
        // The customer id comes from AppContext's cola number rather than stored preferences.
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("couponSourceType", getArguments().getString(KEY));
        // Each cast requires the host to be DtcCouponListWithFilterPopActivity; any other host
        // throws ClassCastException here.
        map.put("couponStatus", ((DtcCouponListWithFilterPopActivity) getActivity()).getActivityStatusBean().couponStatus);
        map.put("couponType", ((DtcCouponListWithFilterPopActivity) getActivity()).getActivityStatusBean().couponType);
        map.put("expiredType", ((DtcCouponListWithFilterPopActivity) getActivity()).getActivityStatusBean().expiredType);
        map.put("issueType", ((DtcCouponListWithFilterPopActivity) getActivity()).getActivityStatusBean().issueType);
        Log.i("CouponPackageCouponList", "couponSourceType==>" + getArguments().getString(KEY) + "|" + ((DtcCouponListWithFilterPopActivity) getActivity()).getActivityStatusBean().toString());
        setProgressShown(showProgress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCouponPackageCouponList.class).getCall(map).enqueue(new MyRetrfitCallback<CouponPackageCouponListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CouponPackageCouponListRespEntity response) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (response.data == null) {
                    UiUtils.showCrouton(getActivity(), "数据错误 稍后重试");
                } else {
                    // The unused, used, expired and wasted counts are broadcast before the list is
                    // processed, so subscribers get them even when the coupon list is empty.
                    EventBus.getDefault().post(new CouponPackageStatusCount(response.data.noUseNum, response.data.useNum, response.data.expireNum, response.data.wastedNum));
                    int selection = 0;
                    if (response.data != null) {
                        // result is cleared only when currentPage is 1; otherwise the new entries
                        // are appended after the old ones.
                        if (currentPage == 1) {
                            result.clear();
                        }
                        selection = result.size();
                        result.addAll(response.data.userCouponVoList);
                        pullFromEndEnable(false);
                        // This loop covers every entry in result, not only the new ones, and
                        // removes the first nested coupon of each. For example, an entry with 3
                        // nested coupons keeps 2, and an entry kept from an earlier append would
                        // lose one more on each pass.
                        for (CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean bean : result) {
                            if (bean.couponVoList != null && bean.couponVoList.size() > 0) {
                                bean.couponVoList.remove(0);
                            }
                        }
                    }
                    refreshListView(result);
                    if (selection > 0) {
                        setListSelection(selection);
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String desc) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showNoDataHint();
                UiUtils.showCrouton(getActivity(), desc);
            }
        });
    }

    private void refreshListView(List<CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean> data) {
        showNoDataHint();
        // The adapter also receives the current couponStatus filter from the host activity.
        DtcCouponListAdapter adapter = new DtcCouponListAdapter(getActivity(), R.layout.list_item_dtc_coupon_dai_jin_list, data, ((DtcCouponListWithFilterPopActivity) getActivity()).getActivityStatusBean().couponStatus);
        listView.setAdapter(adapter);
        adapter.setOnGoToUseListener(new DtcCouponListAdapter.onGoToUseListener() {
            @Override
            public void onItemGoToUse() {
                // The host activity is finished before the event is posted, so the subscriber
                // handles the shopping switch after this screen starts closing.
                getActivity().finish();
                EventBus.getDefault().post("MainActivity_SHOPPING");
            }

            @Override
            public void onItemDetail(CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean data) {
                final CouponDetailPopwindow newCouponDetailPopwindow = new CouponDetailPopwindow(getActivity(), data, null);
                // Showing is posted onto fr_container so showAtLocation runs on a later
                // main-thread pass, anchored at the bottom centre of that view.
                getActivity().findViewById(R.id.fr_container).post(new Runnable() {
                    @Override
                    public void run() {
                        newCouponDetailPopwindow.showAtLocation((View) getActivity().findViewById(R.id.fr_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
            }

            @Override
            public void onItemDetailRepeatArea(CouponPackageCouponListRespEntity.DataBean.UserCouponVoBean.CouponVoBean data) {
                // Same popup, built from one nested coupon entry instead of a whole package entry.
                final CouponDetailPopwindow newCouponDetailPopwindow = new CouponDetailPopwindow(getActivity(), null, data);
                getActivity().findViewById(R.id.fr_container).post(new Runnable() {
                    @Override
                    public void run() {
                        newCouponDetailPopwindow.showAtLocation((View) getActivity().findViewById(R.id.fr_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
            }
        });
    }

    private void showNoDataHint() {
        // An empty result shows the coupon placeholder drawable; a non-empty one hides the hint.
        if (result != null && result.size() <= 0) {
            showNoDatasHintCustomRes(R.drawable.coupon_null_place_holder);
        } else {
            hideNoDatas();
        }
    }

    /**
     * Public so the host can rerun the request, which picks up the host's current filter values.
     */
    public void refreshList() {
        requestNetwork(true);
    }

}
