/*
 * Receives the return from an Alipay mini program payment as a data URI and reads its code and
 * errmsg query parameters. If MainActivity is still present, the result is posted on the default
 * EventBus as an AlipayMiniPrgrmPayResult. Otherwise the app is restarted at SplashActivity with
 * the MainActivity_AFTER_PAYMENT extra. Either way this screen then finishes itself.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.MainActivity;
import com.veltanex.leyou_odp.feas.activity.SplashActivity;
import com.veltanex.leyou_odp.feas.tools.SystemInfo;
import com.veltanex.leyou_odp.feas.zxpay.bean.AlipayMiniPrgrmPayResult;

import org.greenrobot.eventbus.EventBus;

public class AlipayMiniProgramCallbackTongLianActivity extends BaseHttpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_mini_prgrm_result_layout);
        showMsg();
    }

    private void showMsg() {
        if ( getIntent() != null) {
            try{
                Uri uri = getIntent().getData();
                uri.toString();
                String errCode = uri.getQueryParameter("code");
                String errStr = uri.getQueryParameter("errmsg");
                Log.i("showMsg","支付结果 == 》errCode = " + errCode + " ---- errStr = " + errStr + "\n 支付状态 ---》"+ errCode);

                //支付完成后调起支付页面，支付页面存在返回上层页面，不存在返回主页
                boolean isExist = SystemInfo.isExsitMianActivity(AlipayMiniProgramCallbackTongLianActivity.this, MainActivity.class);
                if (isExist){
                    // A "cancel" code is rewritten to "1000" before posting, so subscribers see a
                    // numeric code; other codes, including null, pass through unchanged.
                    if ( TextUtils.equals(errCode,"cancel")){
                        errCode = "1000";
                    }
                    EventBus.getDefault().post(new AlipayMiniPrgrmPayResult(errCode,errStr));
                    Log.i("paypaypay", "Ali event");

                }else{
                    Log.i("paypaypay", "Ali restart");
                    // The restart path carries no code or message, only the flag marking that the
                    // launch follows a payment.
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    intent.putExtra("MainActivity_AFTER_PAYMENT",true);//從支付界面到支付完成
                    startActivity(intent);
                }

                finish();
            }catch(Exception e) {
            }
        }
    }
}
