/*
 * Activity screen that binds a bank card while opening a wallet account. On creation it loads the
 * holder's name, ID number, mobile and already bound cards. It then lets the user keep an enabled
 * old card, pick another one or type a new number, request an SMS code, and submit. The page-info
 * response fills the shared fields idCard, phone, cardList, isHasEnableCard and BindType, which
 * the captcha and submit requests read later. The captcha response supplies signSeqNo, which is
 * sent back with the SMS code on submit. A successful unbind reloads the page info, and a
 * successful submit posts a refresh event and closes the screen.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CxtAccOpenCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GetAccOpenBankcardBindPageInfoRespEntity;
import com.veltanex.leyou_odp.feas.pop.BankCardListPopInAccOpenStep3;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.StringUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.CountDownButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 银行卡绑定
 */
public class SmallChangeWalletAccOpenStep3 extends BaseHttpActivity {

    private TextView tvName;
    private TextView tvIdNo;
    private TextView tvLeavePhone;
    private TextView tvChangeBank;
    private EditText etBankNo;
    /**
     * Unmasked mobile from the page info, sent with the captcha and submit requests; tvLeavePhone
     * only shows a masked copy.
     */
    private String phone;
    private EditText etCaptchaCode;
    private CountDownButton tvGetCode;
    /**
     * Assigned only when a captcha request succeeds, and replaced by each later one; submit sends
     * whatever value it holds at that moment.
     */
    private String signSeqNo;
    /**
     * Cards from the last page-info response that listed any. The same list instance is handed to
     * the popup, and its size decides whether the popup opens and whether a new card is allowed.
     */
    private List<GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean> cardList = new ArrayList<>();
    private BankCardListPopInAccOpenStep3 mPop;
    /**
     * True when the last page info had at least one card whose enabled is "1"; passed to the
     * popup.
     */
    private boolean isHasEnableCard;
    /**
     * Full ID number kept for submit, while tvIdNo shows it with the middle hidden.
     */
    private String idCard;
    /**
     * Set by the page info, by picking an old card in the popup, and by choosing a new card there;
     * submit sends its current value as "type".
     */
    private String BindType = "1";//绑定类型 1新卡 2老卡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_change_wallet_acc_open_step3);

