/*
 * Shows a wallet payment-settings screen with bank cards, phone binding, identity info and license
 * upload status. onCreate registers with EventBus, wires the row click handlers and fetches the
 * settings summary. A successful fetch fills the text views and caches mData and isBindPhone,
 * which the click handlers then read. Tapping an incomplete license status fetches OCR results,
 * opens the upload screen and sets isNeedRefresh, so later resumes refetch. A REFRESH string
 * posted on EventBus also triggers a refetch, and onDestroy unregisters.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianLicenseUploadActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianWalletBankcardsListActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianWalletPhoneBindOrUnbindActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.PaymentSetInfoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianComOcrStatusRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.StringUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 销量强化的支付设置
 * <p>
 * 支付设置分为银行列表，增加手机，退出手机，实名认证、上传营业执照
 */

public class WalletPaySetActivity extends BaseHttpActivity {
    private TextView tvBankCardsCount, tvPhone, tvPhoneBindOrNot, tvRealNameOrNot, tvOrcStatus;
    /**
     * isBindPhone starts false, so until a fetch reports a bound phone the bank-card row only
     * prompts and the phone row opens the bind flow. isNeedRefresh is set only in requestOrcStatus
     * and never cleared, so once set, every later onResume refetches.
     */
    private boolean isBindPhone, isNeedRefresh = false;
    /**
     * Last accepted settings payload. It stays null until a response arrives with code "0" and
     * non-null data, and the identity row checks for that.
     */
    private PaymentSetInfoRespEntity.DataBean mData;
    /**
     * EventBus payload that asks this screen to reload. onEvent compares it by content with
     * TextUtils.equals, so any string with the same text triggers a refetch.
     */
    public static final String REFRESH = "WalletPaySetActivity_REFRESH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_set);
        setActionBarTitle("支付设置");
        // Paired with unregister in onDestroy. Without it the @Subscribe onEvent method would
        // never receive REFRESH.
        EventBus.getDefault().register(this);
        tvBankCardsCount = (TextView) findViewById(R.id.tv_bank_cards_count);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhoneBindOrNot = (TextView) findViewById(R.id.tv_phone_bind_or_not);
        tvRealNameOrNot = (TextView) findViewById(R.id.tv_real_name_or_not);
        tvOrcStatus = (TextView) findViewById(R.id.tv_orc_status);

