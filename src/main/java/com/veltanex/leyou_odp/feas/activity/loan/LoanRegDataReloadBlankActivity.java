/*
 * Acts as a blank pass-through screen: it fetches the user's registration data by stored user name
 * and forwards it to YinQiTongRegActivity.
 */
package com.veltanex.leyou_odp.feas.activity.loan;

import android.content.Intent;
import android.os.Bundle;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YqtUserDataRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class LoanRegDataReloadBlankActivity extends BaseHttpActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_reg_data_reload_blank);
        //进入界面立即进行请求 并跳转 销毁此界面
        setProgressShown(true);
        Map<String,String>param=new HashMap<>();
        param.put("cst3rdErpId",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYqtQueryRegData.class).getCall(param).enqueue(new MyRetrfitCallback<YqtUserDataRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YqtUserDataRespEntity response) {
                setProgressShown(false);
                Intent intent=new Intent(LoanRegDataReloadBlankActivity.this,YinQiTongRegActivity.class);
                // The yqtUser object from the response is sent under the "passData" extra key.
                intent.putExtra("passData",response.data.yqtUser);
                startActivity(intent);
                // Calling finish() after startActivity drops this blank screen from the back
                // stack, so pressing Back on the registration screen does not return here.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // On failure no navigation happens; the activity stays open, showing only the
                // message over its blank layout.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(),message);
            }
        });

    }
}
