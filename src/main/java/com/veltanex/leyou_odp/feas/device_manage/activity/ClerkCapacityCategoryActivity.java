/*
 * Shows the devices returned for one customer and device category in a three-column grid and lets
 * the user pick exactly one. requestDropDevice loads the list into result, and refreshAdapter puts
 * it in the adapter and installs the tap handler that toggles isSelect. The confirm button takes
 * the selected item, posts it as a SelectDeviceEvent on the default EventBus and closes the
 * screen.
 */
package com.veltanex.leyou_odp.feas.device_manage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.device_manage.adapter.RLCategoryAdapter;
import com.veltanex.leyou_odp.feas.event.SelectDeviceEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DropDeviceEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ClerkCapacityCategoryActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Intent extra key whose value is sent as the "evDl" parameter of the device request.
     */
    public static final String RL_NAME = "rlName";
    public static final String CONTENT_TYPE_BEAN = "contenttypebean";

    RecyclerView recyclerView;
    TextView rlSureBtn;

    private String sbdl; //设备大类编号
    private RLCategoryAdapter adapter;

    /**
     * Null until the request succeeds; the confirm handler returns early while it is null or
     * empty.
     */
    List<DropDeviceEntity.DropDevice> result ;

    private DropDeviceEntity.DropDevice resultBean;//选择的设备

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capacity_category);
        // The request is queued before initView runs, but its callback uses adapter, which
        // initView creates in the same onCreate call before any response is handled.
        requestDropDevice();
        initView();
    }


    private void initView(){
        recyclerView = findViewById(R.id.recycler_view);
        rlSureBtn = findViewById(R.id.rl_sure_btn);
        rlSureBtn.setOnClickListener(this);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new RLCategoryAdapter(R.layout.rl_category_items);
        recyclerView.setAdapter(adapter);


    }



    private void requestDropDevice(){

        Map<String, String> params = new HashMap<>();
        setProgressShown(true);

        // customerId is read from the "cust_id" extra, and evDl from RL_NAME.
        params.put("customerId", getIntent().getStringExtra("cust_id"));//客户id
        params.put("type", "2");
        params.put("evDl", getIntent().getStringExtra(RL_NAME));

        RetrfitUtil.getRetrfitInstance(this).create(API.ApiGetDropDevice.class).getCall(params).enqueue(new MyRetrfitCallback<DropDeviceEntity>(this) {
            @Override
            public void onApiSuccess(DropDeviceEntity response) {
                setProgressShown(false);
                result = response.data;
                refreshAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, msg);
            }
        });
    }


    private void refreshAdapter(){
        adapter.replaceData(result);
        //设置点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageView selectState = view.findViewById(R.id.select_state_img);
                // Selection is single-choice. Tapping a selected item clears it, and tapping an
                // unselected one selects it and clears every other item. The icon is set on the
                // tapped view at once, and notifyDataSetChanged then redraws all items from their
                // isSelect flags.
                if(result.get(position).isSelect){

                    //先去选状态
                    selectState.setImageResource(R.drawable.icon_choose_no);
                    result.get(position).isSelect = false;

                }else{
                    //再选
                    selectState.setImageResource(R.drawable.icon_choose_ok);
                    result.get(position).isSelect = true;
                    for(int i = 0; i < result.size(); i++){
                        if(position != i){
                            result.get(i).isSelect = false ;
                        }
                    }
                }
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_sure_btn:

                if (result == null){
                    return;
                }

                if(result.size() == 0){
                    return;
                }

                // The loop keeps the last item whose isSelect is true; the tap handler leaves at
                // most one such item after any tap.
                for (int i = 0; i < result.size(); i++){
                    if (result.get(i).isSelect == true){
                        resultBean =  result.get(i);
                    }
                }
                // resultBean stays null when nothing is selected, so the prompt is shown and the
                // screen stays open.
                if(resultBean == null){
                    UiUtils.showCrouton((Activity) mContext, "请选择设备" );
                    return;
                }
                SelectDeviceEvent deviceEvent = new SelectDeviceEvent();
                deviceEvent.setDeviceCode(resultBean.code);
                deviceEvent.setDeviceName(resultBean.name);
                // Subscribers to SelectDeviceEvent receive the chosen device's code and name; the
                // activity then finishes.
                EventBus.getDefault().post(deviceEvent);
                finish();

                break;
        }
    }
}
