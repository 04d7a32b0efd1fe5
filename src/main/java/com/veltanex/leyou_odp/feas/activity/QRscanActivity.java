/*
 * Runs a camera scanner screen and sends each decoded text to one of several server checks or
 * follow-up screens. onStart picks QR-only or one-dimensional barcode decoding from the "type"
 * extra, and onScanQRCodeSuccess uses the same extra to route results. Texts with the
 * meidiandakehuhui marker go to one of four customer-meeting requests, chosen by a second marker;
 * other texts are routed by the intent extras. A successful request mostly opens the next activity
 * and finishes this one, while many failures show the error and resume scanning through
 * continueScan. The location callbacks and startHuDongWeb share latitude, longitude and
 * pendingCardId, and an EventBus String event equal to CLOSE closes the screen.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.goood_submit.SelfGoodSubmitActivity;
import com.veltanex.leyou_odp.feas.activity.one_obj_one_code.OoocSwipeFailResultActivity;
import com.veltanex.leyou_odp.feas.activity.one_obj_one_code.OoocSwipeResultActivity;
import com.veltanex.leyou_odp.feas.kehuhui.GetGiftResultActivity;
import com.veltanex.leyou_odp.feas.kehuhui.HuDongWebActivity;
import com.veltanex.leyou_odp.feas.kehuhui.KhhMainPageActivity;
import com.veltanex.leyou_odp.feas.kehuhui.SignLoginActivity;
import com.veltanex.leyou_odp.feas.live.activity.LiveProDetailActivity;
import com.veltanex.leyou_odp.feas.location.LocationManager;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BoxInQrcodeScanRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KhhGetGiftEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KhhMainPageEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.QPlusHeXiaoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.QrCodeVarifyResultRespEntity;
import com.veltanex.leyou_odp.feas.pop.QrScanLieShouSuccessPop;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.PersonEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.MapUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 扫码验真
 */
public class QRscanActivity extends BaseHttpActivity implements QRCodeView.Delegate {

    /**
     * EventBus payload that onEvent compares against; posting this exact String on the default bus
     * finishes the scanner.
     */
    public static final String CLOSE = "mycaptureactivity_close";
    public static final String CLOSEBACK = "mycaptureactivity_close_back";

    private ZXingView zXingView;
    private TextView tvError;
    private TextView actName;
    private String imagePath;

