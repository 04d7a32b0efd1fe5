/*
 * Asks the server for the current user's sign status and hands the answer to a caller-supplied
 * callback when the response arrives.
 */
package com.veltanex.leyou_odp.feas.activity.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.SignStatusRefreshRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

import java.util.HashMap;
import java.util.Map;

public class SignStatusRefreshHelper {

    private Activity activity;
    private RefreshCallback callback;

    public SignStatusRefreshHelper(Activity activity,RefreshCallback callback){
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The request carries only the user id from preferences, sent as an empty string if none is
     * stored. The call is queued asynchronously, so the result comes later through the Retrofit
     * callback.
     */
    public void refreshStatus(){
        Map<String, String> map = new HashMap<>();
        map.put("userId",PreferenceSettings.getSettingString(activity, PreferenceSettings.SettingsField.PLT_USER_ID,""));

        RetrfitUtil.getRetrfitInstance(activity).create(API.ApiSignStatusRefresh.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<SignStatusRefreshRespEntity>(activity) {
                    @Override
                    public void onApiSuccess(SignStatusRefreshRespEntity entity) {
                        // The callback fires only when isSign is non-empty; an empty value or a
                        // failed call never reaches the caller.
                        if(!TextUtils.isEmpty(entity.data.isSign)){
                            callback.callback(entity.data.isSign);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {

                    }
                });
    }

    /**
     * Receives the isSign string exactly as the server returned it.
     */
    public interface RefreshCallback{
        public void callback(String status);
    }
}
