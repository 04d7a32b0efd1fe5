/*
 * Shows completed orders from the last seven days (status YWC, timeNum 7) as a paged
 * pull-to-refresh list, with the same open, confirm and revoke actions per row. requestNetwork is
 * the single loader. Triggers set currentPage first: 1 for initial load and refresh, plus one for
 * load-more. The callback merges pages into waitingLists and rebuilds a SevenOrderAdapter. The
 * CTab4 event marks this list active so that a c_refresh post reloads it, and WC_SEVEN_F always
 * reloads it. Order updates go through requestUpNetwork, which posts refresh keys for other lists.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.adapter.SevenOrderAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.WaitingList;
import com.veltanex.leyou_odp.feas.response.WaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 近七日订单
 */

public class WcSevenOrderFragment extends BaseRefreshListFragment {
    /**
     * List filter sent to the server. It also picks the branches for the detail title, the confirm
     * action and the update target status.
     */
    private String status = "YWC";
    /**
     * Accumulated rows for all loaded pages. The same object is passed to every new adapter.
     */
    private List<WaitingList> waitingLists = new ArrayList<WaitingList>();
    /**
     * Bus key that reloads from page 1 quietly. It is also given to the detail screen as
     * event_post.
     */
    public static final String WC_SEVEN_F = "wc_seven_f";
    /**
     * Set only by CTab4 or setArguments(true). It decides whether c_refresh reloads this list.
     */
    private boolean wcSeven = false;
    /**
     * Declared for scroll position; unlike the all-orders list, no listener here writes it.
     */
    private int position;
    private int indexY;

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment.
     */
    public WcSevenOrderFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because EventBus throws when an already registered subscriber registers again,
        // which can happen if the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void getDataListFromServer() {
        // Initial load starts from page 1 with the progress indicator shown.
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page advances before the request and is rolled back if the request fails.
        currentPage++;
        requestNetwork(true);
    }

    @Subscribe
    public void onEvent(String result) {
        // The four tab events only set wcSeven; CTab1 to CTab3 mark another tab as current.
        if (result.equals("CTab1")) {
            wcSeven = false;
        }
        if (result.equals("CTab2")) {
            wcSeven = false;
        }
        if (result.equals("CTab3")) {
            wcSeven = false;
        }
        if (result.equals("CTab4")) {
            wcSeven = true;
        }
        // This key reloads regardless of the active tab.
        if (result.equals(WC_SEVEN_F)) {
            currentPage = 1;
            requestNetwork(false);
        }
        if (result.equals("c_refresh")) {//已完成
            // Example: after CTab4 then c_refresh, page 1 reloads. After CTab2 then c_refresh,
            // nothing happens.
            if (wcSeven) {
                currentPage = 1;
                requestNetwork(false);
            }
        }
    }

    /**
     * Same query as the all-orders list, but timeNum 7 limits it to the seven-day window.
     */
    private void requestNetwork(boolean isShowTip) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", status);
        params.put("timeNum", "7");
        params.put("page", "" + currentPage);
        params.put("pageSize", "" + pageSize);

        // Passing false keeps bus-triggered reloads free of a progress indicator.
        setProgressShown(isShowTip);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiColaOrderList.class).getCall(params)
                .enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(WaitingListEntity retrofitEntity) {
                        setProgressShown(false);
                        pullRefreshListView.onRefreshComplete();
                        int lastPosition = 0;
                        // A null data field keeps the existing rows and paging flag but still
                        // rebuilds the adapter.
                        if (retrofitEntity.data != null) {
                            if (currentPage == 1) {
                                waitingLists.clear();
                            }

                            // Counted before appending. Example: 20 cached rows and page 3
                            // arriving gives lastPosition 20, where the new rows begin.
                            lastPosition = waitingLists.size();
                            waitingLists.addAll(retrofitEntity.data);
                            // A short page marks the end. Example: if pageSize were 20, receiving
                            // 5 rows disables pull-from-end.
                            if (retrofitEntity.data.size() < pageSize) {
                                pullFromEndEnable(false);
                            } else {
                                pullFromEndEnable(true);
                            }
                        }

                        refreshListView(waitingLists);
                        // After a load-more, the list jumps to the first appended row, since the
                        // rebuilt adapter starts at the top.
                        if (lastPosition > 0)
                            setListSelection(lastPosition);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMes) {
                        setProgressShown(false);
                        // Undoes the increment made in requestLoadMore. Page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        pullRefreshListView.onRefreshComplete();
                        UiUtils.showCrouton(getActivity(), errorMes);
                    }
                });
    }

    /**
     * The current status picks the target status, and the quxiao value YQX overrides it with DFH
     * because that put comes last. Passing an empty quxiao leaves the status-based choice.
     */
    private void requestUpNetwork(boolean isShowTip, String id, String quxiao) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (status.equals("DFH")) {
            //点击确认翻页到配送中tab
            params.put("status", "PSZ");
        }
        if (status.equals("PSZ")) {
            //点击确认翻页到已完成tab
            params.put("status", "YWC");
        }
        if (quxiao != null && quxiao.equals("YQX")) {
            //点击撤消翻页到待发货
            params.put("status", "DFH");
        }

        params.put("id", id);
        setProgressShown(isShowTip);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiUpOrder.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity retrofitEntity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), retrofitEntity.message);

                // The success branches here test status rather than quxiao to decide which list to
                // refresh.
                if (status.equals("DFH")) {
                    //待发货－确认后，刷新需要刷新【配送中】
                    EventBus.getDefault().post("in_dps_refresh");
                }
                if (status.equals("PSZ")) {
                    //配送中－确认后，刷新需要刷新【已完成】
                    EventBus.getDefault().post("c_refresh");
                }
                if (status.equals("YQX")) {
                    //已取消－确认后，刷新需要刷新【待发货】
                    EventBus.getDefault().post("w_refresh");
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMes) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMes);
            }
        });
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object retObj, String requestTag) {
        super.onHttpSuccess(type, retObj, requestTag);
        // Only UP_ORDER results from the base class's protocol path are handled here.
        if (type == Protocol.ProtocolType.UP_ORDER) {
            BaseEntity entity = (BaseEntity) retObj;
            // On a non-"1" success value, updateAndLogin is skipped when the fragment is no longer
            // attached.
            if (!TextUtils.equals(entity.success, "1")) {
                if (getActivity() != null)
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                if (status.equals("DFH")) {
                    //待发货－确认后，刷新需要刷新【配送中】
                    EventBus.getDefault().post("in_dps_refresh");
                }
                if (status.equals("PSZ")) {
                    //配送中－确认后，刷新需要刷新【已完成】
                    EventBus.getDefault().post("c_refresh");
                }
                if (status.equals("YQX")) {
                    //已取消－确认后，刷新需要刷新【待发货】
                    EventBus.getDefault().post("w_refresh");
                }
            }
        }

    }

    /**
     * Rebuilds the adapter over the shared list on every load. No scroll listener is set, so
     * scroll position is not saved here.
     */
    private void refreshListView(final List<WaitingList> waitingLists) {
        showNoDataHint();

        final SevenOrderAdapter eventAdapter = new SevenOrderAdapter(getActivity(), waitingLists, status);
        listView.setAdapter(eventAdapter);
        //回调监听点击item
        eventAdapter.setItemClickListener(new SevenOrderAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int postion, String proId) {
                Intent detailIntent = new Intent(getActivity(), OrderDetailsActivity.class);
                detailIntent.putExtra("pro_id", proId);
                // postion refers to the same list the adapter displays.
                detailIntent.putExtra("user_is_reg", waitingLists.get(postion).isReg);
                // Titles exist only for DFH, PSZ and YWC; another status sends no order_status
                // extra.
                if (status.equals("DFH")) {
                    detailIntent.putExtra("order_status", getString(R.string.wait_fh_title));
                } else if (status.equals("PSZ")) {
                    detailIntent.putExtra("order_status", getString(R.string.in_delivery_title));
                } else if (TextUtils.equals(status, "YWC")) {
                    detailIntent.putExtra("order_status", getString(R.string.completed_title));
                }
                detailIntent.putExtra("event_post", WC_SEVEN_F);
                UiUtils.startActivity(getActivity(), detailIntent);
            }

            @Override
            public void onOrderSureClick(int position, final String id) {
                // PSZ orders are finished on a separate page that gets the order id and pay price.
                // No update request is sent from here.
                if (status.equals("PSZ")) {
                    Intent zfIntent = new Intent(getActivity(), GeneralSubActivity.class);
                    zfIntent.putExtra("key_title", getString(R.string.fk));
                    zfIntent.putExtra("key_class", PsFinishFragment.class.getName());
                    zfIntent.putExtra("order_num", waitingLists.get(position).id);
                    zfIntent.putExtra("order_m", waitingLists.get(position).payPrice);
                    UiUtils.startActivity(getActivity(), zfIntent);
                } else {
                    // Other statuses show a confirmation dialog, and only the sure button calls
                    // requestUpNetwork.
                    String content = getString(R.string.deliver_whether);
                    UiUtils.showTwoDialog2(getActivity(), content, getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String value) {
                            requestUpNetwork(true, id, "");
                        }

                        @Override
                        public void butCancelClick() {
                        }
                    });
                }
            }

            @Override
            public void onRevokeClick(int position, final String id) {
                UiUtils.showTwoDialog2(getActivity(), getString(R.string.revoke_whether), getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public void butSureClick(String value) {
                        // YQX makes the update send DFH as the new status.
                        requestUpNetwork(true, id, "YQX");
                    }

                    @Override
                    public void butCancelClick() {

                    }
                });
            }
        });

    }

    @Override
    protected void onHttpFailure(String requestTag, String errorMes) {
        super.onHttpFailure(requestTag, errorMes);
        // Recomputes the empty-list hint after a failure reported through the base class.
        showNoDataHint();
    }

    private void showNoDataHint() {
        // Only an empty, non-null list shows the no-data hint.
        if (waitingLists == null || waitingLists.size() > 0) {
            setNoDatasLayoutVisibility();
        } else {
            showNoDatasHint();
        }
    }

    /**
     * Overloads Fragment.setArguments with a boolean. It presets wcSeven for the case where this
     * list is the first one shown.
     */
    public void setArguments(boolean wcSevenOrderFragment) {
        wcSeven = wcSevenOrderFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated so the bus drops this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
