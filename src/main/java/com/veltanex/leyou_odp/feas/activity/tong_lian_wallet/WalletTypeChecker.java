/*
 * Fetches the wallet pay type for the current customer, sending AppContext's customer number as
 * customerId and passing the parsed response or the error message to the caller's callback.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.app.Activity;

import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletPayTypeRespEntity;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 判断钱包类型的封装类
 */

public class WalletTypeChecker {
    /**
     * onSuccess receives the parsed entity and onFail receives the error message, both forwarded
     * from MyRetrfitCallback.
     */
    public interface OnWalletTypeResultCallback {
        void onSuccess(WalletPayTypeRespEntity model);

        void onFail(String msg);
    }

    /**
     * The activity is used both to build the Retrofit instance and for the callback; each call
     * sends a new request and nothing is cached.
     */
    public void check(Activity context, final OnWalletTypeResultCallback callback) {
        // customerId	 客户id

        Map<String, String> map = new HashMap<>();
        map.put("customerId", AppContext.getInstance().getColaNum());


        API.ApiWalletPayType api = RetrfitUtil.getRetrfitInstance(context).create(API.ApiWalletPayType.class);
        api.getCall(map).enqueue(new MyRetrfitCallback<WalletPayTypeRespEntity>(context) {

            @Override
            public void onApiSuccess(WalletPayTypeRespEntity payTypeModel) {
                callback.onSuccess(payTypeModel);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }
}
