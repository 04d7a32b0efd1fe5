/*
 * Wraps the unified pay plugin. Each method builds a UnifyPayRequest from a channel code and the
 * caller-supplied pay data, then sends it through the plugin instance for the given activity.
 */
package com.veltanex.leyou_odp.feas.zxpay.util;

import android.app.Activity;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;

public class QmfPayUtil {


    /**
     * 微信
     *
     * @param context
     * @param paydata
     * @param listener
     */
    public static void startPayWx(Activity context, String paydata, UnifyPayListener listener) {
        // 构造请求数据对象
        UnifyPayRequest request = new UnifyPayRequest();
        // Channel code used for the WeChat path; the result goes to the listener registered just
        // before sending.
        request.payChannel = "01";
        request.payData = paydata;

        // 调用统一支付服务
        UnifyPayPlugin.getInstance(context).setListener(listener).sendPayRequest(request);
    }


    /**
     * 支付宝 小程序
     *
     * @param context
     * @param paydata
     */
    public static void startAliPayMiniPro(Activity context, String paydata) {
        // 构造请求数据对象
        UnifyPayRequest request = new UnifyPayRequest();
        // No listener is set here; the outcome arrives when the mini program reopens the app at
        // AlipayMiniProgramCallbackActivity.
        request.payChannel = "04";
        request.payData = paydata;
        UnifyPayPlugin.getInstance(context).sendPayRequest(request);
    }

}
