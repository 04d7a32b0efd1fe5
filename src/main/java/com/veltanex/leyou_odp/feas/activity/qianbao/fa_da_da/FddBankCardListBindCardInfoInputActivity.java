/*
 * Takes a cardholder's name and ID number, sends them with the current account number to the same
 * card-bind endpoint the account-opening form uses, and on success opens H5ActivityFaDaDaBindCard
 * with the returned URL. onCreate links the two fields to the submit button's enabled state.
 * onClick validates the fields and calls requestSubmitAll, and its callback either saves the
 * returned IDs and leaves for the H5 page or shows the server or network error. Apart from the
 * layout, title and target page, the flow matches FddAccountOpenBindCardInfoInputActivity.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.listener.EditStatusListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaCertificateUrlRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class FddBankCardListBindCardInfoInputActivity extends BaseHttpActivity implements View.OnClickListener {

    private EditText etName, etIdNum;
    private TextView tvSubmit;
    private TextView tvErrorTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the bind-card layout, which must provide tv_type, et_name, et_id_num,
        // tv_error_tip and tv_submit for the lookups below.
        setContentView(R.layout.activity_fdd_bind_card_info_input);
        setActionBarTitle("绑定银行卡");
        ((TextView) findViewById(R.id.tv_type)).setText("请输入持卡人信息");
        etName = (EditText) findViewById(R.id.et_name);
        etIdNum = (EditText) findViewById(R.id.et_id_num);
        tvErrorTip = (TextView) findViewById(R.id.tv_error_tip);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvErrorTip.setVisibility(View.INVISIBLE);
        tvSubmit.setOnClickListener(this);

        // Every field passed here counts toward the watcher's state; the callback below turns its
        // isNotNull flag into the button style.
        new EditStatusListener.textChangeListener(tvSubmit)
                .addAllEditText(etName, etIdNum);
        EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
            @Override
            public void textChange(boolean isNotNull) {
                // The drawable and enabled state change together, so a disabled button always
                // looks inactive.
                if (isNotNull) {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                    tvSubmit.setEnabled(true);
                } else {
                    tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                    tvSubmit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Checks run name first, then ID number, and stop at the first empty field with
                // one banner.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写操作人姓名");
                    return;
                }
                if (TextUtils.isEmpty(etIdNum.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写操作人身份证号码");
                    return;
                }
                requestSubmitAll();
                break;
        }
    }

    private void requestSubmitAll() {
        setProgressShown(true);
        Map<String, String> mParam = new HashMap<>();
        mParam.put("name", etName.getText().toString());
        mParam.put("identNo", etIdNum.getText().toString());
        // The request map carries name, identNo and customerNo, all taken as typed, without
        // trimming.
        mParam.put("customerNo", AppContext.getInstance().getColaNum());
        Call<FaDaDaCertificateUrlRespEntity> apkCall =
                RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiFaDaDaCardBind.class).getCall(mParam);
        apkCall.enqueue(new MyRetrfitCallback<FaDaDaCertificateUrlRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FaDaDaCertificateUrlRespEntity response) {
                // Cleared on both outcomes so the progress indicator never lingers after a reply.
                setProgressShown(false);
                // Both IDs are written before startActivity, so they are stored by the time the H5
                // page opens.
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.FA_DA_DA_PERSON_REC_ID, response.data.fddPersonAuthId);
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.FA_DA_DA_CUS_ID, response.data.customerId);
                Intent intent = new Intent(getActivity(), H5ActivityFaDaDaBindCard.class);
                intent.putExtra("url", response.data.url);
                intent.putExtra("H5Activity_TITLE_KEY", "绑定银行卡");
                startActivity(intent);
                // Finishing here means returning from the H5 page lands on the screen below this
                // form.
                FddBankCardListBindCardInfoInputActivity.this.finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

}