    /**
     * Stays -1 until a location fix arrives; onLocationError launches the web page without setting
     * it, so HuDongWebActivity then receives -1 for both coordinates.
     */
    private double latitude = -1;
    private double longitude = -1;
    /**
     * Card id taken from a hudonghaoli scan, kept until a location callback fires; startHuDongWeb
     * reads it and resets it to null.
     */
    private String pendingCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan);
        setActionBarTitle("扫一扫");
        // Registered here and unregistered in onDestroy, so onEvent can receive CLOSE for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        zXingView = (ZXingView)findViewById(R.id.zxingview);
        // Makes the view call back onScanQRCodeSuccess, onScanQRCodeOpenCameraError and
        // onCameraAmbientBrightnessChanged on this activity.
        zXingView.setDelegate(this);
        tvError = (TextView)findViewById(R.id.tv_error_info);
        actName = (TextView)findViewById(R.id.tv_text_act_name);

        // The activity-name header is shown only when the "act_name" extra is non-empty; null and
        // "" both hide it.
        if (TextUtils.isEmpty(getIntent().getStringExtra("act_name"))) {
            actName.setVisibility(View.GONE);
        } else {
            actName.setVisibility(View.VISIBLE);
            actName.setText(getIntent().getStringExtra("act_name"));
        }
    }

    @Subscribe
    public void onEvent(String type) {
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.equals(CLOSE, type)) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        zXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        // No "type" extra means QR-only decoding, and onScanQRCodeSuccess treats the same missing
        // extra as the verification route. Any non-empty type switches to barcode decoding.
        if (TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            zXingView.changeToScanQRCodeStyle();
            //设置二维码扫描
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            List<BarcodeFormat> formats = new ArrayList<>();
            formats.add(BarcodeFormat.QR_CODE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            // TRY_HARDER trades speed for accuracy, and the charset hint makes decoded bytes be
            // read as UTF-8.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            // CUSTOM makes the view decode with the hints map above instead of a built-in preset.
            zXingView.setType(BarcodeType.CUSTOM,hints);
        } else {
            zXingView.changeToScanBarcodeStyle();

            //设置条形码识别
            Map<DecodeHintType, Object> hints1 = new EnumMap<>(DecodeHintType.class);
            List<BarcodeFormat> formats1 = new ArrayList<>();
            // Barcode mode accepts only these three one-dimensional formats: UPC-A, EAN-13 and
            // Code 128.
            formats1.add(BarcodeFormat.UPC_A);
            formats1.add(BarcodeFormat.EAN_13);
            formats1.add(BarcodeFormat.CODE_128);
            hints1.put(DecodeHintType.POSSIBLE_FORMATS, formats1);
            hints1.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints1.put(DecodeHintType.CHARACTER_SET, "utf-8");
            zXingView.setType(BarcodeType.CUSTOM,hints1);
        }
        // Runs on every onStart, so returning to this screen after onStop restarts both preview
        // and recognition.
        zXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        super.onStop();
        zXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view before the EventBus unregistration and the superclass
        // teardown.
        zXingView.onDestroy(); // 销毁二维码扫描控件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Brightness changes are ignored; no torch or hint is shown.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Vibrates on every callback, even when the text is then rejected as null or empty.
        vibrate();
        // Null and empty results get different messages; both schedule continueScan so recognition
        // resumes after one second.
        if (result == null) {
            UiUtils.showCrouton(getActivity(), "二维码识别错误");
            continueScan();
            return;
        }
        if (TextUtils.isEmpty(result)) {
            UiUtils.showCrouton(getActivity(), getResources().getString(R.string.code_alert));
            continueScan();
            return;
        }
        // Clears any error text left over from an earlier failed request.
        tvError.setVisibility(View.GONE);

        //可客汇二维码
        if (result.contains("meidiandakehuhui")) {
            //签到
            if (result.contains("huiyiqiandao")) {
                // Takes the text after the last '='; for "...?a=1&id=42" the code is "42". With no
                // '=', lastIndexOf gives -1, so the whole text is used.
                String code = result.substring(result.lastIndexOf("=") + 1);
                requestKhhIndexData(code);
            } else if (result.contains("hudonghaoli")) {
                //互动好礼活动
                pendingCardId = result.substring(result.lastIndexOf("=") + 1);
                // The card id is only stored here; the web page opens from a location callback
                // once initLocation gets a result or an error.
                initLocation();
            } else if (result.contains("xianxiamiaosha")) {
                String promotionId = result.substring(result.lastIndexOf("=") + 1);
                requestKhhMiaoShaData(promotionId);
            } else if (result.contains("banshouli")) {
                String souvenirId = result.substring(result.lastIndexOf("=") + 1);
                requestKhhGetGiftResult(souvenirId);
            }
        } else {
            // Non-marker texts are routed by the extras, checked in this order: missing type, type
            // "self_goood_add", a non-empty "isQPlus", and otherwise the barcode exchange request.
            if (TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
                requestVarifyQrCode(result);
            } else if (TextUtils.equals(getIntent().getStringExtra("type"), "self_goood_add")) {
                // Hands the barcode to SelfGoodSubmitActivity through the event bus instead of a
                // result intent, then closes the scanner.
                EventBus.getDefault().post(new SelfGoodSubmitActivity.BarCodeResultPassEvent(result));
                finish();
            } else if (!TextUtils.isEmpty(getIntent().getStringExtra("isQPlus"))) {
                requestQplusBarcodeHeXiao(result);
            } else {
                // Starts from the fields of the Person passed as "entity". The three puts below
                // overwrite any same-named keys from that map, because HashMap.put replaces
                // existing values.
                Map<String, String> maps = new HashMap<>();
                maps.putAll(MapUtil.objectToMap((PersonEntity.Person) getIntent().getSerializableExtra("entity")));
                // "qrcode" is the extra name doKLHQrHeXiao uses when it forwards the stripped QR
                // query to ExchangeToBarcodeActivity.
                maps.put("details", getIntent().getStringExtra("qrcode"));
                maps.put("userId",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID,""));
                maps.put("barCode", result);

                setProgressShown(true);
                RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiScanBarcode.class).getCall(maps).enqueue(new MyRetrfitCallback<PersonEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(PersonEntity model) {
                        setProgressShown(false);
                        // When data is null, the progress is hidden but there is no navigation and
                        // no continueScan, so the scanner stays idle.
                        if (model.data != null) {
                            D.loge("com.veltanex", "跳转H5页面" + model.data.turnToPage);
                            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                            // With turnToPage "1", the whole data object becomes JSON and is
                            // URL-encoded as cgResult after model.message, which serves as the
                            // base URL. For example, base P gives "P?cgResult=%7B...%7D". Any
                            // other value sends only the prompt as msgResult.
                            if (TextUtils.equals(model.data.turnToPage, "1")) {
                                intent.putExtra("title_name", "兑换详情");
                                String cgResult = new Gson().toJson(model.data).toString();
                                D.loge("接口", model.message + "?cgResult=" + cgResult);
                                intent.putExtra("webview_url", model.message + "?cgResult=" + URLEncoder.encode(cgResult));
                            } else {
                                intent.putExtra("title_name", "验证结果");
                                intent.putExtra("webview_url", model.message + "?msgResult=" + URLEncoder.encode(model.data.prompt));
                            }
                            // Passed as the String "true", not a boolean extra.
                            intent.putExtra("is_boolean", "true");
                            UiUtils.startActivity(getActivity(), intent);
                            finish();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        // Keeps the scanner open, shows the error inline and resumes recognition
                        // after one second.
                        setProgressShown(false);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(error);
                        Log.i("qrcode", "网络请求错误" + error);
                        continueScan();
                    }
                });
            }
        }
    }

    /**
     * Sets the listener on the LocationManager singleton before starting location. Both outcomes
     * call startHuDongWeb, so the page opens with or without a fix.
     */
    private void initLocation() {
        LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationRecieved(double latitude, double longitude) {
                QRscanActivity.this.latitude = latitude;
                QRscanActivity.this.longitude = longitude;
                startHuDongWeb();
            }

            @Override
            public void onLocationError(String error) {
                UiUtils.showCrouton(getActivity(),error);
                startHuDongWeb();
            }
        });
        LocationManager.getInstance(this).initLocation();
    }

    private void startHuDongWeb() {
        // The null check stops a second location callback from opening the page twice, because
        // pendingCardId is cleared on the first launch.
        if (pendingCardId == null) {
            return;
        }
        // Fixed entry page; the scanned card id and the coordinates travel as extras.
        String url = "https://live.example/interactive_gifts/#/";
        Intent intent = new Intent(getActivity(), HuDongWebActivity.class);
        intent.putExtra("webview_url",url);
        intent.putExtra("cardSignId",pendingCardId);
        intent.putExtra("lat",latitude);
        intent.putExtra("lon",longitude);
        // Cleared before the launch so that any later callback returns early at the null check.
        pendingCardId = null;
        UiUtils.startActivity(getActivity(), intent);
    }

    /**
     * Meeting sign-in check. The customer id comes from the USER_NAME setting and the meeting id
     * is the text after the last '='.
     */
    private void requestKhhIndexData(String code) {
        setProgressShown(true);
        Map<String,String> map = new HashMap<>();
        map.put("customerId",PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("meetingId",code);

        RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhIndexData.class).getCall(map)
            .enqueue(new MyRetrfitCallbackKhh<KhhMainPageEntity>(getActivity()) {
                @Override
                public void onApiSuccess(final KhhMainPageEntity entity) {
                    setProgressShown(false);
                    // Null data leaves the scanner on screen with recognition not restarted.
                    if (entity.data == null) {
                        return;
                    }
                    // Only sigined "0" opens SignLoginActivity. Any other value, including null,
                    // opens KhhMainPageActivity; both get the page data and meeting id.
                    if (TextUtils.equals(entity.data.sigined,"0")) {
                        Intent intent = new Intent(getActivity(), SignLoginActivity.class);
                        intent.putExtra("page_data",entity.data);
                        intent.putExtra("meetingId",entity.data.meetingId);
                        UiUtils.startActivity(getActivity(),intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getActivity(), KhhMainPageActivity.class);
                        intent.putExtra("page_data",entity.data);
                        intent.putExtra("meetingId",entity.data.meetingId);
                        UiUtils.startActivity(getActivity(),intent);
                        finish();
                    }
                }
                @Override
                public void onApiOrHttpFailure(String error) {
                    setProgressShown(false);
                    // Unlike the verification failures, meeting requests show the error on
                    // BaseActivity.mContext and close the scanner instead of resuming.
                    UiUtils.showCrouton((Activity) BaseActivity.mContext, error);
                    finish();
                }
            });
    }

    /**
     * The response body is not read; a successful call only opens LiveProDetailActivity, with the
     * scanned promotion id as "sku_id".
     */
    private void requestKhhMiaoShaData(final String promotionId) {
        setProgressShown(true);
        Map<String,String> map = new HashMap<>();
        map.put("customerId",PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("promotionId",promotionId);

        RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhMiaoSha.class).getCall(map)
                .enqueue(new MyRetrfitCallbackKhh<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(final BaseEntity entity) {
                        setProgressShown(false);
                        Intent intent = new Intent(BaseActivity.mContext, LiveProDetailActivity.class);
                        intent.putExtra("sku_id",promotionId);
                        UiUtils.startActivity((Activity) BaseActivity.mContext, intent);
                        finish();
                    }
                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton((Activity) BaseActivity.mContext, error);
                        finish();
                    }
                });
    }

    /**
     * Sends the scanned souvenir id with the USER_NAME customer id. The server's isDraw flag and
     * the id are forwarded to GetGiftResultActivity.
     */
    private void requestKhhGetGiftResult(final String code) {
        setProgressShown(true);
        Map<String,String> map = new HashMap<>();
        map.put("customerId",PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("souvenirId",code);

        RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhGetGiftResult.class).getCall(map)
                .enqueue(new MyRetrfitCallbackKhh<KhhGetGiftEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(final KhhGetGiftEntity entity) {
                        setProgressShown(false);
                        Intent intent = new Intent(BaseActivity.mContext, GetGiftResultActivity.class);
                        intent.putExtra("gift_result",entity.isDraw);
                        intent.putExtra("gift_id",code);
                        UiUtils.startActivity((Activity) BaseActivity.mContext, intent);
                        finish();
                    }
                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton((Activity) BaseActivity.mContext, error);
                        finish();
                    }
                });
    }

    /**
     * 判断二维码是QPlus还是康乐省码
     * @param result
     */
    private void requestVarifyQrCode(final String result) {
        // Sends the scanned text twice, as "info" and "multiCode", along with the customer name,
        // the number from getColaNum and the ZZSALESCODE setting.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("info",result);
        map.put("customerName", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));
        map.put("customerId",AppContext.getInstance().getColaNum());
        map.put("multiCode",result);
        map.put("factoryLongCode",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZSALESCODE,""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiVarifyQplusOrKLH.class).getCall(map)
                .enqueue(new MyRetrfitCallback<QrCodeVarifyResultRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(QrCodeVarifyResultRespEntity model) {
                        setProgressShown(false);
                        // Dispatches on model.data: "1" goes to QPlus write-off, "5" or "6" to
                        // box-code parsing, and "8" to a popup. Anything else, null included, goes
                        // to doKLHQrHeXiao. The progress is hidden first, and the next request
                        // shows it again.
                        if (TextUtils.equals(model.data,"1")) {
                            requestQPLusHeXiao(result);
                        } else if (TextUtils.equals(model.data,"5") || TextUtils.equals(model.data,"6")) {
                            requestBoxInCode(result);
                        } else if(TextUtils.equals(model.data, "8") ){
                            // Stops the camera while the popup is up; dismissing the popup
                            // schedules continueScan.
                            zXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
                            QrScanLieShouSuccessPop pop = new QrScanLieShouSuccessPop(getActivity(),model.message);
                            // Anchored to fr_container with no gravity at offset 0,0, so it is
                            // placed at the container's origin.
                            pop.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY,0,0);
                            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    continueScan();
                                }
                            });
                        } else {
                            doKLHQrHeXiao(result);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(error);
                        Log.i("qrcode", "网络请求错误" + error);
                        continueScan();
                    }
                });
    }

    /**
     * 箱内码解析
     * @param result
     */
    private void requestBoxInCode(final String result) {
        // Box-code parsing uses the RetrfitUtilConverterClean client and MyCleanRetrfitCallback,
        // and sends the full scanned text as "qrcodeUrl".
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("qrcodeUrl", result);
        map.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiBoxInQrcodeScan.class).getCall(map)
                .enqueue(new MyCleanRetrfitCallback<BoxInQrcodeScanRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BoxInQrcodeScanRespEntity model) {
                        setProgressShown(false);
                        // Code "0" with data opens the success screen and passes data as
                        // Serializable. Code "0" with null data shows "数据错误" and stays idle. Any
                        // other code opens the failure screen with the server message.
                        if (TextUtils.equals(model.code, "0")) {
                            if (model.data == null) {
                                UiUtils.showCrouton(getActivity(), "数据错误");
                                return;
                            }
                            Intent intent = new Intent(getActivity(), OoocSwipeResultActivity.class);
                            intent.putExtra("OoocSwipeResultActivity_ENTITY_PASS_KEY",(Serializable) model.data);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            Intent intent = new Intent(getActivity(), OoocSwipeFailResultActivity.class);
                            intent.putExtra("error",model.message);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String error) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), error);
                        // A network or API failure closes the scanner rather than resuming.
                        finish();
                    }
                });
    }

    /**
     * Strips everything up to the first '?'; "x?a=1&b=2" becomes "a=1&b=2", and a text without '?'
     * is sent unchanged. The result goes as "details" with the stored user id.
     */
    private void doKLHQrHeXiao(String result) {
        Map<String, String> maps = new HashMap<>();
        String ewmstr;
        if (result.contains("?")) {
            ewmstr =  result.substring(result.indexOf("?") + 1,result.length());
        } else {
            ewmstr = result;
        }
        maps.put("details", ewmstr);
        maps.put("userId",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID,""));
        setProgressShown(true);
                    // Effectively final copy so the anonymous callback can read the stripped text.
                    String finalEwmstr = ewmstr;
                    RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiScanQrcode.class).getCall(maps).enqueue(new MyRetrfitCallback<PersonEntity>(getActivity()) {
                        @Override
                        public void onApiSuccess(PersonEntity model) {
                            setProgressShown(false);
                            if (model.data != null) {
                                // isNeedBarCode "Y" sends the entity and stripped code to
                                // ExchangeToBarcodeActivity, under the same extra names that
                                // onScanQRCodeSuccess reads in its final barcode branch.
                                if (TextUtils.equals("Y",model.data.isNeedBarCode)) {
                                    Intent intent = new Intent(getActivity(), ExchangeToBarcodeActivity.class);
                                    intent.putExtra("entity",model.data);
                                    intent.putExtra("qrcode",finalEwmstr);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    D.loge("com.veltanex", "跳转H5页面" + model.data.turnToPage);
                                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                                    // Builds the same cgResult or msgResult URL as the barcode
                                    // branch of onScanQRCodeSuccess.
                                    if (TextUtils.equals(model.data.turnToPage, "1")) {
                                        intent.putExtra("title_name", "兑换详情");
                                        String cgResult = new Gson().toJson(model.data).toString();
                                        D.loge("接口", model.message + "?cgResult=" + cgResult);
                                        intent.putExtra("webview_url", model.message + "?cgResult=" + URLEncoder.encode(cgResult));
                                    } else {
                                        intent.putExtra("title_name", "验证结果");
                                        intent.putExtra("webview_url", model.message + "?msgResult=" + URLEncoder.encode(model.data.prompt));
                                    }
                                    intent.putExtra("is_boolean", "true");
                                    UiUtils.startActivity(getActivity(), intent);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onApiOrHttpFailure(String error) {
                            setProgressShown(false);
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(error);
                            // Unlike the other failure handlers, this one does not log the error
                            // before resuming the scan.
                            continueScan();
                        }
                    });
    }

    /**
     * QPlus码核销
     * @param result
     */
    private void requestQPLusHeXiao(final String result) {
        // "details" gets the query part after the first '?' and "domainName" the full scanned
        // text. QPlusActivity receives the full text, not the stripped one, as "qrcode".
        setProgressShown(true);
        Map<String, String> maps = new HashMap<>();
        String ewmstr;
        if (result.contains("?")) {
            ewmstr =  result.substring(result.indexOf("?") + 1,result.length());
        } else {
            ewmstr = result;
        }
        maps.put("details", ewmstr);
        maps.put("domainName", result);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiQplusHeXiao.class).getCall(maps).enqueue(new MyRetrfitCallback<QPlusHeXiaoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QPlusHeXiaoRespEntity model) {
                setProgressShown(false);
                // Null data hides the progress and does nothing else; recognition is not
                // restarted.
                if (model.data != null) {
                        Intent intent = new Intent(getActivity(), QPlusActivity.class);
                        intent.putExtra("entity",model.data);
                        intent.putExtra("qrcode",result);
                        startActivity(intent);
                        finish();
                    }
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(error);
                Log.i("qrcode", "网络请求错误" + error);
                continueScan();
            }
        });
    }

    /**
     * Uses the "koId" extra from the launching screen. Progress is only hidden here, never shown.
     */
    private void requestQplusBarcodeHeXiao(final String result) {
        Map<String, String> maps = new HashMap<>();
        maps.put("koId",getIntent().getStringExtra("koId"));
        maps.put("barcode",result);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiQplusBarcodeHeXiao.class).getCall(maps).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity model) {
                setProgressShown(false);
                // Success sends the barcode back to QPlusActivity through the event bus and closes
                // the scanner.
                EventBus.getDefault().post(new QPlusActivity.BarCodeResult(result));
                finish();
            }
            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(error);
                Log.i("qrcode", "网络请求错误" + error);
                continueScan();
            }
        });
    }

    /**
     * The Handler is bound to the calling thread's looper. Recognition resumes one second later,
     * and the same decode callbacks can then fire again.
     */
    private void continueScan() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                zXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
            }
        }, 1000);
    }

    /**
     * Because [0-9]* also matches zero digits, "" returns true, "123" true and "12a" false. The
     * pattern is compiled again on every call.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        UiUtils.showCrouton(getActivity(), "请确认相机权限");
    }

    /**
     * Vibrates for 200 ms, which needs the platform's VIBRATE permission.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
}
