/*
 * First step of a contract signing flow. It prefills name and ID number from intent extras, checks
 * that both trimmed values are present and writes them as JSON into the YOU_YUN_CACHE setting. It
 * then opens YouyunSignStepFourActivity and finishes itself. The entered values leave this screen
 * only through that cache; the intent carries only the isDel flag.
 */
package com.veltanex.leyou_odp.feas.youda_module.sign_schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.YouYunContractSignParamCacheBean;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

/**
 * 灵活用工协议签约第一步：实名信息（姓名、身份证号）。签到一半时由签约信息带入；
 * 填好后存入签约缓存（YOU_YUN_CACHE），进入最后一步（银行卡、手机号、身份证照片）。
 * "isDel"：删除签约后重新签约。
 */
public class YouyunSignStepOneActivity extends BaseHttpActivity {

    /**
     * Optional prefill extras; when they are missing or empty, the fields keep whatever the layout
     * defines.
     */
    public static final String NAME_KEY = "YouyunSignStepOneActivity_NAME_PASS_KEY";
    public static final String ID_NO_KEY = "YouyunSignStepOneActivity_ID_NO_PASS_KEY";

    private EditText etName, etIdNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youyun_sign_step_one);
        setActionBarTitle("灵活用工协议签约");
        etName = (EditText) findViewById(R.id.et_name);
        etIdNo = (EditText) findViewById(R.id.et_id_no);
        if (!TextUtils.isEmpty(getIntent().getStringExtra(NAME_KEY))) {
            etName.setText(getIntent().getStringExtra(NAME_KEY));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(ID_NO_KEY))) {
            etIdNo.setText(getIntent().getStringExtra(ID_NO_KEY));
        }
        findViewById(R.id.tv_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed here, unlike on the add-card screen, so input made only of
                // spaces counts as empty.
                String name = etName.getText().toString().trim();
                String idNo = etIdNo.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    UiUtils.showCrouton(getActivity(), "请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(idNo)) {
                    UiUtils.showCrouton(getActivity(), "请填写身份证号");
                    return;
                }
                // A fresh bean is written, so whatever the cache held before is replaced rather
                // than merged with these two values.
                YouYunContractSignParamCacheBean bean = new YouYunContractSignParamCacheBean();
                bean.name = name;
                bean.idCardNo = idNo;
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_CACHE, JsonUtil.toJson(bean));
                Intent intent = new Intent(getActivity(), YouyunSignStepFourActivity.class);
                // isDel is passed on unchanged, and defaults to false when this screen was started
                // without it.
                intent.putExtra("isDel", getIntent().getBooleanExtra("isDel", false));
                startActivity(intent);
                // Finishing removes this step from the back stack, so pressing back on the next
                // step does not return here.
                finish();
            }
        });
    }
}
