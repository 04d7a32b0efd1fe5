/*
 * Wraps three wallet requests: updating a contract sign status by type, updating the digital
 * contract sign status, and fetching a bank list by type. Each method reads a user id from
 * PreferenceSettings, with an empty string when it is unset, and puts it in a string map. It
 * enqueues the call through MyCleanRetrfitCallback and hides the activity's progress indicator on
 * every outcome before reporting through its own callback interface. A response counts as success
 * only when its code equals "0".
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BankListNewRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.UpdateWalletLingGongContractRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class TongLianBizHelper  {
    /**
     * Results of updateLongGongContractSignStatus; onSuccess receives the status string from the
     * response data.
     */
    public interface UpdateLingGongContractSignStatusCallback {
        void onFail(String error);
        void onSuccess(String status);
    }
    /**
     * Sends the stored biz user id and the given type. The helper only hides the progress
     * indicator and never turns it on. When the code is not "0" the server message is shown as a
     * crouton and neither callback method runs, so the caller gets no callback in that case.
     */
    public static void updateLongGongContractSignStatus(BaseHttpActivity activity, String type,
                                                        UpdateLingGongContractSignStatusCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID,  ""));
        map.put("type", type);
        Call<UpdateWalletLingGongContractRespEntity> callCxt = RetrfitUtilConverterClean
                .getRetrfitInstance(activity).create(API.ApiUpdateWalletLingGongContract.class).getCall(map);

        callCxt.enqueue(new MyCleanRetrfitCallback<UpdateWalletLingGongContractRespEntity>(activity) {

            @Override
            public void onApiSuccess(UpdateWalletLingGongContractRespEntity entity) {
                activity.setProgressShown(false);

                // TextUtils.equals treats a null code as unequal to "0", so a missing code also
                // takes this branch.
                if( !TextUtils.equals(entity.code, "0") ) {
                    UiUtils.showCrouton(activity, entity.message);
                    return;
                }
                // entity.data is dereferenced here, so it must be non-null whenever the code is
                // "0".
                callback.onSuccess(entity.data.status);
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                // Transport and API failures show the error and also reach onFail, unlike the
                // non-"0" code path above.
                activity.setProgressShown(false);
                UiUtils.showCrouton(activity, errMsg);
                callback.onFail(errMsg);
            }
        });
    }


    public interface UpdateDigitalContractSignStatusCallback {
        void onFail(String error);
        void onSuccess();
    }
    /**
     * Uses the stored CXT user id rather than the biz user id; only the response's code and
     * message are read.
     */
    public static void updateDigitalContractSignStatus(BaseHttpActivity activity, UpdateDigitalContractSignStatusCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("cxtUserId", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.CXT_USER_ID,  ""));
        Call<BaseEntity> callCxt = RetrfitUtilConverterClean
                .getRetrfitInstance(activity).create(API.ApiCxtSignStatusUpdate.class).getCall(map);

        callCxt.enqueue(new MyCleanRetrfitCallback<BaseEntity>(activity) {

            @Override
            public void onApiSuccess(BaseEntity entity) {
                activity.setProgressShown(false);

                if( !TextUtils.equals(entity.code, "0") ) {
                    UiUtils.showCrouton(activity, entity.message);
                    return;
                }
                callback.onSuccess();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                activity.setProgressShown(false);
                UiUtils.showCrouton(activity, errMsg);
                callback.onFail(errMsg);
            }
        });
    }


    public interface GetBankListNewCallback {
        void onFail(String errMsg);
        void onSuccess(List<BankListNewRespEntity.DataBean> bankList);
    }
    /**
     * Unlike the two methods above, a non-"0" code goes to onFail with the server message and
     * shows no crouton, so the caller decides how to present it. HTTP failures both show a crouton
     * and call onFail.
     */
    public static void getBankListNew(BaseHttpActivity activity, String type, GetBankListNewCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID,  ""));
        map.put("type", type);
        Call<BankListNewRespEntity> callCxt = RetrfitUtilConverterClean
                .getRetrfitInstance(activity).create(API.ApiBankListNew.class).getCall(map);

        callCxt.enqueue(new MyCleanRetrfitCallback<BankListNewRespEntity>(activity) {

            @Override
            public void onApiSuccess(BankListNewRespEntity entity) {
                activity.setProgressShown(false);

                if( !TextUtils.equals(entity.code, "0") ) {
                    callback.onFail(entity.message);
                    return;
                }
                // Passes entity.data straight through without checking it for null or empty.
                callback.onSuccess(entity.data);
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                activity.setProgressShown(false);
                UiUtils.showCrouton(activity, errMsg);
                callback.onFail(errMsg);
            }
        });
    }

}
