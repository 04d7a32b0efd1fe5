/*
 * Collects a person's name and ID number and checks that neither is empty. It then submits both
 * with the stored wallet user id for real-name verification. On success it opens the wallet screen
 * and closes itself; on failure it shows the message and keeps the form for another try.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class TongLianPersonalRealnameRecgActivity extends BaseHttpActivity {

    private EditText etName;
    private EditText etIdNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_personal_realname_recg);
        setActionBarTitle("实名认证");

        etName = (EditText) findViewById(R.id.et_personal_name);
        etIdNo = (EditText) findViewById(R.id.et_personal_id_no);

        findViewById(R.id.tv_confirm_recg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, and the text is sent as typed, without trimming. A
                // field holding just spaces therefore passes both checks.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(etIdNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请输入身份证号");
                    return;
                }
                //发起实名认证申请
                requestPersonalRlnmRecg();
            }
        });
    }

    private void requestPersonalRlnmRecg() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The wallet user id is read from preferences. If none was ever saved, the default passed
        // here is sent instead.
        params.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        params.put("name", etName.getText().toString());
        params.put("identityNo", etIdNo.getText().toString());
        // platSource is a fixed value sent with every request from this screen.
        params.put("platSource", "cola");

        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiTongLianPersonalRealNameRecg.class)
                .getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                // The response body is not inspected; any call that reaches onApiSuccess counts as
                // verified.
                setProgressShown(false);
                //认证成功后进入通联钱包页面
                Intent intent = new Intent(getActivity(), TongLianWalletActivity.class);
                startActivity(intent);
                // Finishing removes the form from the back stack, so going back from the wallet
                // does not return here.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // The entered name and ID number stay in the fields, so the user can correct them
                // and tap confirm again.
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }
}
