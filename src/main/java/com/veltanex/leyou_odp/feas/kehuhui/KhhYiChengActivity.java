/*
 * Lists the meeting agenda and opens the comment screen for a tapped entry. It uses the
 * "page_data" extra when present, or fetches the same index data when it is missing. Every row tap
 * opens KhhYiChengPlActivity with that row's agendaId and the page-wide meetingUserId. The data
 * field must be set before initAdapter, because the click handler reads meetingUserId from it.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KhhMainPageEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 客户会-会议议程
 */
public class KhhYiChengActivity extends BaseHttpActivity {
    private RecyclerView huiyiliuchengrv;
    private KhhYiChengAdapter khhYiChengAdapter;
    private KhhMainPageEntity.KhhMainData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khh_yicheng);

        setActionBarTitle("会议议程");
        initView();
    }

    private void initView() {
        huiyiliuchengrv = findViewById(R.id.huiyiliuchengrv);

        // Unlike the nested detail lists, this top-level list scrolls.
        huiyiliuchengrv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        khhYiChengAdapter = new KhhYiChengAdapter();
        huiyiliuchengrv.setAdapter(khhYiChengAdapter);

        data = (KhhMainPageEntity.KhhMainData) getIntent().getSerializableExtra("page_data");
        // Only the fetch path calls the network; either way initAdapter ends up running once data
        // is known.
        if (data == null) {
            requestFlashSaleList();
        } else {
            initAdapter();
        }
    }
    private void requestFlashSaleList() {
        setProgressShown(true);
        Map<String,String> param = new HashMap<>();
        // Unlike KhhMainPageActivity, this request sends only customerId and no meetingId.
        param.put("customerId",PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.USER_NAME, ""));
        Call<KhhMainPageEntity> call = RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhIndexData.class).getCall(param);
        call.enqueue(new MyRetrfitCallbackKhh<KhhMainPageEntity>(getActivity()) {
            @Override
            public void onApiSuccess(KhhMainPageEntity response) {
                setProgressShown(false);
                // With no data in the response the list stays empty and no click handler is set.
                if (response.data == null) {
                    return;
                }
                // Assigned before initAdapter because the click handler later reads meetingUserId
                // from this field.
                KhhYiChengActivity.this.data = response.data;
                initAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext,errMsg);
            }
        });
    }

    /**
     * replaceData is given data.huiyiricheng as it is when it is not null, with no empty check here.
     */
    private void initAdapter() {
        if (data.huiyiricheng != null) {
            khhYiChengAdapter.replaceData(data.huiyiricheng);
        }
        // Registered on every initAdapter call, even when the agenda was null, and it replaces any
        // earlier listener.
        khhYiChengAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entry is taken from the adapter's current list by position, so it matches
                // what is shown.
                KhhMainPageEntity.KhhMainData.Huiyiricheng huiyiricheng = (KhhMainPageEntity.KhhMainData.Huiyiricheng) adapter.getData().get(position);
                Intent mIntent = new Intent(KhhYiChengActivity.this, KhhYiChengPlActivity.class);
                mIntent.putExtra("agendaId", huiyiricheng.agendaId);
                // meetingUserId comes from the page-level data and is the same for every row.
                mIntent.putExtra("meetingUserId", data.meetingUserId);
                UiUtils.startActivity(getActivity(), mIntent);
            }
        });
    }
}
