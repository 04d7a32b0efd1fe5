/*
 * Lets the user choose between two account-opening paths: one click target runs the company flow,
 * the other the personal flow. Each flow first queries the account-opening status, saves the
 * returned bizUserId in preferences, and then routes on the response's node value. For node "0" it
 * makes a second create-account request, and that request's success opens the phone-binding
 * screen. Other nodes open a follow-up screen directly or, in the personal flow for node "3", show
 * a message. Each request turns the progress indicator on before enqueueing, and both of its
 * callbacks turn it off again.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCompanyAccountCreateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCompanyAccountOpenStatusRespEntity;
import com.veltanex.leyou_odp.feas.response.TongLianPersonalAccountCreateRespEntity;
import com.veltanex.leyou_odp.feas.response.TongLianPersonalAccountOpenStatusRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Relies on setProgressShown, mContext and getActivity inherited from BaseHttpActivity for the
 * progress indicator, the Retrofit context and the callback and intent context.
 */
public class ChooseAccOpenTypeActivity extends BaseHttpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups find no
        // views to attach listeners to.
        setContentView(R.layout.activity_choose_acc_open_type);
        setActionBarTitle("开户类型");

        // The tv_have_biz_liscense view starts the company status check, and the
        // tv_dont_have_biz_liscense view below starts the personal one.
        findViewById(R.id.tv_have_biz_liscense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTongLianPayApllyStatusCom();
            }
        });

        findViewById(R.id.tv_dont_have_biz_liscense).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTongLianPayApllyStatusPer();
            }
        });
    }

    /**
     * 查看个人账户状态
     */
    private void requestTongLianPayApllyStatusPer() {
        setProgressShown(true);
        Map<String, String> queryMap = new HashMap<>();
        // The personal and company status queries send the same three parameters and differ only
        // in the endpoint interface they create.
        queryMap.put("customerId", AppContext.getInstance().getColaNum());
        queryMap.put("accountType", "2");
        queryMap.put("platSource", "cola");
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianPersonalAccountOpenStatus.class).getCall(queryMap).enqueue(
                new MyRetrfitCallback<TongLianPersonalAccountOpenStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianPersonalAccountOpenStatusRespEntity tongLianPersonalAccountOpenStatusRespEntity) {
                        setProgressShown(false);
                        // A response with null data returns after hiding the progress indicator,
                        // showing no message and leaving this screen open so the user can tap
                        // again.
                        if (tongLianPersonalAccountOpenStatusRespEntity.data == null)
                            return;
                        // Saved before the node dispatch so that screens opened from here can read
                        // the biz user id from preferences.
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, tongLianPersonalAccountOpenStatusRespEntity.data.bizUserId);

                        // Node "0" makes the personal create request, "1" opens phone binding, "2"
                        // opens the real-name screen and "3" shows a message and finishes. Any
                        // other value, including null, matches no branch and leaves this screen
                        // open.
                        if (TextUtils.equals(tongLianPersonalAccountOpenStatusRespEntity.data.node, "0")) {
                            // The activity is not finished here, because the create request's
                            // callback still uses it to start the next screen.
                            requestAccountOpenPer();
                        } else if (TextUtils.equals(tongLianPersonalAccountOpenStatusRespEntity.data.node, "1")) {
                            //个人跳转手机绑定
                            Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
                            intent.putExtra("PayAccountOpenPhoneBindActivity_IS_FROM_WALLET", true);
                            intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", tongLianPersonalAccountOpenStatusRespEntity.data.bizUserId);
                            intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL");
                            // The personal phone-binding paths always send IS_PHONEBIND_ONLY as
                            // false, while the company paths do not set this extra.
                            intent.putExtra("PayAccountOpenPhoneBindActivity_IS_PHONEBIND_ONLY", false);
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(tongLianPersonalAccountOpenStatusRespEntity.data.node, "2")) {
                            //跳转个人实名认证
                            Intent intent = new Intent(getActivity(), TongLianPersonalRealnameRecgActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(tongLianPersonalAccountOpenStatusRespEntity.data.node, "3")) {
                            //个人开户已成功
                            UiUtils.showCrouton(getActivity(), "个人开户成功");
                            finish();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        // A failed request hides the progress indicator and shows the error text,
                        // and the user stays on this screen.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                }
        );
    }

    /**
     * 个人开户
     */
    private void requestAccountOpenPer() {
        setProgressShown(true);
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("customerId", AppContext.getInstance().getColaNum());
        // Missing preference values are sent as empty strings; the vkorg and factoryCode lookups
        // below do the same.
        queryMap.put("customerName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));
        queryMap.put("source", "1");
        queryMap.put("vkorg", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        queryMap.put("factoryCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZSALESCODE, ""));
        queryMap.put("accountType", "2");
        queryMap.put("storeType", "DEALER");
        queryMap.put("platSource", "cola");
        // On success it saves the new bizUserId and opens phone binding with the personal type,
        // but unlike the company create path it does not call finish, so this screen stays in the
        // back stack.
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianPersonalAccountCreate.class).getCall(queryMap).enqueue(
                new MyRetrfitCallback<TongLianPersonalAccountCreateRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianPersonalAccountCreateRespEntity tongLianPersonalAccountCreateRespEntity) {
                        setProgressShown(false);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, tongLianPersonalAccountCreateRespEntity.data.bizUserId);
                        Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_IS_FROM_WALLET", true);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", tongLianPersonalAccountCreateRespEntity.data.bizUserId);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL");
                        intent.putExtra("PayAccountOpenPhoneBindActivity_IS_PHONEBIND_ONLY", false);

                        startActivity(intent);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                }
        );
    }

    /**
     * 企业开户
     */
    private void requestAccountOpenCom() {
        // Sends the same parameters as the personal create request, including accountType "2".
        // Only the endpoint interface and the response type differ.
        setProgressShown(true);
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("customerId", AppContext.getInstance().getColaNum());
        queryMap.put("customerName", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));
        queryMap.put("source", "1");
        queryMap.put("vkorg", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        queryMap.put("factoryCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZZSALESCODE, ""));
        queryMap.put("accountType", "2");
        queryMap.put("storeType", "DEALER");
        queryMap.put("platSource", "cola");
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCompanyAccountCreate.class).getCall(queryMap).enqueue(
                new MyRetrfitCallback<TongLianCompanyAccountCreateRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianCompanyAccountCreateRespEntity tongLianCompanyAccountCreateRespEntity) {
                        setProgressShown(false);
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, tongLianCompanyAccountCreateRespEntity.data.bizUserId);
                        Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_IS_FROM_WALLET", true);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", tongLianCompanyAccountCreateRespEntity.data.bizUserId);
                        // The company path passes the company type and sets no IS_PHONEBIND_ONLY
                        // extra.
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_COMPANY");
                        startActivity(intent);
                        // This finish runs on a screen that the company status callback has
                        // already asked to finish after enqueueing this request.
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                }
        );
    }

    /**
     * 查询企业开户状态
     */
    private void requestTongLianPayApllyStatusCom() {
        setProgressShown(true);
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("customerId", AppContext.getInstance().getColaNum());
        queryMap.put("accountType", "2");
        queryMap.put("platSource", "cola");
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCompanyAccountOpenStatus.class).getCall(queryMap).enqueue(
                new MyRetrfitCallback<TongLianCompanyAccountOpenStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianCompanyAccountOpenStatusRespEntity tongLianCompanyAccountOpenStatusRespEntity) {
                        setProgressShown(false);
                        // As in the personal flow, null data returns without finishing or showing
                        // anything.
                        if (tongLianCompanyAccountOpenStatusRespEntity.data == null)
                            return;
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, tongLianCompanyAccountOpenStatusRespEntity.data.bizUserId);
                        // Only the company status response also supplies isPrivate, which is
                        // stored next to the biz user id.
                        PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.IS_PRIVATE, tongLianCompanyAccountOpenStatusRespEntity.data.isPrivate);
                        // Node "0" creates the account, "1" opens phone binding, "2" opens company
                        // info input, "3" opens the review-progress screen, "4" opens license
                        // upload and "5" opens the wallet. The finish call after this chain runs
                        // for every non-null response, even when no node matches.
                        if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.node, "0")) {
                            //跳转开户接口,开户
                            requestAccountOpenCom();
                        } else if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.node, "1")) {
                            //跳转手机绑定
                            Intent intent = new Intent(getActivity(), PayAccountOpenPhoneBindActivity.class);
                            intent.putExtra("PayAccountOpenPhoneBindActivity_IS_FROM_WALLET", true);
                            intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", tongLianCompanyAccountOpenStatusRespEntity.data.bizUserId);

                            intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_COMPANY");

                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.node, "2")) {
                            Intent intent = new Intent(getActivity(), TongLianComInfoInputActivity.class);
                            // Passes the biz user id from the response directly, whereas the
                            // review-progress branch reads it back from preferences.
                            intent.putExtra("TongLianComInfoInput_BIZ_ID_KEY", tongLianCompanyAccountOpenStatusRespEntity.data.bizUserId);
                            startActivity(intent);
                        } else if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.node, "3")) {
                            //审核中界面, 等待审核完成
                            Intent intent = new Intent(getActivity(), TongLianWalletRecgnisingPreogressActivity.class);
                            // Reads the id from preferences, where this callback saved
                            // data.bizUserId just above, and falls back to an empty string if it
                            // is absent.
                            intent.putExtra("TongLianWalletRecgnisingPreogress_KEY_BIZ_USER_ID", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
                            intent.putExtra("TongLianWalletRecgnisingPreogress_KEY_PROGRESS", "TongLianWalletRecgnisingPreogress_VALUE_PROGRESS_ING");
                            startActivity(intent);
                        } else if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.node, "4")) {
                            //跳转上传证件照片
                            Intent intent = new Intent(getActivity(), TongLianLicenseUploadActivity.class);
                            // Only an authType of exactly "1" sends "old". Any other value,
                            // including null, sends "new"; for example, "2" leads to type "new".
                            if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.authType, "1")){
                                intent.putExtra("type","old");
                            }else{
                                intent.putExtra("type","new");
                            }
                            // Forwards the two OCR comparison results from the status response
                            // unchanged to the upload screen.
                            intent.putExtra("TongLianLicenseUpload_COMPANY_INFO", tongLianCompanyAccountOpenStatusRespEntity.data.ocrRegnumComparisonResult);
                            intent.putExtra("TongLianLicenseUpload_LEGAL_PERSON", tongLianCompanyAccountOpenStatusRespEntity.data.ocrIdcardComparisonResult);
                            startActivity(intent);
                        } else if (TextUtils.equals(tongLianCompanyAccountOpenStatusRespEntity.data.node, "5")) {
                            //跳转钱包界面
                            Intent intent = new Intent(getActivity(), TongLianWalletActivity.class);
                            startActivity(intent);
                        }
                        // Closes the chooser after the dispatch, so in every branch the user
                        // returns from the next screen to whatever was below this activity.
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        // On failure the screen stays open with the error shown, so the user can
                        // retry either option.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                }
        );
    }

}
