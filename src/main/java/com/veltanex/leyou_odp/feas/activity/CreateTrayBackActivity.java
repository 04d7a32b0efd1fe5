/*
 * Creates a tray return order in three steps. onCreate asks for the address list through an
 * RSAUploadTask. onHttpSuccess fills the address picker and only then requests the returnable
 * trays through Retrofit. The adapter lets the user type a count into each tray item of the shared
 * list. submit reads those counts, checks the contact fields and asks for confirmation, and
 * requestNetworkSave then posts the order and closes the page when it succeeds.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.CreateTrayBackAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.CreateTrayBackEntity;
import com.veltanex.leyou_odp.feas.response.GetAddrEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新建托盘退库单：选择要退的托盘数量，填写联系人、电话和地址后提交，
 * 提交后退库单进入"待确认"列表（TrayBackListActivity）
 */
public class CreateTrayBackActivity extends BaseHttpActivity {

    /**
     * recyclerView shows one row for each returnable tray.
     */
    private RecyclerView recyclerView;
    /**
     * tvCustomer shows the stored customer name; the value is sent as customerName when the order
     * is saved.
     */
    private TextView tvCustomer;
    private EditText etLinkman;
    private EditText etMobile;
    /**
     * tvAddress shows the chosen address; requestNetworkSave sends its text as customerAddress.
     */
    private TextView tvAddress;
    /**
     * adapter is rebuilt each time the tray list loads.
     */
    private CreateTrayBackAdapter adapter;
    /**
     * 可退托盘，数量由适配器直接写进每一项的trayNum
     */
    private List<CreateTrayBackEntity.CreateTrayBack> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tray_back);
        setActionBarTitle("新建托盘退库单");
        initView();
        requestGetAddr();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_create_tray_back);
        tvCustomer = (TextView) findViewById(R.id.tv_create_tray_back_customer);
        etLinkman = (EditText) findViewById(R.id.et_create_tray_back_linkman);
        etMobile = (EditText) findViewById(R.id.et_create_tray_back_mobile);
        tvAddress = (TextView) findViewById(R.id.tv_create_tray_back_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Customer name and mobile number are pre-filled from stored settings, or left empty when
        // none are stored; the mobile field can still be edited.
        tvCustomer.setText(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));
        etMobile.setText(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.MOBILE, ""));
        findViewById(R.id.tv_create_tray_back_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        final List<CreateTrayBackEntity.TrayList> submitList = new ArrayList<>();
        for (CreateTrayBackEntity.CreateTrayBack aList : list) {
            // A blank count counts as zero. Only trays with a count above zero are submitted, with
            // their id and the count text as typed. For example, counts "", "3" and "0" give one
            // entry.
            if (Integer.parseInt(TextUtils.isEmpty(aList.trayNum) ? "0" : aList.trayNum) > 0) {
                CreateTrayBackEntity.TrayList submitTray = new CreateTrayBackEntity.TrayList();
                submitTray.trayId = aList.id;
                submitTray.trayNum = aList.trayNum;
                submitList.add(submitTray);
            }
        }
        // When no tray has a count, the user is told and nothing is sent.
        if (submitList.size() == 0) {
            UiUtils.showCrouton(getActivity(), "至少填写一个托盘的数量");
            return;
        }
        // Both values are trimmed, so a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(etLinkman.getText().toString().trim()) || TextUtils.isEmpty(etMobile.getText().toString().trim())) {
            UiUtils.showCrouton(getActivity(), "请填写联系人和联系电话");
            return;
        }
        // The order is sent only from the dialog's confirm button.
        UiUtils.showTwoDialog2(getActivity(), "是否确认提交托盘退库单", "确认提交", "取消", new OnDialogButtonClickListener() {
            @Override
            public void butSureClick(String input) {
                // The list built above is captured, so counts changed while the dialog is open are
                // not included.
                requestNetworkSave(new Gson().toJson(submitList));
            }

            @Override
            public void butCancelClick() {
            }
        });
    }

    /**
     * 保存新的退库单（id为空）
     */
    final void requestNetworkSave(String tray) {
        // All values are read when the user confirms, from the views and from stored settings.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("contactPhone", etMobile.getText().toString().trim());
        mHashMap.put("contacts", etLinkman.getText().toString().trim());
        // Whatever the address view shows at that moment is sent.
        mHashMap.put("customerAddress", tvAddress.getText().toString());
        mHashMap.put("customerName", tvCustomer.getText().toString());
        // The user id comes from the PLT_USER_ID setting, and is empty when that setting is
        // missing.
        mHashMap.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        mHashMap.put("trayList", tray);
        mHashMap.put("id", "");
        // Progress is hidden again in both callbacks below.
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTrayBackSave.class)
                .getCall(mHashMap)
                .enqueue(new MyRetrfitCallback<CreateTrayBackEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CreateTrayBackEntity data) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "提交成功");
                        // After a successful save the page closes and returns to the page that
                        // opened it.
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // On failure the form stays filled in, so the user can try again.
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * 可退托盘
     */
    private void requestNetworkTrayList() {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        // Requests the returnable trays for the stored user id.
        mHashMap.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiCreateTrayBackList.class)
                .getCall(mHashMap)
                .enqueue(new MyRetrfitCallback<CreateTrayBackEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CreateTrayBackEntity data) {
                        setProgressShown(false);
                        // Clears the list and fills it again, so a repeated reply does not add
                        // duplicate rows; null data leaves the list empty.
                        list.clear();
                        if (data.data != null) {
                            list.addAll(data.data);
                        }
                        // The adapter writes typed counts into these same list items, and submit
                        // reads them from there.
                        adapter = new CreateTrayBackAdapter(getActivity(), list, R.layout.list_item_tray_back_detail, true);
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * 获取地址列表，第一条为默认地址
     */
    private void requestGetAddr() {
        // The address request sends no parameters; its reply arrives in onHttpSuccess with type
        // GET_ADDR.
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        setProgressShown(true);
        new RSAUploadTask(Protocol.ProtocolType.GET_ADDR, mHashMap, GetAddrEntity.class).execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object entity) {
        super.onHttpSuccess(type, entity);
        if (type == Protocol.ProtocolType.GET_ADDR) {
            final GetAddrEntity addrEntity = (GetAddrEntity) entity;
            if (TextUtils.equals(addrEntity.success, "1")) {
                if (addrEntity.result != null && addrEntity.result.addressList != null && addrEntity.result.addressList.size() > 0) {
                    final ArrayList<String> kinds = new ArrayList<>();
                    // Each address adds its street text to the picker, in server order.
                    for (int i = 0; i < addrEntity.result.addressList.size(); i++) {
                        kinds.add(addrEntity.result.addressList.get(i).street + "");
                    }
                    // The first address is shown as the default.
                    tvAddress.setText(kinds.get(0));
                    // Tapping opens a bottom wheel picker that starts at index 0; the chosen index
                    // replaces the shown street.
                    tvAddress.setOnClickListener(view -> DateUtils.alertBottomWheelOption(getActivity(), kinds,
                            (wheelView, postion) -> tvAddress.setText(kinds.get(postion)), 0));
                }
                // Trays are requested only after the address reply reports success, even when it
                // holds no addresses; when it does not succeed, the tray list is never loaded.
                requestNetworkTrayList();
            } else {
                // A failure code goes to UiUtils.updateAndLogin with the server's message.
                UiUtils.updateAndLogin(addrEntity.success, addrEntity.message, getActivity());
            }
        }
    }
}