        // 银行卡管理点击
        findViewById(R.id.ll_bank_cards_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Card management is gated on the bound-phone flag from the last fetch.
                if (!isBindPhone) {
                    UiUtils.showCrouton(getActivity(), "请先绑定手机号");
                } else {
                    Intent intent = new Intent(getActivity(), TongLianWalletBankcardsListActivity.class);
                    startActivity(intent);
                }
            }
        });

        //绑定或解绑手机
        findViewById(R.id.ll_phone_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches open the same activity and differ only in the "type" extra: unbind
                // when a phone is bound, bind otherwise.
                if (isBindPhone) {
                    Intent intent1 = new Intent(getActivity(), TongLianWalletPhoneBindOrUnbindActivity.class);
                    intent1.putExtra("type", "TongLianWalletPhone_TYPE_VALUE_UNBIND");
                    startActivity(intent1);
                } else {
                    Intent intent = new Intent(getActivity(), TongLianWalletPhoneBindOrUnbindActivity.class);
                    intent.putExtra("type", "TongLianWalletPhone_TYPE_VALUE_BIND");
                    startActivity(intent);
                }
            }
        });
        //身份信息
        findViewById(R.id.ll_id_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 设置信息尚未加载完成
                if (mData == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WalletIdInfoActivity.class);
                intent.putExtra("WalletIdInfoActivity_NAME_KEY", mData.name);
                // The ID number is masked by StringUtil before it leaves this screen; the name is
                // passed as received.
                intent.putExtra("WalletIdInfoActivity_ID_NO_KEY", StringUtil.idCardHideMiddle(mData.idCard));
                startActivity(intent);
            }
        });

        // First load happens here. onResume does not repeat it because isNeedRefresh is still
        // false at that point.
        requestSettingInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Becomes true only after the license-upload flow was started from this screen.
        if (isNeedRefresh) {
            requestSettingInfo();
        }
    }

    // 获取设置页面的信息
    private void requestSettingInfo() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // bizUserId comes from preferences with an empty default and is sent even when empty.
        String bizUserId = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "");
        params.put("bizUserId", bizUserId);
        // This call uses the RetrfitUtilConverterClean instance with MyCleanRetrfitCallback, while
        // requestOrcStatus uses RetrfitUtil with MyRetrfitCallback.
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiPaymentSetInfo.class).getCall(params).enqueue(new MyCleanRetrfitCallback<PaymentSetInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(PaymentSetInfoRespEntity entity) {
                setProgressShown(false);
                // Any code other than "0" shows the server message and leaves the views and mData
                // from the previous fetch unchanged.
                if (!TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                if (entity.data == null) {
                    UiUtils.showCrouton(getActivity(), "数据错误");
                    return;
                }
                mData = entity.data;
                tvBankCardsCount.setText(entity.data.cardMsg);
                tvPhoneBindOrNot.setText(entity.data.phoneMsg);
                // The bound state comes from the display text. Only the exact unbound label clears
                // the flag, so a null or any other phoneMsg counts as bound.
                if (TextUtils.equals("未绑定", entity.data.phoneMsg)) {
                    isBindPhone = false;
                } else {
                    isBindPhone = true;
                }
                //手机号码
                if (TextUtils.isEmpty(entity.data.phone)) {
                    tvPhone.setVisibility(View.INVISIBLE);
                } else {
                    // The phone is stored in preferences only when non-empty. An empty phone hides
                    // the view but leaves any previously stored value in place.
                    PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, entity.data.phone);
                    tvPhone.setVisibility(View.VISIBLE);
                    tvPhone.setText(entity.data.phone);
                }
                // 实名认证
                tvRealNameOrNot.setText(entity.data.realMsg);
                // ocrStatus "0" shows the complete-it prompt and makes the label clickable. Any
                // other value, including null, shows uploaded and removes the listener, so a
                // listener set by an earlier fetch does not survive a later one.
                if (TextUtils.equals(entity.data.ocrStatus, "0")) {
                    tvOrcStatus.setText("去补齐");
                    tvOrcStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestOrcStatus();
                        }
                    });
                } else {
                    tvOrcStatus.setText("已上传");
                    tvOrcStatus.setOnClickListener(null);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorInfo) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorInfo);
            }
        });
    }

    private void requestOrcStatus() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        String bizUserId = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "");
        params.put("bizUserId", bizUserId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianOcrStatus.class).getCall(params).enqueue(new MyRetrfitCallback<TongLianComOcrStatusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TongLianComOcrStatusRespEntity entity) {
                setProgressShown(false);
                // Set before the upload screen starts, so returning here runs onResume with a
                // refetch and shows the new status.
                isNeedRefresh = true;
                Intent intent = new Intent(getActivity(), TongLianLicenseUploadActivity.class);
                // authType "1" selects "old"; any other value, null included, selects "new".
                if (TextUtils.equals(entity.data.authType, "1")) {
                    intent.putExtra("type", "old");
                } else {
                    intent.putExtra("type", "new");
                }
                intent.putExtra("TongLianLicenseUpload_COMPANY_INFO", entity.data.ocrRegnumComparisonResult);
                intent.putExtra("TongLianLicenseUpload_LEGAL_PERSON", entity.data.ocrIdcardComparisonResult);
                // Marks the upload screen as completing an existing record.
                intent.putExtra("TongLianLicenseUploadActivity_IS_COMPLEMENT", true);
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String errorInfo) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorInfo);
            }
        });
    }

    @Subscribe
    public void onEvent(String event) {
        // Other string events are ignored.
        if (TextUtils.equals(event, REFRESH)) {
            requestSettingInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }


}
