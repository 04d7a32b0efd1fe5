/*
 * Shows a promotional page with a countdown skip view and a button that opens a sign-up dialog.
 * Tapping skip, letting the countdown end untouched, or getting a successful server reply each
 * post the string event "showAd" on the default EventBus and finish the activity. isShipOrGoto
 * records that the user acted, so the countdown listener does not post or finish a second time.
 * The dialog checks four fields and sends them in an RSAUploadTask of type KLH_PARTICI, and the
 * reply arrives in onHttpSuccess.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.AdCountDownView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 新年活动Activity
 */

public class CnyActivity extends BaseHttpActivity{
    private AdCountDownView btSkip;
    private ImageView btGoto;
    /**
     * Set by skip, by the goto button and by a successful reply. Once set, the countdown ending
     * has no effect.
     */
    private boolean isShipOrGoto;
    public static String IS_OPENPAGE1 = "isopenpage1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cny);
        btSkip = (AdCountDownView) findViewById(R.id.bt_skip_cny);
        btGoto = (ImageView) findViewById(R.id.cny_hd_click3);
        // 开启倒计时
        btSkip.startCountDown();
        // The flag is set before finish so that a later countdown callback cannot post "showAd" a
        // second time.
        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直接跳过广告，底层需要切换主页广告逻辑，并finish activity
                isShipOrGoto = true;
                EventBus.getDefault().post("showAd");
                finish();
            }
        });

        btGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag here means the countdown ending while the dialog is open does
                // not close the page; it closes only after a successful submit or a tap on skip.
                isShipOrGoto = true;
                klhBm();
            }
        });

        // 倒计时结束监听器：用户没有操作则进入主页广告逻辑，并finish activity
        btSkip.setAddCountDownListener(new AdCountDownView.OnCountDownFinishListener() {
            @Override
            public void countDownFinished() {
                // Posts and finishes only if the user has not acted, so each path sends "showAd"
                // at most once.
                if (!isShipOrGoto) {
                    EventBus.getDefault().post("showAd");
                    finish();
                }
            }
        });

    }


    /**
     * 报名对话框
     */
    private void klhBm() {
        // The dialog is shown first, and then its window content is replaced with lkh_bm, so the
        // findViewById calls below look up views in that layout.
        final AlertDialog builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),R.style.Theme_Transparent)).create();
        builder.show();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        Window window = builder.getWindow();
        window.setContentView(R.layout.lkh_bm);
        // 居中显示
        window.setGravity(Gravity.CENTER);
        //清除不可聚焦标志，使输入框可以弹出软键盘
        builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //设置虚拟键盘
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final EditText etLinkman = (EditText) builder.findViewById(R.id.klh_bm_linkman);
        final EditText etMobile = (EditText) builder.findViewById(R.id.klh_bm_mobile);
        final EditText etAddress = (EditText) builder.findViewById(R.id.klh_bm_address);
        final EditText etFw = (EditText) builder.findViewById(R.id.klh_bm_fw);
        TextView tvSubmit = (TextView) builder.findViewById(R.id.klh_bm_submit);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are not trimmed, so spaces count toward length. Linkman needs at least 2
                // characters, mobile must pass UiUtils.isPhone, address needs at least 5
                // characters and the range field must not be empty.
                if (TextUtils.isEmpty(etLinkman.getText().toString()) || etLinkman.getText().toString().length() < 2){
                    UiUtils.showCrouton(getActivity(),"联系人长度需要在2-25个字符之间");
                    return ;
                }
                if (!UiUtils.isPhone(etMobile.getText().toString())){
                    UiUtils.showCrouton(getActivity(),"请填写正确的手机号");
                    return ;
                }
                if (TextUtils.isEmpty(etAddress.getText().toString()) || etAddress.getText().toString().length() < 5){
                    UiUtils.showCrouton(getActivity(),"收货地址长度需要在5-120字符之间");
                    return ;
                }
                if (TextUtils.isEmpty(etFw.getText().toString())){
                    UiUtils.showCrouton(getActivity(),"配送范围长度不能为空且小于25字符");
                    return;
                }
                // The dialog closes before the request is sent, so a failed reply does not reopen
                // it and the user must tap the goto button again.
                builder.dismiss();
                requestKlhBmSubmitNetwork(etLinkman.getText().toString(), etMobile.getText().toString(), etAddress.getText().toString(), etFw.getText().toString());
            }
        });
    }

    /**
     * 新的报名类型
     */
    private void requestKlhBmSubmitNetwork(String linkman, String mobile, String address, String fw) {
        // batchNo is fixed, and fieldMap labels slots 0 to 3, which field0 to field3 fill in the
        // same order: contact, phone, address, range.
        Map<String, String> params = new HashMap<>();
        // 批次号
        params.put("batchNo","004");
        // 字段内容
        params.put("fieldMap", "0联系人1联系电话2收货地址3配送范围");
        params.put("field0", linkman);
        params.put("field1",mobile);
        params.put("field2",address);
        params.put("field3",fw);
        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.KLH_PARTICI, params,BaseEntity.class);
        setProgressShown(true);
        task.execute();
    }

    /**
     * 提交网络请求
     */
    private void requestSubmitNetwork() {
        // Sends an empty parameter map as a PARTICI request, and the reply is handled in
        // onHttpSuccess.
        HashMap<String, String> params = new HashMap<>();
        RSAUploadTask task = new RSAUploadTask(Protocol.ProtocolType.PARTICI, params,BaseEntity.class);
        setProgressShown(true);
        task.execute();
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object data) {
        super.onHttpSuccess(protocolType, data);
        // A PARTICI reply with success "1" shows the message, sets the flag, posts "showAd" and
        // finishes. Any other value goes to updateAndLogin, but only while getActivity() is
        // non-null.
        if (protocolType==Protocol.ProtocolType.PARTICI){
            BaseEntity response = (BaseEntity) data;
            if (TextUtils.equals(response.success, "1")) {
                UiUtils.showCrouton(getActivity(),response.message);
                // 切换本地广告逻辑
                isShipOrGoto = true;
                EventBus.getDefault().post("showAd");
                finish();
                return ;
            }
            if (getActivity()!=null){
                UiUtils.updateAndLogin(response.success,response.message,getActivity());
            }
        }
        // Handles a KLH_PARTICI reply from the sign-up dialog in the same way as PARTICI.
        if (protocolType==Protocol.ProtocolType.KLH_PARTICI){
            BaseEntity response = (BaseEntity) data;
            if (TextUtils.equals(response.success, "1")) {
                UiUtils.showCrouton(getActivity(),response.message);
                // 切换本地广告逻辑
                isShipOrGoto = true;
                EventBus.getDefault().post("showAd");
                finish();
                return ;
            }
            if (getActivity()!=null){
                UiUtils.updateAndLogin(response.success,response.message,getActivity());
            }
        }

    }

}
