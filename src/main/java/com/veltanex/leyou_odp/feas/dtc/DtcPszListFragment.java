/*
 * Shows the paged list of orders in delivery for the stored user name and lets the user open an
 * order or confirm its delivery. Refresh, load-more and an EventBus string event all go through
 * requestNetwork, which posts a PTDD_ORDER_LIST request; onHttpSuccess merges each page into
 * waitingLists and rebuilds the adapter over it. Confirming delivery posts PTDD_ORDER_FINISH for
 * the clicked order, and a successful reply removes the order whose id is held in positionId.
 * currentPage and loadingMore are kept in step so a failed load-more does not skip a page.
 */
package com.veltanex.leyou_odp.feas.dtc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.OrderDetailActivity;
import com.veltanex.leyou_odp.feas.adapter.PtddPszListAdapter;
import com.veltanex.leyou_odp.feas.fragment.BaseRefreshListFragment;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.PtddWaitingListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 派送中 Fragment
 */

public class DtcPszListFragment extends BaseRefreshListFragment {


    private List<PtddWaitingListEntity.WaitingList> waitingLists = new ArrayList<>();
    public static final String LIST_REFRESH = "PtddPszListFragment_list_refresh";
    PtddPszListAdapter<PtddWaitingListEntity.WaitingList> adapter;
    /**
     * position and indexY hold the first visible row and its top offset in pixels, saved when
     * scrolling stops and restored after the adapter is rebuilt.
     */
    private int position;
    private int indexY;
    private String positionId;
    /**
     * True only between a load-more request and its reply, so a failure can tell a load-more from
     * a refresh.
     */
    private boolean loadingMore;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard is needed because EventBus throws when an already registered subscriber
        // registers again, as would happen if the view were created twice for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        this.currentPage = 1;
        requestNetwork(true);

    }

    @Override
    protected void requestLoadMore() {
        // The page is advanced before the request, and a failed load steps the counter back.
        this.currentPage++;
        loadingMore = true;
        requestNetwork(true);
    }

    private void requestNetwork(boolean showProgress) {
        Map<String, String> params = new HashMap<>();
        params.put("status", "PSZ");
        // page and size are sent as strings; colaNum is the stored user name, or an empty string
        // when none is stored.
        params.put("page", "" + currentPage);
        params.put("size", "" + pageSize);
        params.put("colaNum", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.USER_NAME, ""));
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_LIST, params, PtddWaitingListEntity.class);
        setProgressShown(showProgress);
    }

    private void requestNetworkFinish(boolean showProgress, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userId", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.USER_NAME, ""));
        requestHttpPost(Protocol.ProtocolType.PTDD_ORDER_FINISH, params, PtddWaitingListEntity.class);
        setProgressShown(showProgress);
    }

    @Subscribe
    public void onEvent(String event) {
        // Any posted String reaches this method; only LIST_REFRESH reloads, from page one and
        // without the progress indicator.
        if (event.equals(LIST_REFRESH)) {
            currentPage = 1;
            requestNetwork(false);
        }
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object object) {
        super.onHttpSuccess(protocolType, object);
        if (protocolType == Protocol.ProtocolType.PTDD_ORDER_LIST) {
            loadingMore = false;
            PtddWaitingListEntity ptddWaitingListEntity = (PtddWaitingListEntity) object;
            if (TextUtils.equals(ptddWaitingListEntity.code, "0")) {//判断请求是否成功
                int currentRows = 0;
                if (ptddWaitingListEntity.data != null) {
                    // Page one replaces the list and later pages append. If data is null the list
                    // is left as it is, even on page one, and the adapter is still rebuilt.
                    if (currentPage == 1) {
                        waitingLists.clear();
                    }
                    currentRows = waitingLists.size();
                    waitingLists.addAll(ptddWaitingListEntity.data);
                    // A page shorter than pageSize is taken as the last, which turns off pulling
                    // from the end; with a pageSize of 10, a page of 7 rows stops further loads.
                    if (ptddWaitingListEntity.data.size() < pageSize) {
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }

                }
                refreshListView(waitingLists);
                // With page one holding 10 rows and page two returning 10, currentRows is 10 and
                // the list is scrolled to index 10, the first new row.
                if (currentRows > 0) {
                    setListSelection(currentRows);
                }
            } else {
                // A failed list reply steps any page above one back, whether it came from
                // load-more or not.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    showNoDataHint();
                    UiUtils.updateAndLogin(ptddWaitingListEntity.success
                            , ptddWaitingListEntity.message, getActivity());
                }
            }
        }
        if (protocolType == Protocol.ProtocolType.PTDD_ORDER_FINISH) {
            PtddWaitingListEntity ptddWaitingListEntity = (PtddWaitingListEntity) object;
            if (TextUtils.equals(ptddWaitingListEntity.code, "0")) {
                UiUtils.showCrouton(getActivity(), ptddWaitingListEntity.message);
                // Removes the row whose id equals positionId, then shows the empty hint if the
                // list became empty.
                for (int i = 0; i < waitingLists.size(); i++) {
                    if (waitingLists.get(i).id.equals(positionId)) {
                        waitingLists.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                showNoDataHint();
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(ptddWaitingListEntity.success
                            , ptddWaitingListEntity.message, getActivity());
                }
            }
        }
    }

    /**
     * A new adapter is built on every list reply; setSelectionFromTop then restores the saved
     * scroll position, since setting a fresh adapter would otherwise leave the list at the top.
     */
    private void refreshListView(final List<PtddWaitingListEntity.WaitingList> waitingLists) {
        showNoDataHint();
        adapter = new PtddPszListAdapter<>(getActivity(), waitingLists);
        listView.setAdapter(adapter);
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state records the position, so values are taken after a fling has
                // settled; an empty list stores an offset of 0.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                    View itemView = listView.getChildAt(0);
                    indexY = (itemView == null) ? 0 : itemView.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        PtddPszListAdapter.ItemClickListener itemClick = new PtddPszListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                positionId = id;
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("order_status", getString(R.string.in_delivery_title));
                intent.putExtra("user_is_reg",waitingLists.get(position).isReg);
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onOrderSureClick(int position, final String id) {
                positionId = id;
                // The finish request is sent only from the confirm button of this dialog;
                // cancelling does nothing.
                UiUtils.showTwoDialog2(getActivity(), getString(R.string.finish_whether)
                        , getString(R.string.again_login), getString(R.string.btn_cancel)
                        , new OnDialogButtonClickListener() {
                            @Override
                            public void butSureClick(String num) {
                                requestNetworkFinish(true, id);
                            }

                            @Override
                            public void butCancelClick() {
                            }
                        });
            }

            @Override
            public void onRevokeClick(int position, String id) {

            }
        };
        adapter.setItemClickListener(itemClick);
    }

    @Override
    protected void onHttpFailure(String url, String msg) {
        super.onHttpFailure(url, msg);
        // Only a pending load-more steps the page back, so a failed refresh stays on page one.
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        loadingMore = false;
        showNoDataHint();
    }

    private void showNoDataHint() {
        if (waitingLists != null && waitingLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
