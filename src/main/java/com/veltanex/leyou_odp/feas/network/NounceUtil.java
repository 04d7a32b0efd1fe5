/*
 * Asks the server for a nonce and passes it to a BizCallback. It reuses MyRetrfitCallback, so the
 * success value and any error message arrive through that callback's two methods.
 */
package com.veltanex.leyou_odp.feas.network;

import android.app.Activity;

import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.NonceRespEntity;

import java.util.HashMap;

public class NounceUtil {

    public interface BizCallback{
        public void onSuccess(String nonce);
        public void onFail(String msg);
    }

    public  static void getNonce(final Activity activity, BizCallback bizCallback){

        // The request is sent with an empty parameter map.
        final HashMap<String, String> requestContent = new HashMap<>();

        RetrfitUtil.getRetrfitInstance(activity).create(API.ApiColaCusResReg.class).getCall(requestContent).enqueue(new MyRetrfitCallback<NonceRespEntity>(activity) {
            @Override
            public void onApiSuccess(NonceRespEntity respEntity) {
                // The nonce is read from the response's data field, and the callback receives only
                // that string.
                bizCallback.onSuccess(respEntity.data.nonce);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                bizCallback.onFail(errorMsg);
            }
        });

    }

}
