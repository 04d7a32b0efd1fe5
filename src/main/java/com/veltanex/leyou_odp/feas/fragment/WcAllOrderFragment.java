/*
 * Shows completed orders (status YWC, with no time window) as a paged pull-to-refresh list, and
 * lets the user open, confirm or revoke an order. Every page load goes through requestNetwork. It
 * clears the cached list on page 1, appends later pages, and rebuilds the adapter through
 * refreshListView. currentPage is the shared cursor: each trigger resets or advances it before the
 * request. EventBus strings drive reloads. The tab events set wcAll, which gates the shared
 * c_refresh reload, while this fragment's own key always reloads. Status changes go through
 * requestUpNetwork, whose success posts refresh events for the other order tabs.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.OrderDetailsActivity;
import com.veltanex.leyou_odp.feas.adapter.AllOrderAdapter;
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

public class WcAllOrderFragment extends BaseRefreshListFragment {
    /**
     * Sent as the list filter and handed to the adapter. It also selects the branches in
     * requestUpNetwork, onItemClick and onOrderSureClick.
     */
    private String status = "YWC";
    /**
     * Rows accumulated across pages. The same list object is given to each new adapter, and it is
     * cleared only when page 1 arrives.
     */
    private List<WaitingList> waitingLists = new ArrayList<WaitingList>();
    /**
     * Bus key that reloads page 1 without a progress indicator. It is also given to the order
     * details screen as event_post.
     */
    public static final String WC_ALL_F = "wc_all_f";
    /**
     * True only while CTab1 is the last tab event seen (or after setArguments(true)). Only then
     * does a c_refresh post reload this list.
     */
    private boolean wcAll = false;
    /**
     * First visible row, saved when scrolling stops and restored after each adapter rebuild.
     */
    private int position;
    /**
     * Pixel offset of that first row's top edge, used with position in setSelectionFromTop.
     */
    private int indexY;
    private String positionId;

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment.
     */
    public WcAllOrderFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view can be created more than once for one fragment instance, and EventBus throws if
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void getDataListFromServer() {
        // Initial load always starts from page 1 and shows the progress indicator.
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
        // The page is increased before the request. A failed load-more steps currentPage back
        // so that page is asked for again.
        currentPage++;
        requestNetwork(true);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // Selecting the tab drops any appended pages and reloads from page 1.
        currentPage = 1;
        requestNetwork(true);
    }

    @Subscribe
    public void onEvent(String result) {
        // Tab events only flip the wcAll flag; none of them triggers a request by itself.
        if (result.equals("CTab1")) {
            wcAll = true;
        }
        if (result.equals("CTab2")) {
            wcAll = false;
        }
        if (result.equals("CTab3")) {
            wcAll = false;
        }
        if (result.equals("CTab4")) {
            wcAll = false;
        }
        if (result.equals(WC_ALL_F)) {
            currentPage = 1;
            requestNetwork(false);
        }
        // c_refresh may be posted for several lists, so only the fragment marked active reloads.
        if (result.equals("c_refresh")) {
            if (wcAll) {
                currentPage = 1;
                requestNetwork(false);
            }
        }
    }

    /**
     * Builds the list query from status, the current page and pageSize. timeNum is sent empty
     * here, whereas the seven-day list sends 7.
     */
    private void requestNetwork(boolean isShowTip) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", status);
        params.put("timeNum", "");
        params.put("page", "" + currentPage);
        params.put("pageSize", "" + pageSize);

        // Bus-driven reloads pass false, so they refresh quietly.
        setProgressShown(isShowTip);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiColaOrderList.class).getCall(params)
                .enqueue(new MyRetrfitCallback<WaitingListEntity>(getActivity()) {

                    @Override
                    public void onApiSuccess(WaitingListEntity retrofitEntity) {
                        setProgressShown(false);
                        // Stops the pull indicator for both pull-to-refresh and load-more.
                        pullRefreshListView.onRefreshComplete();
                        int lastPosition = 0;
                        // When data is null the cached list and paging state stay as they were,
                        // but the adapter is still rebuilt.
                        if (retrofitEntity.data != null) {
                            if (currentPage == 1) {
                                waitingLists.clear();
                            }

                            // Example: with 10 rows cached and page 2 arriving, lastPosition is
                            // 10, the index of the first new row. On page 1 the list was just
                            // cleared, so lastPosition is 0.
                            lastPosition = waitingLists.size();
                            waitingLists.addAll(retrofitEntity.data);
                            // Example: if pageSize were 10, a page of 7 rows turns off pulling
                            // from the end. A full page of 10 leaves it on.
                            if (retrofitEntity.data.size() < pageSize) {
                                pullFromEndEnable(false);
                            } else {
                                pullFromEndEnable(true);
                            }
                        }

                        refreshListView(waitingLists);
                        // Runs after refreshListView restores the saved scroll, so after a
                        // load-more the first new row wins.
                        if (lastPosition > 0)
                            setListSelection(lastPosition);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMes) {
                        setProgressShown(false);
                        // Example: a load-more that moved the page from 2 to 3 and then fails
                        // steps back to 2. Page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        pullRefreshListView.onRefreshComplete();
                        UiUtils.showCrouton(getActivity(), errorMes);
                    }
                });
    }

    /**
     * Sends the order id with a target status taken from the current status. The quxiao value YQX
     * overrides it with DFH because that put runs last. An empty quxiao means no override.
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
        if(quxiao!=null&&quxiao.equals("YQX")) {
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

                // On success, posts the bus key of the list that now holds the order, so that list
                // reloads.
                if (status.equals("DFH")) {
                    //待发货－确认后，刷新需要刷新【配送中】
                    EventBus.getDefault().post("in_dps_refresh");
                }
                if (status.equals("PSZ")) {
                    //配送中－确认后，刷新需要刷新【已完成】
                    EventBus.getDefault().post("c_refresh");
                }
                if(quxiao!=null&&quxiao.equals("YQX")){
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
        if (type == Protocol.ProtocolType.UP_ORDER) {
            BaseEntity entity = (BaseEntity) retObj;
            // Any success value other than "1" is passed to updateAndLogin, but only while the
            // fragment is attached.
            if (!TextUtils.equals(entity.success, "1")) {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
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
                if(status.equals("YQX")){
                    //已取消－确认后，刷新需要刷新【待发货】
                    EventBus.getDefault().post("w_refresh");
                }
            }
        }
    }


    /**
     * A new adapter is built on every load. Because setAdapter resets the scroll position, the
     * saved offset is applied right after it.
     */
    private void refreshListView(final List<WaitingList> waitingLists) {
        showNoDataHint();

        final AllOrderAdapter eventAdapter = new AllOrderAdapter(getActivity(), waitingLists, status);
        listView.setAdapter(eventAdapter);
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    //获取view(listview的第一个item)的位置
                    position = listView.getFirstVisiblePosition();
                    //获取view基于Y轴的坐标
                    View firstView = listView.getChildAt(0);
                    // With no child rows visible, there is no first view, so the offset falls back
                    // to 0.
                    indexY = (firstView == null) ? 0 : firstView.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        //回调监听点击item
        eventAdapter.setItemClickListener(new AllOrderAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int postion, String proId) {
                Intent detailIntent = new Intent(getActivity(), OrderDetailsActivity.class);
                detailIntent.putExtra("pro_id", proId);
                // postion indexes the same list the adapter shows, so it matches the tapped row.
                detailIntent.putExtra("user_is_reg", waitingLists.get(postion).isReg);
                // The status title extra is added only for DFH, PSZ or YWC; any other status sends
                // none.
                if (status.equals("DFH")) {
                    detailIntent.putExtra("order_status", getString(R.string.wait_fh_title));
                } else if (status.equals("PSZ")) {
                    detailIntent.putExtra("order_status", getString(R.string.in_delivery_title));
                } else if (TextUtils.equals(status, "YWC")) {
                    detailIntent.putExtra("order_status", getString(R.string.completed_title));
                }
                detailIntent.putExtra("event_post", WC_ALL_F);
                UiUtils.startActivity(getActivity(), detailIntent);
            }

            @Override
            public void onOrderSureClick(int position, final String id) {
                // In PSZ, confirming opens a finish page hosting PsFinishFragment with the order
                // id and pay price instead of calling the server directly.
                if (status.equals("PSZ")) {
                    Intent zfIntent = new Intent(getActivity(), GeneralSubActivity.class);
                    zfIntent.putExtra("key_title", getString(R.string.fk));
                    zfIntent.putExtra("key_class", PsFinishFragment.class.getName());
                    zfIntent.putExtra("order_num", waitingLists.get(position).id);
                    zfIntent.putExtra("order_m", waitingLists.get(position).payPrice);
                    UiUtils.startActivity(getActivity(), zfIntent);
                } else {
                    // All other statuses ask for confirmation first. Only the sure button sends
                    // the update.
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
                        // YQX makes requestUpNetwork send DFH as the new status.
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
        // After a failed request the empty-list hint is recomputed from the cached rows.
        showNoDataHint();
    }

    private void showNoDataHint() {
        // A null or non-empty list takes the first branch; only an empty list calls
        // showNoDatasHint.
        if (waitingLists == null || waitingLists.size() > 0) {
            setNoDatasLayoutVisibility();
        } else {
            showNoDatasHint();
        }
    }

    /**
     * Overload of the Bundle-based setArguments. It presets wcAll so that a fragment shown first
     * can react to c_refresh before any tab event arrives.
     */
    public void setArguments(boolean wcAllOrderFragment) {
        wcAll = wcAllOrderFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so the bus keeps no reference to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
