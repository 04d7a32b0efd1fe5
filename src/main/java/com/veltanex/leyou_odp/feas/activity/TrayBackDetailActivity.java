/*
 * Shows one tray return order, whose id comes from the intent extra under ID, and lets the user
 * cancel it, edit its tray quantities and address, sign-confirm it, and print it once it reaches
 * SIGNFOR. requestNetworkDetail fills the header views and a read-only tray list, and every
 * successful action reloads it. Edit mode is tracked by the labels of the two bottom buttons: "修改"
 * calls requestGetAddr, whose result in onHttpSuccess attaches an address picker and then calls
 * requestNetworkTrayList to swap in an editable list. "确认修改" turns the positive quantities into
 * JSON for requestNetworkSave, and the editableList flag decides which id field each row
 * contributes.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.CreateTrayBackAdapter;
import com.veltanex.leyou_odp.feas.bluetooth_print.PrintTrayBackOrderActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.CreateTrayBackEntity;
import com.veltanex.leyou_odp.feas.response.GetAddrEntity;
import com.veltanex.leyou_odp.feas.response.TrayBackDetailEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrayBackDetailActivity extends BaseHttpActivity {

    private TextView tvOrderId;
    private TextView tvCreateTime;
    private TextView tvStatus;
    private RecyclerView recyclerView;
    private TextView tvMobile;
    private TextView tvCustomer;
    private TextView tvLinkman;
    private TextView tvAddress;
    private ImageView ivAddressChoose;
    private LinearLayout llBottomBtn;
    private TextView tvSubmit;
    private TextView tvConfirm;
    /**
     * Replaced with a new instance on every detail load and every tray-list merge, never updated
     * in place.
     */
    private CreateTrayBackAdapter adapter;
    /**
     * Shared by both modes: it holds the detail rows after requestNetworkDetail and the merged
     * server tray rows after requestNetworkTrayList, and the submit handler reads trayNum from
     * whichever rows it holds at that moment.
     */
    private List<CreateTrayBackEntity.CreateTrayBack> list;
    /**
     * street is set from the picked address with spaces removed, and is also written into
     * tvAddress, which requestNetworkSave reads.
     */
    private String street, streetNum;
    /**
     * True while `list` holds the editable tray rows (id is the tray id), false while it holds the
     * read-only detail rows (trayId is the tray id).
     */
    private boolean editableList;
    /**
     * Used to hide the soft keyboard before the bottom wheel picker opens, so the picker is not
     * covered.
     */
    private InputMethodManager imm;
    /**
     * Reused across submits and cleared before each build, so it only ever holds rows from the
     * latest "确认修改" press.
     */
    List<CreateTrayBackEntity.TrayList> submitList;
    /**
     * Intent extra key for the order id; each request sends "" for the id when the extra is
     * missing or empty.
     */
    public static final String ID = "TrayBackDetailActivityID";
    /**
     * Latest successful detail response, serialized whole into the print screen's intent; it stays
     * null until a detail load returns non-null data.
     */
    private TrayBackDetailEntity printEntity;

    /**
     * The detail request is sent only after initView, because its callback writes into the views
     * found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trayback_detail);
        setActionBarTitle("退库单详情");
        // This cancel label is hidden again once the order leaves CREATE or edit mode starts, and
        // restored on abort or after a successful save.
        setActionBarRightText("取消");
        initView();
        requestNetworkDetail(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // The cancel request is sent only from the confirm button; the dialog's cancel button does
        // nothing.
        UiUtils.showTwoDialog2(TrayBackDetailActivity.this.getActivity(), "是否取消托盘退库单", "确认取消", "取消", new OnDialogButtonClickListener() {
            @Override
            public void butSureClick(String input) {
                requestNetworkCancel(true);
            }

            @Override
            public void butCancelClick() {

            }
        });
    }

    private void initView() {
        imm = (InputMethodManager) TrayBackDetailActivity.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        tvOrderId = (TextView) findViewById(R.id.tv_trayback_detail_orderid);
        tvCreateTime = (TextView) findViewById(R.id.tv_trayback_detail_createtime);
        tvStatus = (TextView) findViewById(R.id.tv_trayback_detail_status);
        recyclerView = (RecyclerView) findViewById(R.id.rv_trayback_detail);
        tvMobile = (TextView) findViewById(R.id.tv_trayback_detail_mobile);
        tvCustomer = (TextView) findViewById(R.id.tv_trayback_detail_customer);
        tvLinkman = (TextView) findViewById(R.id.tv_trayback_detail_linkman);
        tvAddress = (TextView) findViewById(R.id.tv_trayback_detail_address);
        ivAddressChoose = (ImageView) findViewById(R.id.tv_trayback_detail_address_choose);
        llBottomBtn = (LinearLayout) findViewById(R.id.tv_trayback_detail_bottom_btn);
        tvSubmit = (TextView) findViewById(R.id.tv_trayback_detail_revise);
        tvConfirm = (TextView) findViewById(R.id.tv_trayback_detail_confirm);
        recyclerView.setLayoutManager(new LinearLayoutManager(TrayBackDetailActivity.this.getActivity()));
        // The button's current label picks the action, so the click handler and every place that
        // resets the labels must use the same exact strings.
        tvSubmit.setOnClickListener(v -> {
            if (TextUtils.equals("修改", tvSubmit.getText().toString())) {
                tvSubmit.setText("确认修改");
                tvConfirm.setText("放弃修改");
                // Hides the cancel action while editing so the order can't be cancelled with
                // unsaved changes on screen.
                hideActionBarRightText();
                ivAddressChoose.setVisibility(View.VISIBLE);
                // Starts the chain address list → onHttpSuccess → requestNetworkTrayList, which
                // ends with the list switched to editable rows.
                requestGetAddr();
            } else if (TextUtils.equals("确认修改", tvSubmit.getText().toString())) {
                if (list != null && list.size() > 0) {
                    if (submitList == null) {
                        submitList = new ArrayList<>();
                    }
                    if (submitList.size() > 0) {
                        submitList.clear();
                    }
                    for (CreateTrayBackEntity.CreateTrayBack aList : list) {
                        // A blank quantity counts as 0, and only rows above 0 are submitted; rows
                        // with trayNum "3", "" and "0" give one entry.
                        if (Integer.parseInt(TextUtils.isEmpty(aList.trayNum) ? "0" : aList.trayNum) > 0) {
                            CreateTrayBackEntity.TrayList submitTray = new CreateTrayBackEntity.TrayList();
                            // Editable rows carry the tray id in id, detail rows in trayId. If the
                            // tray-list load failed or returned nothing, editableList is still
                            // false and trayId is used.
                            submitTray.trayId = editableList ? aList.id : aList.trayId;
                            submitTray.trayNum = aList.trayNum;
                            submitList.add(submitTray);
                        }
                    }
                    // When every quantity is blank or zero, only a message is shown and no request
                    // is made.
                    if(submitList.size()>0){
                        UiUtils.showTwoDialog2(TrayBackDetailActivity.this.getActivity(), "是否确认修改托盘退库单", "确认修改", "取消", new OnDialogButtonClickListener() {
                            @Override
                            public void butSureClick(String input) {
                                // JSON is built when the dialog is confirmed, from the submitList
                                // filled just before it, and is logged before being sent as the
                                // trayList parameter.
                                String b = new Gson().toJson(submitList);
                                D.loge(b);
                                requestNetworkSave(true, b);
                            }

                            @Override
                            public void butCancelClick() {

                            }
                        });
                    }else{
                        UiUtils.showCrouton(TrayBackDetailActivity.this.getActivity(), "至少填写一个托盘的数量");
                    }
                } else {
                    // Reached when the list is null or empty, for example before any detail has
                    // loaded.
                    UiUtils.showCrouton(TrayBackDetailActivity.this.getActivity(), "暂无可用托盘");
                }
            }
        });
        tvConfirm.setOnClickListener(v -> {
            // The sign-confirm dialog warns that the order can no longer be edited or deleted once
            // it is signed.
            if (TextUtils.equals("签收确认", tvConfirm.getText().toString())) {
                UiUtils.showTwoDialog2(TrayBackDetailActivity.this.getActivity(), "确认签收后退库单将无法修改和删除，是否确认？", "确认", "取消", new OnDialogButtonClickListener() {
                    @Override
                    public void butSureClick(String input) {
                        requestNetworkSignConfirm(true);
                    }

                    @Override
                    public void butCancelClick() {

                    }
                });
            } else if (TextUtils.equals("放弃修改", tvConfirm.getText().toString())) {
                // Aborting resets both labels and the cancel action and hides the picker icon. The
                // detail reload then replaces list with the server's rows, discarding local
                // quantity edits.
                tvSubmit.setText("修改");
                tvConfirm.setText("签收确认");
                setActionBarRightText("取消");
                ivAddressChoose.setVisibility(View.GONE);
                requestNetworkDetail(true);
            }
        });
    }

    /**
     * 签收确认
     *
     * @param isShow
     */
    final void requestNetworkSignConfirm(boolean isShow) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("id", TextUtils.isEmpty(getIntent().getStringExtra(TrayBackDetailActivity.ID)) ? "" : getIntent().getStringExtra(TrayBackDetailActivity.ID));
        // The user id comes from preferences and defaults to "" when it was never stored.
        mHashMap.put("userId", PreferenceSettings.getSettingString(TrayBackDetailActivity.this.getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        setProgressShown(isShow);
        RetrfitUtil.getRetrfitInstance(TrayBackDetailActivity.this.getActivity()).create(API.ApiTrayBackSignConfirm.class)
                .getCall(mHashMap)
                .enqueue(new MyRetrfitCallback<BaseEntity>(TrayBackDetailActivity.this.getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        setProgressShown(false);
                        UiUtils.showCrouton(TrayBackDetailActivity.this.getActivity(), "操作成功");
                        requestNetworkDetail(true);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(TrayBackDetailActivity.this.getActivity(), message);
                    }
                });
    }

    /**
     * 获取退库单详情
     *
     * @param isShow
     */
    private void requestNetworkDetail(boolean isShow) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("id", TextUtils.isEmpty(getIntent().getStringExtra(TrayBackDetailActivity.ID)) ? "" : getIntent().getStringExtra(TrayBackDetailActivity.ID));
        mHashMap.put("userId", PreferenceSettings.getSettingString(TrayBackDetailActivity.this.getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        setProgressShown(isShow);
        RetrfitUtil.getRetrfitInstance(TrayBackDetailActivity.this.getActivity()).create(API.ApiTrayBackDetail.class)
                .getCall(mHashMap)
                .enqueue(new MyRetrfitCallback<TrayBackDetailEntity>(TrayBackDetailActivity.this.getActivity()) {
                    @Override
                    public void onApiSuccess(TrayBackDetailEntity data) {
                        setProgressShown(false);
                        // A response without data hides the spinner but leaves every view and
                        // printEntity as they were.
                        if (data.data == null)
                            return;
                        printEntity = data;//供打印用
                        tvOrderId.setText(data.data.backOrderCode);
                        tvCreateTime.setText(data.data.createTime);
                        // A status outside the four cases leaves the status text, bottom buttons
                        // and print button as they were.
                        if (!TextUtils.isEmpty(data.data.status)) {
                            switch (data.data.status) {
                                case "CREATE"://创建
                                    tvStatus.setText("未确认");
                                    tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.task_list_btn_yellow));
                                    // CREATE is the only status that shows the edit and sign
                                    // buttons; the cancel action is left as it is, so it stays
                                    // available.
                                    llBottomBtn.setVisibility(View.VISIBLE);
                                    findViewById(R.id.tv_trayback_detail_print).setVisibility(View.GONE);
                                    break;
                                case "CANCEL"://取消
                                    tvStatus.setText("已取消");
                                    tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_gray));
                                    llBottomBtn.setVisibility(View.GONE);
                                    hideActionBarRightText();
                                    findViewById(R.id.tv_trayback_detail_print).setVisibility(View.GONE);
                                    break;
                                case "CONFIRM"://已确认
                                    tvStatus.setText("已确认");
                                    tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_red));
                                    llBottomBtn.setVisibility(View.GONE);
                                    hideActionBarRightText();
                                    findViewById(R.id.tv_trayback_detail_print).setVisibility(View.GONE);
                                    break;
                                // SIGNFOR is the only status that shows the print button. Its
                                // click first notifies the server and opens the print screen only
                                // if that succeeds.
                                case "SIGNFOR"://已到车
                                    tvStatus.setText("已到车");
                                    tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.task_list_btn_yellow));
                                    hideActionBarRightText();
                                    llBottomBtn.setVisibility(View.GONE);
                                    findViewById(R.id.tv_trayback_detail_print).setVisibility(View.VISIBLE);
                                    findViewById(R.id.tv_trayback_detail_print).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            notifyPrintTime();
                                        }
                                    });
                                    break;
                            }
                        }
                        // The detail rows become the shared list, and editableList is cleared so a
                        // later submit reads trayId.
                        list = data.data.detail;
                        editableList = false;
                        adapter = new CreateTrayBackAdapter(TrayBackDetailActivity.this.getActivity(), list, R.layout.list_item_tray_back_detail, false);
                        recyclerView.setAdapter(adapter);
                        tvMobile.setText(data.data.contactPhone);
                        tvCustomer.setText(data.data.customerName);
                        tvLinkman.setText(data.data.contacts);
                        tvAddress.setText(data.data.customerAddress);
                        // The address picker icon is hidden on every load, since edit mode always
                        // starts from "修改".
                        ivAddressChoose.setVisibility(View.GONE);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(TrayBackDetailActivity.this.getActivity(), message);
                    }
                });
    }

    /**
     * Sends only the order id, with no userId. On success it opens PrintTrayBackOrderActivity with
     * printEntity serialized as JSON, and on failure it only shows the message.
     */
    private void notifyPrintTime() {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("id", TextUtils.isEmpty(getIntent().getStringExtra(TrayBackDetailActivity.ID)) ? "" : getIntent().getStringExtra(TrayBackDetailActivity.ID));
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(TrayBackDetailActivity.this.getActivity()).create(API.ApiTrayBackPrintTimeNotify.class)
                .getCall(mHashMap)
                .enqueue(new MyRetrfitCallback<BaseEntity>(TrayBackDetailActivity.this.getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity data) {
                        setProgressShown(false);
                        // Without a loaded detail there is nothing to print, so the server is
                        // notified but no screen opens.
                        if (printEntity == null || printEntity.data == null)
                            return;
                        Intent intent = new Intent(TrayBackDetailActivity.this.getActivity(), PrintTrayBackOrderActivity.class);
                        intent.putExtra("PrintTrayBackOrderActivityData", new Gson().toJson(printEntity));
                        UiUtils.startActivity(TrayBackDetailActivity.this.getActivity(), intent);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(TrayBackDetailActivity.this.getActivity(), message);
                    }
                });


    }

    /**
     * 获取最新的托盘数据
     *
     * @param isShow
     */
    private void requestNetworkTrayList(boolean isShow) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("userId", PreferenceSettings.getSettingString(TrayBackDetailActivity.this.getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        setProgressShown(isShow);
        RetrfitUtil.getRetrfitInstance(TrayBackDetailActivity.this.getActivity()).create(API.ApiCreateTrayBackList.class)
                .getCall(mHashMap)
                .enqueue(new MyRetrfitCallback<CreateTrayBackEntity>(TrayBackDetailActivity.this.getActivity()) {
                    @Override
                    public void onApiSuccess(CreateTrayBackEntity data) {
                        setProgressShown(false);
                        if (data.data == null)
                            return;
                        List<CreateTrayBackEntity.CreateTrayBack> nlist = data.data;
                        // If either the old or the new list is empty, nothing changes and the
                        // read-only detail rows stay on screen with editableList still false.
                        if (list != null && list.size() > 0 && nlist != null && nlist.size() > 0) {
                            //老数据与新的数据合并
                            for (CreateTrayBackEntity.CreateTrayBack aList : list) {
                                for (CreateTrayBackEntity.CreateTrayBack aNlist : nlist) {
                                    if (TextUtils.equals(aList.trayId, aNlist.id)) {
                                        aNlist.trayNum = aList.trayNum;
                                        aNlist.otiginTrayNum = aList.trayNum;
                                    }
                                }
                            }
                            // The same list object is refilled rather than replaced, then
                            // editableList is set so the submit handler reads each row's id.
                            list.clear();
                            list.addAll(nlist);
                            editableList = true;
                            adapter = new CreateTrayBackAdapter(TrayBackDetailActivity.this.getActivity(), list, R.layout.list_item_tray_back_detail, true);
                            recyclerView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(TrayBackDetailActivity.this.getActivity(), message);
                    }
                });
    }

    /**
     * 取消订单
     *
     * @param isShow
     */
    private void requestNetworkCancel(boolean isShow) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("id", TextUtils.isEmpty(getIntent().getStringExtra(TrayBackDetailActivity.ID)) ? "" : getIntent().getStringExtra(TrayBackDetailActivity.ID));
        mHashMap.put("userId", PreferenceSettings.getSettingString(TrayBackDetailActivity.this.getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        setProgressShown(isShow);
        RetrfitUtil.getRetrfitInstance(TrayBackDetailActivity.this.getActivity()).create(API.ApiTrayBackCancel.class)
                .getCall(mHashMap)
                .enqueue(new MyRetrfitCallback<TrayBackDetailEntity>(TrayBackDetailActivity.this.getActivity()) {
                    @Override
                    public void onApiSuccess(TrayBackDetailEntity data) {
                        setProgressShown(false);
                        UiUtils.showCrouton(TrayBackDetailActivity.this.getActivity(), "订单已取消");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(TrayBackDetailActivity.this.getActivity(), message);
                    }
                });
    }

    /**
     * 保存编辑
     *
     * @param isShow
     * @param tray
     */
    final void requestNetworkSave(boolean isShow, String tray) {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("contactPhone", tvMobile.getText().toString());
        mHashMap.put("contacts", tvLinkman.getText().toString());
        mHashMap.put("customerAddress", tvAddress.getText().toString());
        mHashMap.put("customerName", tvCustomer.getText().toString());
        mHashMap.put("userId", PreferenceSettings.getSettingString(TrayBackDetailActivity.this.getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        mHashMap.put("trayList", tray);
        mHashMap.put("id", !TextUtils.isEmpty(getIntent().getStringExtra(TrayBackDetailActivity.ID)) ? getIntent().getStringExtra(TrayBackDetailActivity.ID) : "");
        setProgressShown(isShow);
        RetrfitUtil.getRetrfitInstance(TrayBackDetailActivity.this.getActivity()).create(API.ApiTrayBackSave.class)
                .getCall(mHashMap)
                .enqueue(new MyRetrfitCallback<CreateTrayBackEntity>(TrayBackDetailActivity.this.getActivity()) {
                    @Override
                    public void onApiSuccess(CreateTrayBackEntity data) {
                        setProgressShown(false);
                        ivAddressChoose.setVisibility(View.GONE);
                        tvSubmit.setText("修改");
                        tvConfirm.setText("签收确认");
                        setActionBarRightText("取消");
                        requestNetworkDetail(true);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(TrayBackDetailActivity.this.getActivity(), message);
                    }
                });
    }

    /**
     * 获取地址列表
     */
    private void requestGetAddr() {
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        RSAUploadTask rsaUploadTask = new RSAUploadTask(Protocol.ProtocolType.GET_ADDR, mHashMap, GetAddrEntity.class);
        setProgressShown(true);
        rsaUploadTask.execute();
    }

    /**
     * Handles only GET_ADDR. A success code of "1" wires the address picker and loads the tray
     * list, and any other code is passed with its message to UiUtils.updateAndLogin.
     */
    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object entity) {
        super.onHttpSuccess(type, entity);
        if (type == Protocol.ProtocolType.GET_ADDR) {
            GetAddrEntity addrEntity = (GetAddrEntity) entity;
            if (TextUtils.equals(addrEntity.success, "1")) {
                if (addrEntity.result != null && addrEntity.result.addressList != null && addrEntity.result.addressList.size() > 0) {
                    final List<String> kinds = new ArrayList<>();
                    for (int i = 0; i < addrEntity.result.addressList.size(); i++) {
                        // The + "" turns a null street into the text "null", so the picker always
                        // gets a string for each index.
                        kinds.add(addrEntity.result.addressList.get(i).street + "");
                    }
                    // The picker is attached only when at least one address came back, so with an
                    // empty list tapping the address does nothing.
                    tvAddress.setOnClickListener(view -> {
                        imm.hideSoftInputFromWindow(TrayBackDetailActivity.this.getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        // The chosen position indexes both kinds and addressList, which line up
                        // because kinds was built from addressList in the same order.
                        DateUtils.alertBottomWheelOption(TrayBackDetailActivity.this.getActivity(), (ArrayList<String>) kinds, (wheelView, postion) -> {
                            street = kinds.get(postion);
                            streetNum = addrEntity.result.addressList.get(postion).streetNum;
                            if (!TextUtils.isEmpty(street)) {
                                street = street.replace(" ", "");
                            }
                            tvAddress.setText(street);
                        }, 0);
                    });
                }
                // Called even when no addresses came back, so edit mode still gets the editable
                // tray list.
                requestNetworkTrayList(true);//获取到地址后请求托盘
            } else {
                UiUtils.updateAndLogin(addrEntity.success, addrEntity.message, TrayBackDetailActivity.this.getActivity());
            }
        }
    }
}
