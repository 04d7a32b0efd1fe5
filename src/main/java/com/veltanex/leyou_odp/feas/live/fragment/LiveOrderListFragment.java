/*
 * Shows one page-by-page list of live orders filtered by a status and lets the user open, pay for
 * or cancel an order. lazyLoad makes the first request; pull-to-refresh, load-more and an EventBus
 * string event all go through requestOrderList with the shared fields currentPage and isdo. isdo
 * records whether the request in flight is a refresh or a load-more, so initAdapter and the
 * failure handler know whether to replace or append rows and which refresh animation to finish.
 * Each successful response posts the per-status order counts on the bus and rebinds the adapter
 * listeners.
 */
package com.veltanex.leyou_odp.feas.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_odp.feas.live.activity.LiveDsdOrderDetailActivity;
import com.veltanex.leyou_odp.feas.live.activity.PayTypeSelectDsdActivity;
import com.veltanex.leyou_odp.feas.live.adapter.LiveOrderListAdapter;
import com.veltanex.leyou_odp.feas.live.adapter.LiveOrderListAdapter.ItemClickListener;
import com.veltanex.leyou_odp.feas.live.event.LiveOrderNumEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveOrderListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveOrderListEntity.LiveOrderList.LiveOrderListData;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

public class LiveOrderListFragment extends LazyLoadFragment {
    private RecyclerView orderRv;
    private TextView tvNoData;
    /**
     * Sent as the "status" request parameter; init replaces the default with the value passed to
     * newInstance when arguments exist.
     */
    public String orderStatus = "All";
    LiveOrderListAdapter orderListAdapter;
    private String mIdNeedSign;
    private LiveOrderListEntity orderListData;
    /**
     * One-based page number sent as "page"; a refresh resets it to 1 and a load-more advances it.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    private RefreshLayout refreshLayout;
    /**
     * Either "refresh" or "loadMore"; it must be set before requestOrderList so the response is
     * applied in the right mode.
     */
    private String isdo = "refresh";
    private static final String KEY = "order_status";
    private String time = "";
    /**
     * String posted on the default EventBus to make every registered instance of this fragment
     * reload from page 1.
     */
    public static final String ORDER_REFRESH = "refresh_order_list";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is rebuilt, while
        // unregister happens only in onDestroy; EventBus throws if an object registers twice,
        // hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the status under KEY so init can read it back and pass it to the adapter and the
     * request.
     */
    public static LiveOrderListFragment newInstance(String order_status) {
        LiveOrderListFragment mFragment = new LiveOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, order_status);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_order_list_layout;
    }

    @Override
    protected void init() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        orderRv = rootView.findViewById(R.id.order_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
        ClassicsHeader header = new ClassicsHeader(mContext);
        refreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(mContext);
        refreshLayout.setRefreshFooter(footer);
        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                isdo = "refresh";
                requestOrderList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails, currentPage is
                // stepped back, so the next load-more asks for that page again.
                currentPage++;
                isdo = "loadMore";
                requestOrderList();
            }
        });
        // Read before the adapter is built because the adapter is constructed with the status.
        Bundle mArguments = getArguments();
        if (mArguments != null) {
            orderStatus = mArguments.getString(KEY);
        }
        orderListAdapter = new LiveOrderListAdapter(getActivity(), orderStatus);
        orderRv.setAdapter(orderListAdapter);
    }

    @Override
    protected void lazyLoad() {
        // The first load uses the initial state, page 1 in "refresh" mode, so initAdapter replaces
        // the empty list.
        requestOrderList();
    }

    /**
     * Restarts from page 1 and replaces the list with the response.
     */
    public void refreshList() {
        currentPage = 1;
        isdo = "refresh";
        requestOrderList();
    }

    /**
     * Any String posted on the default bus arrives here; only ORDER_REFRESH triggers a reload, and
     * it restarts from page 1.
     */
    @Subscribe
    public void onEvent(String orderType) {
        // Any other string posted on the bus is ignored here.
        if (orderType.equals(ORDER_REFRESH)) {
            refreshList();
        }
    }

    @Override
    protected void getDataFromServer() {

    }

    private void requestOrderList() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("status", orderStatus);
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        Retrofit mRetrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiLiveOrderList apiLiveOrderList = mRetrofit.create(API.ApiLiveOrderList.class);
        Call<LiveOrderListEntity> call = apiLiveOrderList.getCall(params);
        call.enqueue(new MyRetrfitCallback<LiveOrderListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(LiveOrderListEntity response) {
                setProgressShown(false);
                orderListData = response;
                // Posts the counts per status from every page, so subscribers stay in step with
                // the latest response.
                EventBus.getDefault().post(new LiveOrderNumEvent(response.data.orderStatusAndNum));
                initAdapter(response.data.list);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                if (currentPage > 1) currentPage--;
                UiUtils.showCrouton((Activity) mContext, message);
                // The failure path ends whichever animation is running; a failed refresh also
                // marks no more data, which blocks load-more until the next successful refresh
                // resets it.
                if (refreshLayout == null) return;
                if (!TextUtils.isEmpty(isdo)) {
                    if (isdo.equals("refresh")) {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(true);
                    } else if (isdo.equals("loadMore")) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Cancels one order by id; on success the progress indicator stays up until changeOrderStatus
     * hides it and reloads.
     */
    private void requestUpOrderNetwork(String order_id) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", order_id);
        Retrofit mRetrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiLiveOrderCancel apiLiveOrderCancel = mRetrofit.create(API.ApiLiveOrderCancel.class);
        Call<BaseEntity> call = apiLiveOrderCancel.getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                changeOrderStatus();
                UiUtils.showCrouton((Activity) mContext, response.message);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, message);
            }
        });
    }

    private void changeOrderStatus() {
        // Waits 1000 ms, then hides progress and reloads from page 1 so the cancelled order shows
        // its new status.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setProgressShown(false);
                refreshList();
            }
        }, 1000L);
    }

    private String currentDate() {
        long currentTimeMillis = System.currentTimeMillis();
        return DateUtils.getDateTime2(currentTimeMillis);
    }

    private void initAdapter(List<LiveOrderListData> mList) {
        // Refresh mode: the no-more-data flag is cleared first, so the page-size check below
        // starts fresh; a null or empty list clears the rows and shows the empty hint.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (mList != null && mList.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                orderListAdapter.replaceData(mList);
            } else {
                orderListAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            List<LiveOrderListData> tempList;
            if (mList == null) {
                tempList = new ArrayList<>();
            } else {
                tempList = mList;
            }
            orderListAdapter.addData(tempList);
        }
        // Applies to both modes: a page of 20 items leaves load-more open for the next page, while
        // 7 items, none, or a null list ends paging.
        if (mList != null && mList.size() >= 20) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Listeners are set again after every response; tapping a row opens the order detail with
        // that row's id.
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveOrderListData temp = (LiveOrderListData) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), LiveDsdOrderDetailActivity.class);
                intent.putExtra("order_id", temp.id);
                UiUtils.startActivity(getActivity(), intent);
            }
        });

        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onOrderCancel(final String tempOrdId) {
                // Asks for confirmation; only the right button sends the cancel request, the left
                // one just closes the dialog.
                UiUtils.showDialogTwoBtnCallBack(mContext, "是否取消订单", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                    @Override
                    public void rightClickListener() {
                        requestUpOrderNetwork(tempOrdId);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
            }

            @Override
            public void onOrderPayClick(String ord_id) {
                Intent intent = new Intent(mContext, PayTypeSelectDsdActivity.class);
                intent.putExtra("ord_id", ord_id);
                startActivity(intent);
            }
        };

        orderListAdapter.setItemClickListener(itemClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's timers are stopped when the view goes away.
        orderListAdapter.cancelAllTimers();
    }
}