        setActionBarTitle("银行卡绑定");

        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdNo = (TextView) findViewById(R.id.tv_id_no);
        etBankNo = (EditText) findViewById(R.id.et_bank_no);
        tvChangeBank = (TextView) findViewById(R.id.tv_change_bank);
        tvLeavePhone = (TextView) findViewById(R.id.tv_leave_phone);
        etCaptchaCode = (EditText) findViewById(R.id.et_captcha_code);
        tvGetCode = (CountDownButton) findViewById(R.id.tv_get_code);

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks only test for empty text. The phone label stays empty until the page
                // info has loaded.
                if (TextUtils.isEmpty(etBankNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(tvLeavePhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "无手机号");
                    return;
                }
                requestCaptcha();
            }
        });

        tvChangeBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cardList is filled only by a page-info response that had cards, so the popup
                // never opens with an empty list.
                if (cardList.size() == 0) {
                    UiUtils.showCrouton(getActivity(), "无绑定银行卡信息");
                    return;
                }
                // A new popup is built on each click, and mPop holds the latest one so its
                // callbacks and a later unbind can dismiss it.
                mPop = new BankCardListPopInAccOpenStep3(getActivity(), isHasEnableCard, cardList, new BankCardListPopInAccOpenStep3.OnConfirmListener() {
                    @Override
                    public void onConfirm(GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean card) {
                        //选择老卡
                        if (TextUtils.equals(card.enabled, "0")) {
                            UiUtils.showCrouton(getActivity(), "银行卡不可用");
                            return;
                        }
                        // Only a card whose enabled is exactly "0" is refused, and the popup then
                        // stays open; any other value, null included, is taken as an old card.
                        BindType = "2";
                        etBankNo.setText(card.cardNo);
                        mPop.dismiss();
                    }

                    @Override
                    public void onNewCard() {
                        //新卡
                        if (cardList.size() >= 3) {
                            // Three cards already listed, for example, is enough to block a new
                            // card, since the check is size >= 3.
                            UiUtils.showCrouton(getActivity(), "绑卡已经达到三张，请先解绑");
                        } else {
                            // Hiding the change button means the popup cannot be reopened from
                            // here. Going back to an old card needs a fresh page-info load.
                            tvChangeBank.setVisibility(View.INVISIBLE);
                            etBankNo.setEnabled(true);
                            etBankNo.setFocusable(true);
                            etBankNo.setFocusableInTouchMode(true);
                            etBankNo.setText("");
                            mPop.dismiss();
                            BindType = "1";
                        }
                    }

                    @Override
                    public void onUnbind(GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean card) {
                        //解绑
                        UiUtils.showDialogTwoBtnCallBackWithDismissCallback(getActivity(), "提示", "确认解绑吗？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallbackWithDismiss() {
                            @Override
                            public void leftClickListener() {

                            }

                            @Override
                            public void rightClickListener() {
                                // Only the confirm button starts the unbind; cancel and dismiss do
                                // nothing.
                                requestUnbind(card);
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                });
                // Shown at the top-left of the window that holds main_container_login, because
                // NO_GRAVITY with offsets 0,0 places it there.
                mPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit checks only the card number and SMS code text; it does not check whether
                // a captcha request has succeeded.
                if (TextUtils.isEmpty(etBankNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写本人银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(etCaptchaCode.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写验证码");
                    return;
                }
                requestSubmit();
            }
        });

        // The bind page info is loaded once here (and again after an unbind), not on every resume,
        // so coming back from reading the SMS keeps the card number and BindType chosen.
        requestAccOpenBankBindPageInfo();
    }

    /**
     * 开通
     */
    private void requestSubmit() {
        // Each request pairs this with setProgressShown(false) in both callbacks, so the indicator
        // clears on success, API error and HTTP failure.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        map.put("cardNo", etBankNo.getText().toString());
        // The raw phone and full idCard are sent here, not the masked texts shown on screen.
        map.put("phone", phone);
        map.put("name", tvName.getText().toString());
        map.put("identityNo", idCard);
        // "1" or "2" depending on whether the number came from typing or from an old card.
        map.put("type", BindType);
        map.put("signSeqNo", signSeqNo);
        map.put("smsCode", etCaptchaCode.getText().toString());
        // Retrofit enqueue is asynchronous, so this method returns before the result arrives.
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewAccOpenSubmit.class)
                .getCall(map)
                .enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity baseEntity) {
                        setProgressShown(false);
                        // Code "0" is success. Any other code shows the server message and leaves
                        // the screen open so the user can retry.
                        if (TextUtils.equals(baseEntity.code, "0")) {
                            UiUtils.showCrouton(getActivity(), "开通成功");
                            // Posts a plain String event; only subscribers that accept String and
                            // check this text react to it.
                            EventBus.getDefault().post("WalletTongLianActivity_REFRESH");
                            finish();
                        } else {
                            UiUtils.showCrouton(getActivity(), baseEntity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String string) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), string);
                    }
                });
    }

    /**
     * 解绑银行卡
     */
    private void requestUnbind(GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean card) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // Unbinding is keyed by the stored TONG_LIAN_BIZ_USER_ID, not by the cxtUserId the other
        // requests send.
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        map.put("cardNo", card.cardNo);
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewUnbindCard.class)
                .getCall(map)
                .enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity baseEntity) {
                        setProgressShown(false);
                        if (TextUtils.equals(baseEntity.code, "0")) {
                            UiUtils.showCrouton(getActivity(), "解绑成功");
                            // The popup is closed and the page info reloaded, so the card list,
                            // default card and BindType reflect the server after the unbind.
                            mPop.dismiss();
                            requestAccOpenBankBindPageInfo();
                        } else {
                            UiUtils.showCrouton(getActivity(), baseEntity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String string) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), string);
                    }
                });
    }

    /**
     * 绑卡页面
     */
    private void requestAccOpenBankBindPageInfo() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiGetAccOpenBankcardBindPageInfo.class)
                .getCall(map)
                .enqueue(new MyCleanRetrfitCallback<GetAccOpenBankcardBindPageInfoRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(GetAccOpenBankcardBindPageInfoRespEntity entity) {
                        setProgressShown(false);
                        // The code is checked before data, so an error response shows its message
                        // even when data is null.
                        if (!TextUtils.equals(entity.code, "0")) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }
                        if (entity.data == null) {
                            UiUtils.showCrouton(getActivity(), "数据错误");
                            return;
                        }
                        tvName.setText(entity.data.name);
                        idCard = entity.data.idCard;
                        tvIdNo.setText(StringUtil.idCardHideMiddle(entity.data.idCard));

                        // An old-card path applies when the list is present and non-empty. The
                        // number field is locked so the number can only come from the list.
                        if (entity.data.cardList != null && entity.data.cardList.size() > 0) {
                            //老卡
                            etBankNo.setEnabled(false);
                            etBankNo.setFocusable(false);
                            etBankNo.setFocusableInTouchMode(false);
                            tvChangeBank.setVisibility(View.VISIBLE);
                            // This is set to "2" up front and reverted to "1" below when none of
                            // the cards is enabled.
                            BindType = "2";
                            cardList.clear();
                            cardList.addAll(entity.data.cardList);
                            String defaultBankNo = "";
                            // The loop does not stop early, so the last enabled card wins. With
                            // cards [A enabled "1", B "0", C "1"], the default is C.
                            for (int i = 0; i < entity.data.cardList.size(); i++) {
                                if (TextUtils.equals("1", entity.data.cardList.get(i).enabled)) {
                                    defaultBankNo = entity.data.cardList.get(i).cardNo;
                                }
                            }
                            // When no card is enabled, the field is cleared but stays locked and
                            // the change button stays visible. A number can then only be entered
                            // by choosing a new card in the popup.
                            if (TextUtils.isEmpty(defaultBankNo)) {
                                isHasEnableCard = false;
                                etBankNo.setText("");
                                BindType = "1";
                            } else {
                                isHasEnableCard = true;
                                etBankNo.setText(defaultBankNo);
                            }
                        } else {
                            //新卡
                            etBankNo.setEnabled(true);
                            etBankNo.setFocusable(true);
                            etBankNo.setFocusableInTouchMode(true);
                            tvChangeBank.setVisibility(View.INVISIBLE);
                            BindType = "1";
                        }
                        // The phone is set in both branches. The masked label is what the captcha
                        // button checks for emptiness.
                        phone = entity.data.mobile;
                        tvLeavePhone.setText(StringUtil.hidePhoneNumMid(entity.data.mobile));
                    }

                    @Override
                    public void onApiOrHttpFailure(String string) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), string);
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void requestCaptcha() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        map.put("cardNo", etBankNo.getText().toString());
        // The phone field holds the unmasked number from the page info, so this sends the real
        // mobile rather than the masked label text.
        map.put("phone", phone);

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtAccOpenCaptcha.class)
                .getCall(map)
                .enqueue(new MyCleanRetrfitCallback<CxtAccOpenCaptchaRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CxtAccOpenCaptchaRespEntity entity) {
                        setProgressShown(false);
                        // On a non-"0" code the countdown is not started and signSeqNo keeps its
                        // previous value.
                        if (!TextUtils.equals(entity.code, "0")) {
                            UiUtils.showCrouton(getActivity(), entity.message);
                            return;
                        }
                        // A countdown that is still running is not restarted by a second
                        // successful request.
                        if (tvGetCode.isFinish()) {
                            tvGetCode.start();
                        }
                        // Kept for submit, which must pair it with the SMS code from this request.
                        signSeqNo = entity.data.signSeqNo;
                    }

                    @Override
                    public void onApiOrHttpFailure(String string) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), string);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled only while it is still running, so it does not outlive the
        // screen.
        if (!tvGetCode.isFinish()) {
            tvGetCode.cancel();
        }
    }
}
