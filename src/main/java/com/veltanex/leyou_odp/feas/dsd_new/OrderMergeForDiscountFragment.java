/*
 * Shows the goods of one discount group, read from a serialized argument, as an expandable list
 * grouped by the server's entries, with quantity controls that write to the cart. init wires the
 * views and calls autoRefresh, whose refresh handler calls requestGoodsList. On success that
 * replaces the shared mList, expands every group and chains requestLevelData, which swaps the rule
 * text for the server's tier lines. Quantity taps go through requestAddCart, which writes the new
 * amount into mList only after the cart call succeeds. A REFRESH string on the EventBus reruns the
 * same load.
 */
package com.veltanex.leyou_odp.feas.dsd_new;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.adapter.NewDsdOrderMergeGoodsListExpandAdapter;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderMergeGoodsListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderMergeLevelListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdProdDetailRespEntity;
import com.veltanex.leyou_odp.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_odp.feas.listener.ChangeNumListener;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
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

/**
 * 合并减价单 商品页面
 */
public class OrderMergeForDiscountFragment extends LazyLoadFragment {
    private ListView lvDescInfo;
    /**
     * Posting this exact string on the default EventBus makes onEvent reload the goods list; other
     * strings are ignored.
     */
    public static final String REFRESH = "OrderMergeForDiscountFragment_REFRESH";
    private TextView tvDescInfo;
    private ExpandableListView lvTargetGoods;
    /**
     * Group being shown; requestGoodsList and requestLevelData read its id and
     * activityProductGroupId, so they depend on init having set it.
     */
    private NewDsdProdDetailRespEntity.DataBean.FlagVoListBean bean;
    private RefreshLayout refreshLayout;
    private TextView tvNoData;
    protected int currentPage = 1;
    protected int pageSize = 20;

    private String orderStatus;
    private static final String KEY = "order_status";
    private String isdo = "refresh";//refresh:下拉刷新  loadMore:加载更多

    private NewDsdOrderMergeGoodsListExpandAdapter goodsListAdapter;

    /**
     * The same list instance is handed to the adapter in init, so it is cleared and refilled in
     * place rather than reassigned; the group and child positions the adapter reports index into
     * it.
     */
    private List<NewDsdOrderMergeGoodsListRespEntity.DataBean> mList = new ArrayList<>();

