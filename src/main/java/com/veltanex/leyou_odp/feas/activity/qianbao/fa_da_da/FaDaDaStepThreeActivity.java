/*
 * Shows the bank card binding step of account opening. Its button opens
 * FddAccountOpenBindCardInfoInputActivity and finishes this screen, so Back does not return here.
 * requestGoToBindCard is a second route: it asks the server for a URL and opens it in
 * H5ActivityFaDaDa.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CompanyCertificateRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class FaDaDaStepThreeActivity extends BaseHttpActivity {
    private ImageView ivBindCardStatus;
    private TextView tvInfoContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_da_da_bank_card_bind);
        setActionBarTitle("开户流程");

        initUI();
    }

    private void initUI() {
        ivBindCardStatus = (ImageView) findViewById(R.id.iv_bind_card_status);
        tvInfoContent = (TextView) findViewById(R.id.tv_info_content);


        findViewById(R.id.tv_go_to_bind_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FddAccountOpenBindCardInfoInputActivity.class);
                startActivity(intent);
                // Finishing after starting the next screen removes this step from the back stack.
                finish();
            }
        });
    }

    /**
     * Sends customerNo and companyName, read from the USER_NAME and LOGIN_NAME preferences; each
     * defaults to an empty string if it was never stored. On failure the user stays on this screen
     * and sees the message.
     */
    private void requestGoToBindCard() {
        setProgressShown(true);
        Map<String, String> itemParams = new HashMap<>();
        itemParams.put("customerNo", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        itemParams.put("companyName", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LOGIN_NAME, ""));

        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiGoToBindCard.class).getCall(itemParams)
                .enqueue(new MyRetrfitCallback<CompanyCertificateRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(CompanyCertificateRespEntity response) {
                setProgressShown(false);
                Intent intent = new Intent(getActivity(), H5ActivityFaDaDa.class);
                intent.putExtra("url", response.data.url);
                // Passes a step marker and a title as extras under fixed keys, then finishes so
                // the web screen replaces this one.
                intent.putExtra("H5ActivityFaDaDa_STEP_KEY", "H5ActivityFaDaDa_STEP_2");
                intent.putExtra("H5Activity_TITLE_KEY", "开户流程");
                startActivity(intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }
}
