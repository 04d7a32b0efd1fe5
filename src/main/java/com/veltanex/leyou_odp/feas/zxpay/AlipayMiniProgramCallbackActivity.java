/*
 * Screen the payment flow returns to through a URI whose errCode and errStr query parameters carry
 * the result. If MainActivity is already running, the result is posted on the default EventBus as
 * AlipayMiniPrgrmPayResult for subscribers. Otherwise the app is relaunched through SplashActivity
 * with a post-payment extra. On either path this screen then finishes itself.
 */
package com.veltanex.leyou_odp.feas.zxpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.MainActivity;
import com.veltanex.leyou_odp.feas.activity.SplashActivity;
import com.veltanex.leyou_odp.feas.tools.SystemInfo;
import com.veltanex.leyou_odp.feas.zxpay.bean.AlipayMiniPrgrmPayResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功后支付宝小程序会回调此页面 用于启动App
 */
public class AlipayMiniProgramCallbackActivity extends BaseHttpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_mini_prgrm_result_layout);
        showMsg();
    }

    /**
     * The empty catch swallows any exception. Because finish sits inside the try, a throw, such as
     * from an Intent without data, leaves this screen open.
     */
    private void showMsg() {
        if (getIntent() != null) {
            try {
                Uri uri = getIntent().getData();
                String uriStr = uri.toString();
                // Missing query parameters come back as null and are passed on unchanged.
                String errCode = uri.getQueryParameter("errCode");
                String errStr = uri.getQueryParameter("errStr");
                String msg = "支付结果 == 》errCode = " + errCode + " ---- errStr = " +
                        errStr + "\n 支付状态 ---》" + errCode;
                Log.i("showMsg", msg);
                if (SystemInfo.isExsitMianActivity(AlipayMiniProgramCallbackActivity.this, MainActivity.class)) {
                    EventBus.getDefault().post(new AlipayMiniPrgrmPayResult(errCode,errStr));
                    Log.i("paypaypay", "Ali event");
                } else {
                    Log.i("paypaypay", "Ali restart");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    // The extra is set to true under this key so that the splash flow can tell
                    // this start follows a payment.
                    intent.putExtra("MainActivity_AFTER_PAYMENT", true);
                    startActivity(intent);
                }
                finish();
            } catch (Exception e) {
            }
        }
    }
}
