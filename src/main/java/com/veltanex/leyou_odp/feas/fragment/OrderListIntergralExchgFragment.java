/*
 * Shows a paged list of points-exchange orders filtered by the status given to newInstance, with
 * pull-to-refresh and load-more both calling requestOrderList. Each response either replaces or
 * extends mList, and the inner adapter receives that same list, so an adapter position is also an
 * index into mList for the click and action handlers. A row's action button reports its position
 * through OrderActionListener; the fragment asks for confirmation, posts the action with
 * requestOrderAction, and on success calls autoRefresh so the list reloads from page 1. A String
 * event equal to REFRESH posted on the default EventBus starts the same reload.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.intergral.IntergralExchgOrderDetailActivity;
import com.veltanex.leyou_odp.feas.listener.OrderActionListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralExchangeOrderListRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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

/**
 * 积分兑换订单列表
 */
public class OrderListIntergralExchgFragment extends LazyLoadFragment {

    /**
     * Bundle key for the status; newInstance writes it, and requestOrderList reads it back from
     * the arguments on every call.
     */
    private static final String KEY = "OrderListIntergralExchgFragment_order_status";
    /**
     * Event payload; onEvent reloads only when a posted String equals this exact value.
     */
    public static final String REFRESH = "OrderListIntergralExchgFragment_REFESH";
    /**
     * 1-based page number sent as pageNo; when it is 1, a successful response clears mList before
     * adding rows.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView orderRv;
    private TextView tvNoData;
    private String orderStatus;
    private String isdo;
    private IntergralOrderListAdapter orderListAdapter;
    /**
     * Rows gathered across all loaded pages, shared with the adapter through replaceData and read
     * by position in the click and action handlers.
     */
    private List<MiniClerkIntergralExchangeOrderListRespEntity.DataBean> mList = new ArrayList<>();

    /**
     * The status goes into the arguments Bundle, which the framework restores if it recreates the
     * fragment.
     */
    public static OrderListIntergralExchgFragment newInstance(String status) {
        OrderListIntergralExchgFragment fragment = new OrderListIntergralExchgFragment();
        Bundle args = new Bundle();
        args.putString(KEY, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check keeps a second onCreateView from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String refresh) {
        // TextUtils.equals tolerates null; any other String posted on the bus is ignored.
        if (TextUtils.equals(refresh, REFRESH)) {
            // autoRefresh runs the OnRefreshListener set in init, which resets currentPage to 1
            // before requesting.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void init() {
        // All three views come from rootView, so the layout from setContentView must contain these
        // ids.
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        orderRv = (RecyclerView) rootView.findViewById(R.id.order_list_view);
        tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1 so onApiSuccess clears mList instead of appending to it.
                currentPage = 1;
                isdo = "refresh";
                requestOrderList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page, for example 1 to 2; the failure callback steps it back
                // so the next load-more asks for the same page again.
                currentPage = ++currentPage;
                isdo = "loadMore";
                requestOrderList(true);
            }
        });

        // With no arguments orderStatus stays null, and the adapter receives null.
        Bundle args = getArguments();
        if (args != null) {
            orderStatus = args.getString(KEY);
        }

        orderRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        orderListAdapter = new IntergralOrderListAdapter(getActivity(), orderStatus);
        orderRv.setAdapter(orderListAdapter);
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), IntergralExchgOrderDetailActivity.class);
                // position is a valid index into mList because the adapter was given that same
                // list in replaceData.
                intent.putExtra("orderId", mList.get(position).id);
                startActivity(intent);
            }
        });
        orderListAdapter.setOnOrderActionListener(new OrderActionListener() {
            @Override
            public void onCancel(int pos) {
                // Only the confirm button sends the request; the left callback does nothing.
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "是否确认取消该订单？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                    @Override
                    public void rightClickListener() {
                        // The cancel path sends type "QX" for the order at pos.
                        requestOrderAction("QX", pos);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
            }

            @Override
            public void onConfirmRecieved(int pos) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "是否确认收货？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                    @Override
                    public void rightClickListener() {
                        // The confirm-received path sends type "WC" for the order at pos.
                        requestOrderAction("WC", pos);
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
            }
        });
    }

    /**
     * Requests currentPage as it stands, without resetting it to 1.
     */
    public void refreshMethod() {
        requestOrderList(true);
    }

    /**
     * 订单收货、取消
     *
     * @param type   操作类型
     * @param pos    订单在列表中的位置
     */
    private void requestOrderAction(String type, int pos) {
        // The progress indicator stays up until one of the two callbacks hides it.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // pos comes from the adapter position at click time and must still index an entry in
        // mList.
        params.put("orderId", mList.get(pos).id);
        params.put("type", type);
        API.ApiMiniClerkIntergralExchangeOrderAction requestService = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiMiniClerkIntergralExchangeOrderAction.class);
        Call<BaseEntity> call = requestService.getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity httpResult) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "操作成功");
                // The list reloads from page 1, so the order's new status shows in its row.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(getActivity(), message);
                setProgressShown(false);
            }
        });
    }

    /**
     * 请求订单列表
     */
    private void requestOrderList(boolean refresh) {
        // Sends the store code from preferences (empty string if unset), the status from the
        // arguments, and the page number and page size, each as a string.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("smallCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SMALL_CODE, ""));
        // The status is read again from the arguments, not from the orderStatus field.
        params.put("orderStatus", getArguments().getString(KEY));
        params.put("pageNo", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        MyRetrfitCallback<MiniClerkIntergralExchangeOrderListRespEntity> myRetrfitCallback = new MyRetrfitCallback<MiniClerkIntergralExchangeOrderListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(MiniClerkIntergralExchangeOrderListRespEntity entity) {
                setProgressShown(false);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the rows and later pages append; for example, page 1 with 20
                // rows and then page 2 with 5 rows leave 25 in mList.
                if (currentPage == 1) {
                    mList.clear();
                }
                mList.addAll(entity.data);
                orderListAdapter.replaceData(mList);
                // The empty label depends on the total across all pages, not on the size of this
                // response.
                if (mList.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Undoes the increment from load-more, for example 3 back to 2, so the failed page
                // is requested again next time; page 1 never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Both finish calls run whichever gesture started the request, so neither
                // indicator is left spinning.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

            }
        };
        API.ApiMiniClerkIntergralExchangeOrderList requestService = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiMiniClerkIntergralExchangeOrderList.class);
        Call<MiniClerkIntergralExchangeOrderListRespEntity> call = requestService.getCall(params);
        call.enqueue(myRetrfitCallback);

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_layout_intergral_exchg_order_list;
    }

    @Override
    protected void lazyLoad() {
        // Loads the page held in currentPage, which is 1 until a refresh or load-more gesture
        // changes it.
        requestOrderList(true);
    }

    @Override
    protected void getDataFromServer() {

    }

    /**
     * Binds one order per row; the action button's text, visibility and click target depend on
     * that row's orderStatus.
     */
    private class IntergralOrderListAdapter extends BaseQuickAdapter<MiniClerkIntergralExchangeOrderListRespEntity.DataBean, BaseViewHolder> {

        private Context mContext;
        private final String status;
        /**
         * Set by the fragment in init right after construction; the click handlers in convert call
         * it directly.
         */
        private OrderActionListener listener;

        public IntergralOrderListAdapter(Context context, String orderStatus) {
            super(R.layout.item_intergral_ex_order_list_layout);
            mContext = context;
            this.status = orderStatus;
        }

        public void setOnOrderActionListener(OrderActionListener listener) {
            this.listener = listener;
        }

        @Override
        protected void convert(BaseViewHolder helper, MiniClerkIntergralExchangeOrderListRespEntity.DataBean item) {
            TextView tvOrderNo = helper.itemView.findViewById(R.id.tv_intergral_ex_order_no);
            TextView tvOrderTime = helper.itemView.findViewById(R.id.tv_intergral_ex_order_time);
            ImageView ivGoodPic = helper.itemView.findViewById(R.id.iv_good_pic);
            TextView tvGoodName = helper.itemView.findViewById(R.id.tv_good_name);
            TextView tvSpecCount = helper.itemView.findViewById(R.id.tv_spec_count);
            TextView tvUseIntegralAmount = helper.itemView.findViewById(R.id.tv_spend_intergral_amount);
            TextView tvSubmitAction = helper.itemView.findViewById(R.id.tv_intergral_ex_order_action);
            // 订单编号
            tvOrderNo.setText("订单编号" + item.id);
            // createTime is parsed with Long.valueOf, so a non-numeric value throws
            // NumberFormatException.
            tvOrderTime.setText(DateUtils.getDateTimeH(Long.valueOf(item.createTime)));
            // 商品图片
            PicassoUtils.loadImg(item.image, ivGoodPic);
            //商品名称
            tvGoodName.setText(item.exchangeGoodsName);
            // 规格描述
            tvSpecCount.setText(item.description);
            // 使用积分数量
            tvUseIntegralAmount.setText("使用积分：" + item.num);

            // Made visible first because a recycled row may have been hidden while showing an
            // order with no action.
            tvSubmitAction.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.orderStatus)) {
                int type;
                // Maps the status code to an index: DFH 0, YFH 1, YWC 2, YQX 3, and any other code
                // -1.
                switch (item.orderStatus) {
                    case "DFH":
                        type = 0;
                        break;
                    case "YFH":
                        type = 1;
                        break;
                    case "YWC":
                        type = 2;
                        break;
                    case "YQX":
                        type = 3;
                        break;
                    default:
                        type = -1;
                        break;
                }
                // Only types 0 and 1 keep a visible button with a click handler; the other types
                // hide it.
                switch (type) {
                    case 0:
                        // 待发货
                        tvSubmitAction.setText("取消");
                        tvSubmitAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read when the button is clicked, not when the
                                // row is bound, so rows added or removed in between don't send the
                                // wrong index.
                                listener.onCancel(helper.getAdapterPosition());
                            }
                        });
                        break;
                    case 1:
                        // 已发货
                        tvSubmitAction.setText("确认收货");
                        tvSubmitAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onConfirmRecieved(helper.getAdapterPosition());
                            }
                        });
                        break;
                    case 2:
                        // 已完成
                        tvSubmitAction.setVisibility(View.GONE);
                        break;
                    case 3:
                        // 订单取消
                        tvSubmitAction.setVisibility(View.GONE);
                    default:
                        tvSubmitAction.setVisibility(View.GONE);
                }
            }


        }


    }
}
