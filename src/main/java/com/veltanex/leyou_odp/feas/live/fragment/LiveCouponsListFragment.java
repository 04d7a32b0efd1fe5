/*
 * Shows a ready-made list of live coupons and has no paging or reloading of its own. newInstance
 * packs a status string and the coupon list into the arguments. After the view is created,
 * initView reads them back, gives the list to a LiveCouponsAdapter built for that status, and
 * shows the empty layout when the list is null or empty. When a coupon's use button is tapped, the
 * fragment requests that coupon's detail. On success it shows the detail in a
 * LiveCouponUseDetailPopWindow at the bottom of the activity's group_layout.
 */
package com.veltanex.leyou_odp.feas.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.live.adapter.LiveCouponsAdapter;
import com.veltanex.leyou_odp.feas.live.pop.LiveCouponUseDetailPopWindow;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;

public class LiveCouponsListFragment extends BaseHttpFragment {

    /**
     * Argument keys shared by newInstance and initView; both sides must use the same strings, or
     * the values read back are null.
     */
    private static final String KEY = "status";
    private static final String LIST_KEY = "coupons_list";
    private LinearLayout empty_layout;
    private RefreshLayout refreshLayout;
    private LiveCouponUseDetailPopWindow liveCouponUseDetailPopWindow;
    /**
     * Latest detail response that carried data; each successful request replaces it.
     */
    private LiveCouponDetailEntity couponDetailEntity;

    /**
     * The list is stored as a Serializable, so its elements must also be serializable for the
     * arguments to survive being saved and restored.
     */
    public static LiveCouponsListFragment newInstance(String status, ArrayList<LiveCouponListEntity.LiveCouponsList> list) {
        LiveCouponsListFragment orderListFragment = new LiveCouponsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, status);
        bundle.putSerializable(LIST_KEY, list);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //设置layout
        return inflater.inflate(R.layout.fragment_live_coupons_layout, null);
    }

    /**
     * Left empty because the coupons arrive through the arguments, not from a request made here.
     */
    @Override
    protected void getDataFromServer() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View rootView) {

        Bundle bundle = getArguments();
        // Reading the arguments assumes the fragment was created through newInstance; getArguments
        // is null otherwise.
        String type = bundle.getString(KEY);
        ArrayList<LiveCouponListEntity.LiveCouponsList> couponsLists = (ArrayList<LiveCouponListEntity.LiveCouponsList>) bundle.getSerializable(LIST_KEY);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_coupons);
        empty_layout = rootView.findViewById(R.id.empty_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setEnableLoadMore(false);//开启加载更多，不开启则设置 false,默认是开启的
        refreshLayout.setEnableRefresh(false);//开启刷新，不开启则设置 false,默认是开启的
        // A header is set even though refresh is turned off, and the listener below is empty, so
        // pulling down never reloads the list.
        refreshLayout.setRefreshHeader(new ClassicsHeader(Objects.requireNonNull(getActivity())));//刷新头部
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });

        // The status string from the arguments goes to the adapter unchanged.
        LiveCouponsAdapter couponsAdapter = new LiveCouponsAdapter(getActivity(), type);
        recyclerView.setAdapter(couponsAdapter);

        // A null list and an empty list both show the empty layout and leave the adapter with no
        // rows; any other list replaces the adapter contents.
        if (null == couponsLists || couponsLists.size() == 0) {
            rootView.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.empty_layout).setVisibility(View.GONE);
            couponsAdapter.replaceData(couponsLists);
        }

        // Each use tap requests that coupon's detail; the live name is passed along so the popup
        // can show it.
        couponsAdapter.setOnUseClickListener(new LiveCouponsAdapter.OnUseClickListener() {
            @Override
            public void useClick(String couponsId, String liveName) {
                requestCouponDetail(couponsId, liveName);
            }
        });
    }

    private void requestCouponDetail(String couponsId, String liveName) {
        // The progress indicator is switched off again in both callbacks, including when the
        // response has no data.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // The only query parameter is the coupon id, sent under the key couponId.
        map.put("couponId", couponsId);

        Call<LiveCouponDetailEntity> getCouponDetail = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiLiveCouponDetail.class).getCall(map);
        // mContext is cast to Activity, so the fragment's context must be an Activity for this
        // callback to be built.
        getCouponDetail.enqueue(new MyRetrfitCallbackToCode<LiveCouponDetailEntity>((Activity) mContext) {
            @Override
            public void onApiSuccess(LiveCouponDetailEntity data) {
                setProgressShown(false);
                // A response without a data body shows nothing and leaves the previous detail and
                // popup fields as they were.
                if (data.data == null)
                    return;
                couponDetailEntity = data;

                // Each successful request builds a new popup; the field keeps only the most recent
                // one.
                liveCouponUseDetailPopWindow = new LiveCouponUseDetailPopWindow(getActivity(), couponDetailEntity, liveName);
                liveCouponUseDetailPopWindow.showAtLocation((View) getActivity().findViewById(R.id.group_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }


            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                // API and HTTP errors are both reported as a crouton message on the hosting
                // activity.
                UiUtils.showCrouton((Activity) mContext, errMsg);
            }
        });
    }
}
