/*
 * Shows one type of message as a paged, pull-to-refresh list, with tap-to-open and long-press
 * delete. The type in the intent chooses the transport. COUPON_ADVENT pages come through a
 * Retrofit callback, and other types go through RSAUploadTask, whose results return in
 * onHttpSuccess. Both paths merge pages into result the same way before refreshListAdapter
 * rebuilds the adapter. currentPage is shared state: refresh resets it to 1, load-more advances
 * it, and undoLoadMorePage steps it back on failure. A delete stores the row index in delPosition,
 * sends the delete request, and removes that row when onHttpSuccess reports success.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.MessageDetailsAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol.ProtocolType;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.MessageEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 消息详情
 */
public class MessageDetailsActivity extends BaseRefreshListActivity {

    public static final String ACTIVITY_TITLE = "title";
    public static final String ACTIVITY_TYPE = "type";// "HD", "WL", "XT", "COUPON_ADVENT"

    /**
     * Rows from every page loaded so far; list positions map to it with an offset of one.
     */
    private List<MessageEntity.MessageData> result = new ArrayList<>();
    private MessageDetailsAdapter<MessageEntity.MessageData> messageDetailsAdapter;
    /**
     * Index in result of the row being deleted. It is set when the dialog is confirmed and read
     * when the delete reply arrives, so only one delete can be in flight at a time.
     */
    private int delPosition;
    private View mView;
    /**
     * True from requestLoadMore until its reply is handled, so undoLoadMorePage knows whether a
     * page step needs undoing.
     */
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setActionBarTitle(getIntent().getStringExtra(ACTIVITY_TITLE));
        requestNetwork(true);
    }

    @Override
    protected void requestRefresh() {
        // Clearing loadingMore first keeps a failed refresh from decrementing currentPage.
        loadingMore = false;
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page number is advanced before the request is sent; if the request fails,
        // currentPage is stepped back.
        loadingMore = true;
        currentPage++;
        requestNetwork(true);
    }

    /**
     * 获取消息详情数据
     */
    private void requestNetwork(boolean isNeedProgress) {
        // Only COUPON_ADVENT goes through Retrofit, and only it sends customerId; every other type
        // uses the RSA task path.
        if (TextUtils.equals("COUPON_ADVENT", getIntent().getStringExtra(ACTIVITY_TYPE))) {

            HashMap<String, String> params = new HashMap<>();
            params.put("type", getIntent().getStringExtra(ACTIVITY_TYPE));
            params.put("customerId", AppContext.getInstance().getColaNum());
            params.put("page", String.valueOf(currentPage));
            params.put("pageSize", String.valueOf(pageSize));

            final Call<MessageEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetMsgDetailsList.class).getCall(params);
            setProgressShown(isNeedProgress);
            call.enqueue(new MyRetrfitCallback<MessageEntity>(getActivity()) {
                @Override
                public void onApiSuccess(MessageEntity response) {
                    setProgressShown(false);
                    loadingMore = false;
                    int startPosition = 0;
                    if (response.data != null) {

                        // Page 1 replaces the list, and later pages append. startPosition is the
                        // old size, e.g. with 20 rows loaded and a further page of 20,
                        // startPosition is 20.
                        if (currentPage == 1) {
                            result.clear();
                        }
                        startPosition = result.size();
                        result.addAll(response.data);
                        // A short page means there is no more data: with a pageSize of 20, a page
                        // of 7 turns off pull-from-end loading.
                        if (response.data.size() < pageSize) {
                            pullFromEndEnable(false);
                        } else {
                            pullFromEndEnable(true);
                        }
                    }
                    refreshListAdapter(result);
                    // After a load-more the list scrolls to the first new row, because
                    // refreshListAdapter resets the list with a new adapter.
                    if (startPosition > 0) {
                        setListSelection(startPosition);
                    }
                    showNoDataHint();
                }

                @Override
                public void onApiOrHttpFailure(String errorMsg) {
                    setProgressShown(false);
                    // Restores the page number if this was a load-more, so the next pull asks for
                    // the same page again.
                    undoLoadMorePage();
                    showNoDataHint();
                    UiUtils.showCrouton(getActivity(), errorMsg);
                }
            });
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", getIntent().getStringExtra(ACTIVITY_TYPE));
            params.put("page", String.valueOf(currentPage));
            params.put("pageSize", String.valueOf(pageSize));

            // The reply is handled in onHttpSuccess under ProtocolType.DETAIL_LIST, or in
            // onHttpFailure on error.
            new RSAUploadTask(ProtocolType.DETAIL_LIST, params, MessageEntity.class).execute();
        }
        setProgressShown(isNeedProgress);
    }

    /**
     * 网络请求删除消息
     */
    private void requestNetworkDelMsg(boolean isNeedProgress, String userTargetId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", userTargetId);

        // The reply comes back in onHttpSuccess under MSG_DETAIL_DEL.
        new RSAUploadTask(ProtocolType.MSG_DETAIL_DEL, params, MessageEntity.class).execute();
        setProgressShown(isNeedProgress);
    }

    @Override
    protected void onHttpSuccess(ProtocolType protocolType, Object baseEntity) {
        super.onHttpSuccess(protocolType, baseEntity);

        if (protocolType == ProtocolType.DETAIL_LIST) {
            MessageEntity responseEntity = (MessageEntity) baseEntity;
            // This uses the same page merging as the Retrofit path, but the reply carries rows in
            // result instead of data and signals success with the string "1".
            if (TextUtils.equals("1", responseEntity.success)) {
                loadingMore = false;
                int startPosition = 0;
                if (responseEntity.result != null) {

                    if (currentPage == 1) {
                        result.clear();
                    }
                    startPosition = result.size();
                    result.addAll(responseEntity.result);
                    if (responseEntity.result.size() < pageSize) {
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }
                }
                refreshListAdapter(result);
                if (startPosition > 0) {
                    setListSelection(startPosition);
                }
                showNoDataHint();
            } else {
                // A non-success reply undoes any load-more page step and passes its code and
                // message to UiUtils.updateAndLogin.
                undoLoadMorePage();
                showNoDataHint();
                UiUtils.updateAndLogin(responseEntity.success, responseEntity.message, getActivity());
            }
        } else if (protocolType == ProtocolType.MSG_DETAIL_DEL) {
            MessageEntity responseEntity = (MessageEntity) baseEntity;
            if (TextUtils.equals("1", responseEntity.success)) {
                UiUtils.showCrouton(getActivity(), responseEntity.message);
                // 删除消息后的刷新
                result.remove(delPosition);
                // When the last row is gone, an EventBus "refresh" event is posted and the list
                // reloads from page 1; otherwise the existing adapter is told the list is smaller.
                if (result == null || result.size() == 0) {
                    EventBus.getDefault().post("refresh");
                    listView.removeFooterView(mView);
                    currentPage = 1;
                    requestNetwork(true);
                } else {
                    messageDetailsAdapter.notifyDataSetChanged();
                }
            } else {
                UiUtils.updateAndLogin(responseEntity.success, responseEntity.message, getActivity());
            }
        }
    }

    /**
     * 刷新View
     */
    private void refreshListAdapter(List<MessageEntity.MessageData> result) {
        String type = getIntent().getStringExtra(ACTIVITY_TYPE);
        showNoDataHint();
        // A new adapter is built on every call, so the list is reset and its click listeners are
        // attached again each time.
        messageDetailsAdapter = new MessageDetailsAdapter<MessageEntity.MessageData>(getActivity(), R.layout.wl_messager_items, result,
                getIntent().getStringExtra(ACTIVITY_TYPE));
        listView.setAdapter(messageDetailsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

                // List positions are one ahead of result indices, so position - 1 selects the row.
                MessageEntity.MessageData data = MessageDetailsActivity.this.result.get(position - 1);

                //活动消息或优惠券消息
                if (TextUtils.equals(type, "HD") || TextUtils.equals(type, "COUPON_ADVENT")) {
                    UiUtils.showSysMsgDetail(mContext, data);
                }

                //物流消息
                if (TextUtils.equals(type, "WL")) {

                    // The order status passed on is the content text after its first five
                    // characters.
                    String orderStatus = data.content.substring(5, data.content.length());


                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("pro_id", data.targetId);
                    intent.putExtra("order_status", orderStatus);
                    UiUtils.startActivity((Activity) mContext, intent);
                }

                //系统通知
                if (TextUtils.equals(type, "XT")) {
                    UiUtils.showSysMsgDetail(mContext, data);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // The dialog's button handling is registered separately, through
                // UiUtils.setCallback, right after the dialog is shown.
                UiUtils.showDialogTwoBtnCallBack(getActivity(), getString(R.string.tab_user_xxtz_del), getString(R.string.delete_order_yes),
                        getString(R.string.delete_order_no));
                UiUtils.setCallback(new UiUtils.UiUtilsTwoBtnCallback() {
                    public void rightClickListener(String str) {
                    }

                    public void rightClickListener() {
                        // Only the right button deletes. position - 1 converts the list position
                        // to a result index, which is kept in delPosition for the reply handler.
                        delPosition = position - 1;
                        requestNetworkDelMsg(true, MessageDetailsActivity.this.result.get(position - 1).id);
                    }

                    public void leftClickListener() {
                    }
                });
                return true;
            }
        });
    }

    /**
     * 网络请求失败处理
     */
    @Override
    protected void onHttpFailure(String errorCode, String errorMsg) {
        super.onHttpFailure(errorCode, errorMsg);
        // Failures reported through onHttpFailure also restore the page number, matching the
        // Retrofit failure path.
        undoLoadMorePage();
    }

    private void undoLoadMorePage() {
        // Steps back only for a pending load-more past page 1, e.g. a failed request for page 3
        // returns currentPage to 2, while a refresh stays at 1. loadingMore is cleared in every
        // case.
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        loadingMore = false;
    }

    /**
     * 无数据展示
     */
    private void showNoDataHint() {
        // A non-empty result calls setNoDatasLayoutVisibility, and an empty or null one shows the
        // no-data hint.
        if (result != null && result.size() > 0) {
            setNoDatasLayoutVisibility();
        } else {
            showNoDatasHint();
        }
    }
}
