/*
 * Shows the approval nodes of one customer application, named by the ID intent extra. On creation
 * it registers with EventBus, builds a footer with a detail entry and an edit entry, and requests
 * the node list using the stored small code and that id. On success the footer is added to the
 * list, and the adapter, status and last-update time are filled in; on failure a crouton shows the
 * message. Both footer entries forward the same id to their target screen, and any String event
 * equal to FINISH closes this activity.
 */
package com.veltanex.leyou_odp.feas.open_register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ApplyQueryCustDetailEntity;
import com.veltanex.leyou_odp.feas.open_register.adapter.ApplyQueryCustDetailAdapter;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class ApplyQueryCustDetailActivity extends BaseHttpActivity{
    /**
     * Key of the intent extra that holds the application id; it is read from this activity's
     * intent and passed on under the same key to both child screens.
     */
    public static final String ID = "id";
    public static final String IS_SHOW = "isShow";
    /**
     * Any String posted on the default EventBus that equals this value makes onEvent finish this
     * activity, so another screen can close it without holding a reference to it.
     */
    public static final String FINISH = "ApplyQueryCustDetailActivityFinish";
    private ListView listView;
    private LinearLayout myAggrementLayout;
    private View viewFooter;
    private TextView tvDetail;
    private TextView tvEditCust;
    private TextView statusTv;
    private TextView timeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_aggrement);
        setActionBarTitle("审批节点");
        // Registration is paired with the unregister in onDestroy; until then the default bus
        // keeps a reference to this activity and delivers String events to it.
        EventBus.getDefault().register(this);
        initView();
        requestOrderDetail(true);
    }

    @Subscribe
    public void onEvent(String result) {
        // TextUtils.equals compares the contents and also accepts null, so every other String
        // posted on the bus is ignored.
        if (TextUtils.equals(result, FINISH)) {
            getActivity().finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // The footer is inflated without a parent, so its child views have to be found through
        // viewFooter and not through the activity; it is only added to the list after a successful
        // response.
        viewFooter = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_aggrement_footer, null);
        tvDetail = (TextView)viewFooter.findViewById(R.id.activity_my_aggrement_footer_detail);
        tvEditCust = (TextView)viewFooter.findViewById(R.id.activity_my_aggrement_footer_edit);
        statusTv = (TextView)findViewById(R.id.activity_my_aggrement_status);
        timeTv = (TextView)findViewById(R.id.activity_my_aggrement_time);
        listView = (ListView)findViewById(R.id.activity_my_aggrement_lv);
        myAggrementLayout = (LinearLayout)findViewById(R.id.activity_my_aggrement_layout);
        tvDetail.setVisibility(View.VISIBLE);
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while the shared UiUtils.isClickEnable flag is false;
                // otherwise UiUtils.continuousClicks runs before navigating. Both footer entries
                // go through the same gate.
                if(!UiUtils.isClickEnable)
                    return;
                UiUtils.continuousClicks();
                Intent mIntent = new Intent(getActivity(), ApplyQueryCustDetailJdDetailActivity.class);
                // The id is read from this activity's intent at click time, so the detail screen
                // receives the same application id that the node request used.
                mIntent.putExtra(ID, getIntent().getStringExtra(ID));
                UiUtils.startActivity((Activity)mContext, mIntent);
            }
        });
        tvEditCust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UiUtils.isClickEnable)
                    return;
                UiUtils.continuousClicks();
                Intent mIntent = new Intent(getActivity(), ChangeSCOCustomerActivity.class);
                mIntent.putExtra(ID, getIntent().getStringExtra(ID));
                UiUtils.startActivity((Activity)mContext, mIntent);
            }
        });
        // Called from initView, so the node request runs once on each onCreate, after all the
        // views it fills have been looked up.
        requestApplyNodeDetail();
    }

    private void requestApplyNodeDetail() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // If no small code is stored, the preference read returns an empty string and that string
        // is sent as smallId.
        params.put("smallId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        params.put("applyId", getIntent().getStringExtra(ID));
        API.ApiApplyNode apiCustomerInfo = RetrfitUtil.getRetrfitInstance(this).create(API.ApiApplyNode.class);
        Call<ApplyQueryCustDetailEntity> customerInfoCall = apiCustomerInfo.getCall(params);
        customerInfoCall.enqueue(new MyRetrfitCallback<ApplyQueryCustDetailEntity>(this) {
            @Override
            public void onApiSuccess(ApplyQueryCustDetailEntity response) {
                // Both callback branches turn off the progress indicator first, so it does not
                // stay on whichever way the request ends.
                setProgressShown(false);
                // The footer is added only on success and before initPlaceOrderAdapter sets the
                // adapter; after a failure the list has no footer, so neither entry can be
                // reached.
                listView.addFooterView(viewFooter);
                initPlaceOrderAdapter(response);
            }

            @Override
            public void onApiOrHttpFailure(String response) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity)mContext, response);
            }
        });
    }

    private void initPlaceOrderAdapter(ApplyQueryCustDetailEntity response) {
        // The adapter gets response.data.applyDetail as the rows of the list, and status and
        // lastUpdateTime from the same data object fill the header views.
        ApplyQueryCustDetailAdapter adapter = new ApplyQueryCustDetailAdapter(mContext, response.data.applyDetail);
        listView.setAdapter(adapter);
        statusTv.setText(response.data.status);
        timeTv.setText(response.data.lastUpdateTime);
        // This is the only place that makes the edit entry visible, and only when updateFlag is
        // true; nothing in this class hides it again.
        if(response.data.updateFlag)
        tvEditCust.setVisibility(View.VISIBLE);
    }

    private void requestOrderDetail(boolean isShowDialog) {
    }
}