    private TextView tvAmtDiscount;
    private TextView tvAmtFreeGift;
    private TextView tvPriceAll;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The guard matters because onCreateView can run again for the same instance when its view
        // is recreated, and EventBus throws if an already registered subscriber registers again;
        // unregistering waits for onDestroy, so events can still arrive after the view is gone.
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
     * Stores the group under KEY as a Serializable; init reads it back with getSerializable and
     * stops early when it is absent.
     */
    public static OrderMergeForDiscountFragment newInstance(NewDsdProdDetailRespEntity.DataBean.FlagVoListBean param1) {
        OrderMergeForDiscountFragment fragment = new OrderMergeForDiscountFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY, param1);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_order_merge_goods_layout;
    }


    @Override
    protected void init() {
        // Returning early when the argument is missing leaves every view field unset and skips
        // autoRefresh, so no load starts from init.
        bean = (NewDsdProdDetailRespEntity.DataBean.FlagVoListBean) getArguments().getSerializable(KEY);

        if (bean == null) {
            return;
        }
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);


        // 显示规则
        tvDescInfo = rootView.findViewById(R.id.tv_desc_info);
        // Shown until requestLevelData replaces it with the server's tier lines or hides the view.
        tvDescInfo.setText(bean.flagNameDesc);

        lvTargetGoods = rootView.findViewById(R.id.lv_target_goods);
        // Removing the group indicator hides the default expand arrow; groups are still opened in
        // code after each load.
        lvTargetGoods.setGroupIndicator(null);
        tvNoData = rootView.findViewById(R.id.tv_no_data);


        // 折扣金额
        tvAmtDiscount = rootView.findViewById(R.id.tv_amount_dicsount);
        // 赠送金额
        tvAmtFreeGift = rootView.findViewById(R.id.tv_amount_free_gift);
        tvPriceAll = rootView.findViewById(R.id.tv_price_all);


        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Posts two strings for other subscribers and then closes the host activity,
                    // so the user leaves this screen for the cart.
                    case R.id.bt_go_to_shopcart:
                        EventBus.getDefault().post("MainActivity_SHOPPING_CART");
                        EventBus.getDefault().post("pro_detail_finish");
                        getActivity().finish();
                        break;
                }
            }
        };

        rootView.findViewById(R.id.bt_go_to_shopcart).setOnClickListener(onClickListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(500) closes the header after 500 ms whatever the request does; the
                // request's own progress indicator tracks the actual call.
                refreshLayout.finishRefresh(500);
                currentPage = 1;
                isdo = "refresh";
                requestGoodsList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(500);
                // finishLoadMore(500) likewise closes the footer after 500 ms, independent of the
                // request that follows.
                currentPage++;
                isdo = "loadMore";
                requestGoodsList();
            }
        });


        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getString(KEY);
        }
        // The adapter reads mList directly, which is why later loads mutate that list and call
        // notifyDataSetChanged.
        goodsListAdapter = new NewDsdOrderMergeGoodsListExpandAdapter(getActivity(), mList);
        lvTargetGoods.setAdapter(goodsListAdapter);
        lvTargetGoods.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets ExpandableListView handle the tap itself, so a tapped group
                // still collapses or expands.
                return false;
            }
        });

        goodsListAdapter.setOnItemActionListener(new NewDsdOrderMergeGoodsListExpandAdapter.onItemAction() {
            @Override
            public void onItemCountAdd(int groupPos, int childPos) {
                // An empty amount counts as 0, so the first tap asks for 1; an amount of "3"
                // becomes "4". The shown amount changes only once requestAddCart succeeds.
                String currCount = TextUtils.isEmpty(mList.get(groupPos).skuList.get(childPos).amount) ?
                        "0" : mList.get(groupPos).skuList.get(childPos).amount;
                String count = String.valueOf(Integer.parseInt(currCount) + 1);
                requestAddCart(true, mList.get(groupPos).skuList.get(childPos), count, groupPos, childPos);
            }

            @Override
            public void onItemCountMinus(int groupPos, int childPos) {
                // Amounts that are empty or at most 1 stop here, keeping the minimum at 1; "2"
                // goes on to request "1".
                if (TextUtils.isEmpty(mList.get(groupPos).skuList.get(childPos).amount) ||
                        Integer.valueOf(mList.get(groupPos).skuList.get(childPos).amount) <= 1) {
                    UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                    return;
                }
                String currCount = TextUtils.isEmpty(mList.get(groupPos).skuList.get(childPos).amount) ?
                        "0" : mList.get(groupPos).skuList.get(childPos).amount;
                String count = String.valueOf(Integer.parseInt(currCount) - 1);
                requestAddCart(true, mList.get(groupPos).skuList.get(childPos), count, groupPos, childPos);
            }

            @Override
            public void onItemCountEdit(final int parantPos, final int childPos) {
                // The dialog starts from the current amount; the confirmed text, not the parsed
                // number, is what requestAddCart sends and later stores.
                UiUtils.showChangeProductNumDialog(getActivity(), mList.get(parantPos).skuList.get(childPos).amount, new ChangeNumListener() {
                    @Override
                    public void onRightClick(String number) {
                        // An edited quantity below 1 is rejected before any request, and so is input
                        // that is not an int.
                        int count;
                        try {
                            count = TextUtils.isEmpty(number) ? 0 : Integer.valueOf(number);
                        } catch (NumberFormatException e) {
                            UiUtils.showCrouton(getActivity(), "请输入数量");
                            return;
                        }
                        if (count < 1) {
                            UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                            return;
                        }
                        requestAddCart(true, mList.get(parantPos).skuList.get(childPos), number, parantPos, childPos);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
            }
        });

        refreshLayout.autoRefresh();
    }


    /**
     * Sends targetNum as the new cart quantity for the item; the item in mList at groupP and
     * childP is updated and the list redrawn only on success, so a failed call leaves the old
     * amount on screen. isShown turns on the progress indicator for the call, and every caller
     * passes true.
     */
    private void requestAddCart(boolean isShown, NewDsdGoodsListRespEntity.DataBean bean, final String targetNum, final int groupP, final int childP) {
        setProgressShown(isShown);
        BizUtil.changeCartDSD(getActivity(), bean, targetNum, new BizUtil.DsdShopcartAddCallback() {
            @Override
            public void onAddSuccess() {
                setProgressShown(false);
                mList.get(groupP).skuList.get(childP).amount = targetNum;
                goodsListAdapter.notifyDataSetChanged();
                // Tells other subscribers to refresh their cart count after the change.
                EventBus.getDefault().post("MainActivity_EVENT_REFRESH_CORT_COUNT_DSD");
            }

            @Override
            public void onAddFail() {
                setProgressShown(false);
            }
        });
    }

    /**
     * Public entry that reloads without touching currentPage or the refresh header.
     */
    public void refreshList() {
        requestGoodsList();
    }

    @Subscribe
    public void onEvent(String event) {
        // Any String posted on the default bus reaches this method; only an exact match with
        // REFRESH triggers a reload.
        if (event.equals(REFRESH)) {
            requestGoodsList();
        }
    }


    /**
     * Requests the goods groups for this bean and the current sales org and customer from
     * AppContext; a non-"0" code shows the server message and stops before requestLevelData, so
     * the rule text keeps its previous content.
     */
    private void requestGoodsList() {

        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("id", bean.id);
        map.put("activityProductGroupId", bean.activityProductGroupId);

        RetrfitUtilConverterClean
                .getRetrfitInstance(getActivity())
                .create(API.ApiNewDsdOrderMergeGoodsList.class)
                .getCall(map)
                .enqueue(new MyCleanRetrfitCallback<NewDsdOrderMergeGoodsListRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(NewDsdOrderMergeGoodsListRespEntity entity) {
                        setProgressShown(false);
                        if (!TextUtils.equals(entity.code, "0")) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }

                        // Clearing before addAll keeps the shared list in place; the adapter is
                        // notified before expanding so the groups exist when expandGroup runs.
                        mList.clear();
                        mList.addAll(entity.data);
                        goodsListAdapter.notifyDataSetChanged();

                        // Every group is opened after each load, e.g. three returned groups are
                        // expanded at positions 0, 1 and 2.
                        for (int i = 0; i < mList.size(); i++) {
                            lvTargetGoods.expandGroup(i);
                        }
                        // The level request starts only after the goods succeed, and it turns back
                        // on the progress indicator this callback just switched off.
                        requestLevelData();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    /**
     * Fetches the tier descriptions for the same product group and customer, without the bean id.
     */
    private void requestLevelData() {
        setProgressShown(true);
        Map<String, String> map;
        map = new HashMap<>();
        map.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        map.put("activityProductGroupId", bean.activityProductGroupId);
        map.put("customerId", AppContext.getInstance().getColaNum());

        RetrfitUtilConverterClean
                .getRetrfitInstance(getActivity())
                .create(API.ApiNewDsdOrderMergeLevelList.class)
                .getCall(map)
                .enqueue(new MyCleanRetrfitCallback<NewDsdOrderMergeLevelListRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(NewDsdOrderMergeLevelListRespEntity entity) {
                        setProgressShown(false);
                        if (!TextUtils.equals(entity.code, "0")) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }

                        List<String> data = entity.data;
                        // Each line is followed by a newline, so entries A and B show as A, break,
                        // B, break; a null or empty list hides the rule view instead.
                        if (null != data && data.size() > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < data.size(); i++) {
                                stringBuilder.append(data.get(i) + "\n");
                            }
                            tvDescInfo.setText(stringBuilder);
                        } else {
                            tvDescInfo.setVisibility(View.GONE);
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
     * Both lazy hooks are left empty; loading starts from autoRefresh in init instead.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
