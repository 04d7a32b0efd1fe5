/*
 * Shows a page-by-page list of orders for one order status and lets the user act on each row.
 * newInstance puts the status in the fragment arguments. init binds the views, wires
 * pull-to-refresh and load-more to requestOrderList, and sends the adapter's row actions to the
 * cancel, pay, delivery-detail and confirm flows. requestOrderList sends the status, customer id,
 * page number and page size, and initAdapter merges the reply according to the shared mode field
 * isdo, either replacing the rows or appending them. The list reloads after a cancel, after a
 * successful confirm through refreshList, and whenever the ORDER_REFRESH string is posted on the
 * default EventBus, which the fragment subscribes to for its lifetime.
 */
package com.veltanex.leyou_odp.feas.dsd_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.adapter.OrderListAdapterDSD;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderListRespEntity;
import com.veltanex.leyou_odp.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.NewDsdOrderDelivConfirmRespEntity;
import com.veltanex.leyou_odp.feas.pop.DeliveryInfoDetailPopwindow;
import com.veltanex.leyou_odp.feas.pop.DsdOrderCancelPopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class OrderListFragmentDSD extends LazyLoadFragment {
    OrderListAdapterDSD orderListAdapter;
    private DsdOrderCancelPopwindow popwindow;
    private RecyclerView orderRv;
    private static LinearLayout orderCjLayout;
    private RefreshLayout refreshLayout;
    private TextView tvNoData;

    /**
     * Status sent with every list request. This default holds only when the fragment has no
     * arguments, because init overwrites it from the arguments bundle, with null if the key is
     * absent.
     */
    public String orderStatus = "DJD";
    private static final String KEY = "order_status";
    /**
     * One-based page number sent as pageNum. A refresh sets it to 1, and each load-more raises it
     * by one before the request goes out.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    /**
     * Holds "refresh" or "loadMore" for the latest request. initAdapter and the failure handler
     * read it to choose between replacing and appending rows, and to pick which indicator of the
     * refresh layout to finish.
     */
    private String isdo = "refresh";

    private String time = "";

    /**
     * Set only when init finds an arguments bundle; refreshList does nothing while it is false.
     */
    private boolean isOrderStatusInitialized = false;

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            msg.getData();
        }
    };

    private String mIdNeedSign;

    /**
     * Event string that onEvent answers with a reload from page 1; any other posted string is
     * ignored.
     */
    public static final String ORDER_REFRESH = "refresh_order_list";


    /**
     * The isRegistered check stops a recreated view of the same fragment instance from registering
     * twice, which EventBus rejects with an exception. The matching unregister happens in
     * onDestroy, not when the view is destroyed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 订阅消息
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the status string under the argument key so init can read it back. Creating the
     * fragment this way is also what enables refreshList.
     */
    public static OrderListFragmentDSD newInstance(String id) {
        OrderListFragmentDSD fragment = new OrderListFragmentDSD();
        Bundle args = new Bundle();
        args.putString(KEY, id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void lazyLoad() {
    }

    /**
     * Must run after rootView is inflated, because every view lookup below goes through it. The
     * status is read from the arguments before the adapter is built, because the adapter receives
     * it at construction.
     */
    @Override
    protected void init() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        orderRv = (RecyclerView) rootView.findViewById(R.id.order_list_view);
        orderCjLayout = (LinearLayout) rootView.findViewById(R.id.order_list_cj_layout);
        tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 in refresh mode makes the reply replace the current rows
                // instead of being appended to them.
                currentPage = 1;
                isdo = "refresh";
                requestOrderList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request. A failed load-more rolls it back, so
                // the next attempt asks for that page again.
                currentPage++;
                isdo = "loadMore";
                requestOrderList();
            }
        });

        Bundle arguments = getArguments();
        if (arguments != null) {
            orderStatus = arguments.getString(KEY);
            isOrderStatusInitialized = true;
        }


        orderListAdapter = new OrderListAdapterDSD(getActivity(), orderStatus);
        orderRv.setAdapter(orderListAdapter);
        orderListAdapter.setOnItemActionListener(new OrderListAdapterDSD.OnItemActionListener() {
            @Override
            public void onCancel(int position) {
                // The order code is read when the cancel action fires and captured as a final
                // local. The popup's submit callback then cancels that order even if the rows
                // change while the popup is open.
                final String cancelOrderCode = orderListAdapter.getData().get(position).orderCode;
                popwindow = new DsdOrderCancelPopwindow(getActivity(), new DsdOrderCancelPopwindow.PopSubListener() {
                    @Override
                    public void onSub(String cancelRemark) {
                        // The popup closes first; the cancel request then shows its own progress
                        // indicator and reports its result as a crouton.
                        popwindow.dismiss();
                        requestCancel(cancelOrderCode, cancelRemark);
                    }
                });
                popwindow.showAtLocation((View) getActivity().findViewById(R.id.order_fragment), Gravity.NO_GRAVITY, 0, 0);
            }

            @Override
            public void onPayDfk(int position) {
                // Opens payment for this row's order with the delivering-pay flag "1". The confirm
                // flow passes "2" instead, together with the server's data.
                Intent orderPayIntent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                orderPayIntent.putExtra("ord_id", orderListAdapter.getData().get(position).orderCode);
                orderPayIntent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1");
                startActivity(orderPayIntent);
            }

            @Override
            public void onDeliveryDetail(int position) {
                // The delivery popup opens only when the row has at least one distribution entry;
                // with a null or empty list the tap does nothing.
                if (orderListAdapter.getData().get(position).distributionList != null && orderListAdapter.getData().get(position).distributionList.size() > 0) {
                    DeliveryInfoDetailPopwindow popwindow = new DeliveryInfoDetailPopwindow(getActivity(), orderListAdapter.getData().get(position).distributionList);
                    popwindow.showAtLocation((View) getActivity().findViewById(R.id.rl_order_list_container), Gravity.NO_GRAVITY, 0, 0);
                }
            }

            @Override
            public void onOrderConfirm(int position, String tag) {
                // All three recognised tags lead to the same confirm request once the user presses
                // the right button. The tag only changes the wording of the question, the left
                // button just closes the dialog, and any other tag shows nothing.
                NewDsdOrderListRespEntity.DataBean orderList = orderListAdapter.getData().get(position);
                if (TextUtils.equals(tag, "确认签收")) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "是否" + tag + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {

                        public void rightClickListener() { // 右按钮
                            requestOrderConfirm(orderList);
                        }

                        public void leftClickListener() { // 左按钮
                        }
                    });
                } else if (TextUtils.equals(tag, "确认拒收")) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "是否" + tag + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {

                        public void rightClickListener() { // 右按钮
                            requestOrderConfirm(orderList);
                        }

                        public void leftClickListener() { // 左按钮
                        }
                    });
                } else if (TextUtils.equals(tag, "支付货款")) {
                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "是否确认" + tag + "？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {

                        public void rightClickListener() { // 右按钮
                            requestOrderConfirm(orderList);
                        }

                        public void leftClickListener() { // 左按钮
                        }
                    });
                }
            }
        });

    }

    /**
     * 确认签收
     *
     * @param orderList
     */
    private void requestOrderConfirm(NewDsdOrderListRespEntity.DataBean orderList) {
        // Sends the row's order code and back-order type, then branches on the reply code. "0"
        // shows the message and reloads after a short delay. "1000" opens the payment screen with
        // flag "2" and the reply's data attached. Any other code only shows the message.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderList.orderCode);
        params.put("backOrderType", orderList.backOrderType);
        Call<NewDsdOrderDelivConfirmRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderDelivConfirm.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<NewDsdOrderDelivConfirmRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdOrderDelivConfirmRespEntity entity) {
                setProgressShown(false);
                if (TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    // refreshList reloads with the current page and mode as they stand, and only
                    // when the fragment was created with arguments.
                    refreshList();
                } else if (TextUtils.equals(entity.code, "1000")) {
                    Intent orderPayIntent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                    orderPayIntent.putExtra("ord_id", orderList.orderCode);
                    orderPayIntent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "2");
                    orderPayIntent.putExtra("DtcPayTypeSelectActivity_PAY_TYPE_LIST_BEAN", entity.data);
                    startActivity(orderPayIntent);
                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });

    }

    /**
     * The order code is the one of the row tapped when the popup opened. After a successful
     * cancel, the list reloads using the current page and mode.
     */
    private void requestCancel(String orderCode, String cancelRemark) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("factoryCode", AppContext.getInstance().getZzsaleorg());     //大区
        params.put("orderCode", orderCode);     //订单编码
        params.put("cancelRemark", cancelRemark);     //取消原因说明
        params.put("cancelType", "1");     //操作类型
        params.put("customerId", AppContext.getInstance().getColaNum());     //客户编码（订单主体）


        Call<BaseEntity> requestCancel = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderCancel.class).getCall(params);
        requestCancel.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                // A non-zero code leaves the list untouched and shows the server's message.
                if (!TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }

                UiUtils.showCrouton(getActivity(), "取消成功");
                requestOrderList();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }


    @Override
    protected void getDataFromServer() {
    }


    /**
     * 刷新列表
     */
    public void refreshList() {
        // Posts the reload 500 ms later on the looper of the calling thread. Unlike onEvent, it
        // does not reset the page or the mode.
        if (isOrderStatusInitialized) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestOrderList();
                }
            }, 500);
        }
    }

    /**
     * 接受数据
     * 刷新当前列表
     *
     * @param str
     */
    @Subscribe
    public void onEvent(String str) {
        // 刷新列表
        if (str.equals(ORDER_REFRESH)) {
            currentPage = 1;
            isdo = "refresh";
            requestOrderList();
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_order_list_layout_dsd;
    }

    private void requestOrderList() {
        // Every list request, refresh or load-more, shows the progress indicator until one of the
        // two callbacks hides it.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("orderStatus", orderStatus);
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("pageNum", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        Call<NewDsdOrderListRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdOrderList.class).getCall(params);
        call.enqueue(new MyCleanRetrfitCallback<NewDsdOrderListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdOrderListRespEntity entity) {
                setProgressShown(false);
                if (!TextUtils.equals(entity.code, "0")) {
                    // Only a load-more can have raised the page above 1, so a failed refresh
                    // leaves it at 1. On a non-zero code, both the refresh and load-more
                    // indicators are finished whatever the mode.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    UiUtils.showCrouton(getActivity(), entity.message);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                initAdapter(entity);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.showCrouton(mContext, message);
                // refreshLayout stays null until init has bound the views, so a reply arriving
                // before that only shows the message.
                if (refreshLayout == null) {
                    return;
                }
                if (!TextUtils.isEmpty(isdo)) {
                    if (isdo.equals("refresh")) {
                        refreshLayout.finishRefresh();
                        // A failed refresh also marks the list as having no more data. That blocks
                        // load-more until a successful refresh clears the flag again.
                        refreshLayout.setNoMoreData(true);
                    } else if (isdo.equals("loadMore")) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    /**
     * 当前日期
     *
     * @return
     */
    private String currentDate() {
        long currentTime = System.currentTimeMillis();
        return DateUtils.getDateTime2(currentTime);
    }


    /**
     * On refresh, this finishes the header, clears the no-more-data flag and replaces all rows,
     * showing the empty-state text when the reply has no rows. On load-more, it appends the rows
     * below the existing ones.
     */
    private void initAdapter(NewDsdOrderListRespEntity entity) {
        //刷新
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);//恢复上拉状态
            if (entity.data != null && entity.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                orderListAdapter.replaceData(entity.data);
            } else {
                orderListAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {//加载
            // A null page becomes an empty list, so addData appends nothing instead of receiving
            // null.
            if (entity.data == null) {
                entity.data = new ArrayList<>();
            }
            orderListAdapter.addData(entity.data);
        }
        // A reply of at least 20 rows leaves load-more available. For example, 20 rows on page 2
        // allow a request for page 3, while 7 rows end the list with the no-more-data footer. The
        // threshold is the literal 20, not the pageSize field.
        if (entity.data != null && entity.data.size() >= 20) {
            //完成本次加载
            refreshLayout.finishLoadMore();
        } else {
            //完成加载并显示没有更多数据
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The click listener is set again on each successful reply. At click time it reads the row
        // from the adapter's current data and opens that order's detail screen by order code.
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewDsdOrderListRespEntity.DataBean dataBean = (NewDsdOrderListRespEntity.DataBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), OrderDetailNewDsdActivity.class);
                intent.putExtra("OrderDetailNewDsdActivity_ORDER_CODE", dataBean.orderCode);
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's timers when the view is torn down, before the fragment itself is
        // destroyed.
        orderListAdapter.cancelAllTimers();
    }
}
