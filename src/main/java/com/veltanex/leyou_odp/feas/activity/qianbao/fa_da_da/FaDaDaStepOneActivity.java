/*
 * Collects an operator's name, ID number, mobile number and six-digit SMS code, asks the server to
 * send that code, then submits all four with the customer number. The submit response's mode picks
 * the next screen: 1 opens a confirm screen for an already bound person, 0 opens a customer choice
 * screen, and 2 fetches an H5 identity-check URL and opens it in a web screen. Each request shows
 * the progress indicator first and hides it in both its success and failure callbacks. The screen
 * registers with EventBus in onCreate, unregisters in onDestroy, and closes itself when the string
 * FINISH_EVENT is posted.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.listener.EditStatusListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaCertificateUrlRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaOperatorInfoSubRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.CountDownTimerUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FaDaDaStepOneActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Posted as a plain String through the default EventBus; onEvent compares by content, so any
     * equal string closes every registered instance of this screen.
     */
    public static final String FINISH_EVENT = "FaDaDaStepOneActivity_FINISH_EVENT";
    private EditText etName, etIdNum, etPhone, etCaptcha;
    private TextView tvGetCaptcha, tvErrorTip, tvSubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_da_da_operator_check);
        setActionBarTitle("开户流程");
        // Registration here pairs with unregister in onDestroy; without the pair, events would not
        // arrive, or the bus would keep a reference to this activity after it is destroyed.
        EventBus.getDefault().register(this);

        etName = (EditText) findViewById(R.id.et_name);
        etIdNum = (EditText) findViewById(R.id.et_id_num);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCaptcha = (EditText) findViewById(R.id.et_capthca);
        tvGetCaptcha = (TextView) findViewById(R.id.tv_get_captcha);
        tvErrorTip = (TextView) findViewById(R.id.tv_error_tip);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        tvGetCaptcha.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // Watches all four inputs for the submit button. The callback below receives isAllChick
        // and adds its own phone length check, so submit is enabled only when that flag is true
        // and the phone has exactly 11 characters.
        new EditStatusListener.textChangeListener(tvSubmit).addAllEditText(etName, etIdNum, etPhone, etCaptcha);
        EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
            @Override
            public void textChange(boolean isAllChick) {
                if (isAllChick&&etPhone.getText().toString().length()==11){
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                    tvSubmit.setEnabled(true);
                }else {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                    tvSubmit.setEnabled(false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons recheck the phone before doing anything, so the captcha button, which the
        // text watcher does not gate, still refuses an empty number or one that is not 11
        // characters long.
        switch (v.getId()){
            case R.id.tv_get_captcha:
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写手机号码");
                } else if (etPhone.getText().toString().length() != 11) {
                    UiUtils.showCrouton(getActivity(), "请填写11位手机号码");
                } else {
                    requestCaptcha();
                }
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写手机号码");
                } else if (etPhone.getText().toString().length() != 11) {
                    UiUtils.showCrouton(getActivity(), "请填写11位手机号码");
                } else if (TextUtils.isEmpty(etName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写操作人姓名");
                } else if (TextUtils.isEmpty(etIdNum.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写操作人身份证号码");
                } else if (TextUtils.isEmpty(etCaptcha.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写短信验证码");
                } else if (etCaptcha.getText().toString().length() != 6) {
                    UiUtils.showCrouton(getActivity(), "请填写6位短信验证码");
                } else {
                    requestSubmitAll();
                }
                break;
            default:break;
        }

    }

    /**
     * Sends the four typed values plus the app's customer number in one request; the order of
     * checks in onClick ensures none of the typed values is empty when this runs.
     */
    private void requestSubmitAll() {
        setProgressShown(true);
        Map<String, String> itemParams = new HashMap<>();
        itemParams.put("name", etName.getText().toString());
        itemParams.put("identNo", etIdNum.getText().toString());
        itemParams.put("mobile", etPhone.getText().toString());
        itemParams.put("customerNo", AppContext.getInstance().getColaNum() );
        itemParams.put("verificationCode", etCaptcha.getText().toString());
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiFaDaDaOperatorInfoSub.class).getCall(itemParams)
                .enqueue(new MyRetrfitCallback<FaDaDaOperatorInfoSubRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FaDaDaOperatorInfoSubRespEntity response) {
                setProgressShown(false);
                // Mode 1 builds a prompt from the bound account: the last four characters of
                // bindMobile, which needs at least four characters for the substring call, and
                // bindIdentNo masked by the regex. The regex keeps the first four and last four
                // characters of an 18- or 15-character number. For example, 110101199001011234
                // splits into 1101, 0119900101 and 1234 and becomes 1101****1234. A value that
                // does not match is shown unchanged.
                if (response.data.mode==1){
                    // 身份证号中间部分打码显示
                    FddPhoneChangeActivity.start(getActivity(), "尾号为"+ response.data.bindMobile.substring(response.data.bindMobile.length() - 4)
                            +"的手机，已经绑定认证人，认证人姓名为"+ response.data.bindName+"。身份证号为"+response.data.bindIdentNo
                            .replaceAll("(\\d{4})(?:\\d{10}|\\d{7})(\\d{3}[\\dXx])", "$1****$2")
                            +" ，是否使用该认证人的信息进行验证", response.data, FddBizType.BIZ_TYPE_OPERATOR_RECG.name());
                }else if (response.data.mode == 0){
                    // Mode 0 passes the whole response data to the customer choice screen. Any
                    // mode other than 0, 1 or 2 leaves the user on this screen with the progress
                    // indicator already hidden.
                    FddCustomerChooseActivity.start(getActivity(), response.data, FddBizType.BIZ_TYPE_OPERATOR_RECG.name());

                } else if (response.data.mode == 2){
                    FaDaDaBizUtil faDaDaBizUtil = new FaDaDaBizUtil();
                    setProgressShown(true);
                    // Mode 2 shows progress again and chains a second request for the personal H5
                    // URL, using the typed name and ID and the customerId the server just
                    // returned.
                    faDaDaBizUtil.requestPersonalRecgH5Url((BaseHttpActivity)getActivity(), etName.getText().toString(),etIdNum.getText().toString(), response.data.customerId, FddBizType.BIZ_TYPE_OPERATOR_RECG.name(), new MyRetrfitCallback<FaDaDaCertificateUrlRespEntity>(getActivity()) {
                        @Override
                        public void onApiSuccess(FaDaDaCertificateUrlRespEntity response) {
                            setProgressShown(false);
                            // FaDaDaStepTwoActivity reads these two stored IDs back when it
                            // requests the company verification URL. This path must run before
                            // that step, or its parameters will be empty.
                            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.FA_DA_DA_PERSON_REC_ID, response.data.fddPersonAuthId);
                            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.FA_DA_DA_CUS_ID, response.data.customerId);
                            Intent intent = new Intent(getActivity(), H5ActivityFaDaDaOperatorRecg.class);
                            intent.putExtra("url", response.data.url);
                            intent.putExtra("H5Activity_TITLE_KEY", "开户流程");
                            startActivity(intent);
                        }

                        @Override
                        public void onApiOrHttpFailure(String msg) {
                            setProgressShown(false);
                            UiUtils.showCrouton(getActivity(), msg);
                        }
                    });
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);

            }
        });
    }

    /**
     * Requests the SMS code for the typed phone and the app's customer number. On success the
     * button is disabled and CountDownTimerUtils runs for 60000 ms with 1000 ms ticks, that is, 60
     * one-second ticks.
     */
    private void requestCaptcha() {
        setProgressShown(true);
        Map<String, String> itemParams = new HashMap<String, String>();
        itemParams.put("phone", etPhone.getText().toString());
        itemParams.put("colaNum", AppContext.getInstance().getColaNum() );

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiFaDaDaCapthca.class).getCall(itemParams)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                tvGetCaptcha.setEnabled(false);
                new CountDownTimerUtils(tvGetCaptcha, 60000, 1000).start();
                UiUtils.showCrouton(getActivity(), response.message);
            }
            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);

            }
        });
    }

    /**
     * Every String posted on the default bus reaches this subscriber; only FINISH_EVENT has an
     * effect.
     */
    @Subscribe
    public void onEvent(String msg){
        if (TextUtils.equals(msg, FINISH_EVENT)){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
