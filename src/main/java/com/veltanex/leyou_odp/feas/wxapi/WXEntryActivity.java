/*
 * Receives the WeChat SDK's callbacks after the app launches a mini program to pay, turns each
 * response into a payment outcome, and then closes. onCreate and onNewIntent both pass the current
 * intent to IWXAPI.handleIntent, which calls back onResp on this activity. onResp acts only on
 * launch-mini-program responses. When isExsitMianActivity reports a MainActivity, it posts an
 * AlipayMiniPrgrmPayResult on the default EventBus or shows a crouton. Otherwise it starts
 * SplashActivity, on some paths with payment extras. Responses whose openId equals
 * TONG_LIAN_WXMP_OPENID are judged by the text in extMsg, and all others by errCode.
 */
package com.veltanex.leyou_odp.feas.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.veltanex.leyou_odp.feas.activity.MainActivity;
import com.veltanex.leyou_odp.feas.activity.SplashActivity;
import com.veltanex.leyou_odp.feas.tools.SystemInfo;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.zxpay.bean.AlipayMiniPrgrmPayResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TONG_LIAN_WXMP_OPENID = "YOUR_TONGLIAN_WXMP_OPENID";
	/**
	 * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having
	 * already run on this instance.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The third argument is the SDK's checkSignature flag, passed here as false.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		// If handleIntent throws, the error is only printed, and no onResp call arrives to reach
		// finish().
		try {
			final Intent intent = getIntent();
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Stores the new intent so that later getIntent() calls return it rather than the intent
		// that first created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests that WeChat sends to the app are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// 19: launch mini program response
		if(resp.getType() == 19){
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraMsg = launchMiniProResp.extMsg;
            int extraCode = launchMiniProResp.errCode;
            String openId = launchMiniProResp.openId;

            // Chooses how the outcome is judged. For a matching openId only extMsg counts, so
            // extMsg "success" leads to the success path even when errCode is non-zero.
            if (TextUtils.equals(TONG_LIAN_WXMP_OPENID, launchMiniProResp.openId)) {
                Log.i("onResp_tonglian", "extraMsg ==> " + extraMsg);
                Log.i("onResp_tonglian", "extraCode ==> " + extraCode);
                Log.i("onResp_tonglian", "openId ==> " + openId);

                if (TextUtils.equals("success", extraMsg)) {
                    if (SystemInfo.isExsitMianActivity(WXEntryActivity.this, MainActivity.class)) {
                        Log.i("onResp_tonglian", "Wx event success");
                        EventBus.getDefault().post(new AlipayMiniPrgrmPayResult("0000", "支付成功"));
                    } else {
                        Log.i("onResp_tonglian", "Wx restart success");
                        Intent intent = new Intent(WXEntryActivity.this, SplashActivity.class);
                        // The flag tells SplashActivity that this launch follows a payment. The
                        // success path sends only this flag, with no result extra.
                        intent.putExtra("MainActivity_AFTER_PAYMENT", true);
                        startActivity(intent);
                    }
                } else if (TextUtils.equals("cancel  已取消支付", extraMsg)) {
                    if (SystemInfo.isExsitMianActivity(WXEntryActivity.this, MainActivity.class)) {
                        Log.i("onResp_tonglian", "Wx event cancel");
                        UiUtils.showCrouton(WXEntryActivity.this, "已取消支付");
                        EventBus.getDefault().post(new AlipayMiniPrgrmPayResult("1000", "支付取消"));
                    } else {
                        Log.i("onResp_tonglian", "Wx event cancel");
                        UiUtils.showCrouton(WXEntryActivity.this, "已取消支付");
                        startActivity(new Intent(WXEntryActivity.this, SplashActivity.class));
                    }
                } else {
                    // Failure here shows extMsg as a crouton and posts no EventBus event, unlike
                    // the errCode-based branch.
                    if (SystemInfo.isExsitMianActivity(WXEntryActivity.this, MainActivity.class)) {
                        Log.i("onResp_tonglian", "Wx event fail");
                        UiUtils.showCrouton(WXEntryActivity.this, extraMsg);
                    } else {
                        Log.i("onResp_tonglian", "Wx event fail");
                        UiUtils.showCrouton(WXEntryActivity.this, extraMsg);
                        startActivity(new Intent(WXEntryActivity.this, SplashActivity.class));
                    }
                }
            } else {
                Log.i("onResp", "extraMsg ==> " + extraMsg);
                Log.i("onResp", "extraCode ==> " + extraCode);
                Log.i("onResp", "openId ==> " + openId);
                //支付成功
                if (launchMiniProResp.errCode == 0) {

                    if (SystemInfo.isExsitMianActivity(WXEntryActivity.this, MainActivity.class)) {
                        Log.i("paypaypay", "Wx event success");
                        EventBus.getDefault().post(new AlipayMiniPrgrmPayResult("0000", "支付成功"));
                    } else {
                        Log.i("paypaypay", "Wx restart success");
                        Intent intent = new Intent(WXEntryActivity.this, SplashActivity.class);
                        intent.putExtra("MainActivity_AFTER_PAYMENT", true);
                        startActivity(intent);
                    }
                } else {

                    if (SystemInfo.isExsitMianActivity(WXEntryActivity.this, MainActivity.class)) {
                        Log.i("paypaypay", "Wx event fail");
                        // Result code "fail" separates this failure from the "0000" success and
                        // "1000" cancel codes posted elsewhere.
                        EventBus.getDefault().post(new AlipayMiniPrgrmPayResult("fail", "支付失败"));
                    } else {
                        Log.i("paypaypay", "Wx restart fail");
                        Intent intent = new Intent(WXEntryActivity.this, SplashActivity.class);
                        intent.putExtra("MainActivity_AFTER_PAYMENT", true);
                        // Adds the "fail" result beside the payment flag, so the restarted flow
                        // can tell this case from success, which sends the flag alone.
                        intent.putExtra("MainActivity_AFTER_PAYMENT_RESULT", "fail");
                        startActivity(intent);
                    }
                }
            }
            // Reached on every mini-program response, whatever the branch, after any startActivity
            // call, so this entry activity never stays on screen.
            finish();
        }
	}
}
