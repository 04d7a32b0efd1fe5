/*
 * Lists message notifications for the current customer and reloads them whenever the string
 * "refresh" is posted on the default EventBus. onCreate registers with EventBus before the first
 * request and onDestroy unregisters, so events are delivered only while the activity exists. Data
 * can arrive either through the Retrofit callback in requestNetwork, which reads the data field,
 * or through the base class hook onHttpSuccess for MSG_LIST, which reads result and checks a
 * success code. Both paths end in refreshListAdapter, which builds a new adapter each time.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.MessageAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.MessageEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageNotificationActivity extends BaseHttpActivity {

    /**
     * Event payload that triggers a reload; public so senders can post the same string.
     */
    public static final String REFRESH = "refresh";
    private ListView listView;
    private LinearLayout noDataHint;
    private List<MessageEntity.MessageData> messageDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);

        setActionBarTitle(getString(R.string.message_notification));
        EventBus.getDefault().register(this);
        // The request is sent before initView looks up listView and noDataHint, which
        // refreshListAdapter needs when the response arrives.
        requestNetwork(true);
        initView();
    }

    /**
     * Subscribed with EventBus's default posting thread mode; any string other than REFRESH is
     * ignored.
     */
    @Subscribe
    public void onEvent(String msg){
        if(TextUtils.equals(msg, REFRESH)){
            requestNetwork(true);
        }
    }

    private void initView(){
        listView = (ListView) findViewById(R.id.message_list);
        noDataHint = (LinearLayout) findViewById(R.id.no_data_hint_layout);
    }

    private void requestNetwork(boolean progress){
        setProgressShown(progress);
        Map<String,String> param = new HashMap<>();
        param.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetMsgList.class).
                getCall(param).enqueue(new MyRetrfitCallback<MessageEntity>(this) {
            @Override
            public void onApiSuccess(MessageEntity messageEntity) {
                setProgressShown(false);
                messageDataList = messageEntity.data;
                refreshListAdapter(messageDataList);
            }

            @Override
            public void onApiOrHttpFailure(String info) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext,info);
            }
        });
    }
    @Override
    protected void onHttpSuccess(Protocol.ProtocolType iid, Object response) {
        super.onHttpSuccess(iid, response);
        // Only MSG_LIST responses are handled here: a success code of "1" shows the list, any
        // other code shows the empty hint and passes the code and message to
        // UiUtils.updateAndLogin.
        if (iid == Protocol.ProtocolType.MSG_LIST) {
            MessageEntity messageEntity = (MessageEntity) response;
            if (TextUtils.equals(messageEntity.success,"1")) {
                messageDataList = messageEntity.result;
                refreshListAdapter(messageDataList);
            } else {
                listView.setEmptyView(noDataHint);
                UiUtils.updateAndLogin(messageEntity.success, messageEntity.message, getActivity());
            }
        }
    }

    /**
     * Builds a new MessageAdapter on every call instead of updating the existing one; setEmptyView
     * makes noDataHint take the list's place when the adapter reports no items.
     */
    private void refreshListAdapter(List<MessageEntity.MessageData> messageDataList) {
        MessageAdapter messageAdapter = new MessageAdapter(getActivity(), messageDataList);
        listView.setAdapter(messageAdapter);
        listView.setEmptyView(noDataHint);
    }

    @Override
    protected void onHttpFailure(String failureCode, String response) {
        super.onHttpFailure(failureCode, response);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
