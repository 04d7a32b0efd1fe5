/*
 * Collects the cardholder name, card number, ID number, phone and bank, checks that each is filled
 * in, and after a confirmation dialog sends a bind request. On success the screen closes. The bank
 * is chosen on YeyunSearchBankActivity and comes back as a BankNameSelectEvent over EventBus, so
 * the activity registers in onCreate and unregisters in onDestroy. The state of the agreement
 * checkbox is copied into blCheckBox, which gates submission. ButterKnife fills the view fields
 * and routes clicks to onViewClicked.
 */
package com.veltanex.leyou_odp.feas.activity.send_fee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket.YeyunSearchBankActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeliveryServeFeeBindCardActivity extends BaseHttpActivity {
    @BindView(R.id.et_name)
    ContainsEmojiEditText etName;
    @BindView(R.id.et_bank_card_no)
    ContainsEmojiEditText etBankCardNo;
    @BindView(R.id.et_shenfen_card_no)
    ContainsEmojiEditText etShenfenCardNo;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.et_phone_num)
    ContainsEmojiEditText etPhoneNum;
    @BindView(R.id.tv_bank_card_submit)
    TextView tvBankCardSubmit;
    @BindView(R.id.et_cashout_password)
    EditText etCashoutPassword;
    @BindView(R.id.et_cashout_password_again)
    EditText etCashoutPasswordAgain;
    @BindView(R.id.tv_input_same_error)
    TextView tvInputSameError;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_xieyi_content)
    TextView tvXieyiContent;

    /**
     * Starts false, so every submit is rejected until the user ticks the agreement box.
     */
    private boolean blCheckBox = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_serve_fee_bind_card);
        // This registration is paired with the unregister in onDestroy. Because the activity stays
        // alive under the search screen, a bank selected there still reaches onEvent.
        EventBus.getDefault().register(this);
        setActionBarTitle("绑定银行卡");
        // Must run before any annotated field is used, such as cbAgree below.
        ButterKnife.bind(this);
        // Hides the cash-out password section; requestCardBind never reads its fields.
        findViewById(R.id.ll_cashout_password).setVisibility(View.GONE);
        //设置选中监听
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                blCheckBox = isChecked;
            }
        });
    }

    /**
     * Replaces the placeholder with the selected bank name and switches to the normal text color.
     * From then on the text passes the placeholder check and is sent as "bankName".
     */
    @Subscribe
    public void onEvent(YeyunSearchBankActivity.BankNameSelectEvent event) {
        tvBankName.setText(event.bankName);
        tvBankName.setTextColor(getResources().getColor(R.color.comment_text_color));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives clicks from the three views bound with listeners and branches on their ids.
     */
    @OnClick({R.id.tv_bank_card_submit, R.id.tv_bank_name, R.id.tv_xieyi_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bank_name:
                //跳到搜索银行页
                startActivity(new Intent(this, YeyunSearchBankActivity.class));
                break;
            case R.id.tv_bank_card_submit:
                // 同意耶云服务确认
                if (!blCheckBox) {
                    UiUtils.showCrouton(getActivity(), "请阅读并同意耶云服务协议");
                    return;
                }
                // The bank counts as not chosen while the label still reads the placeholder
                // "选择银行卡".
                if (TextUtils.equals("选择银行卡", tvBankName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请选择开户行");
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写持卡人");
                    return;
                }
                if (TextUtils.isEmpty(etBankCardNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写手机号");
                    return;
                }
                if (TextUtils.isEmpty(etShenfenCardNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写身份证号");
                    return;
                }
                // "继续" sends the bind request; "去修改" runs an empty callback and leaves the form as
                // it is.
                UiUtils.showDialogTwoBtnCallBack(this, "请保证信息填写正确，以免耽误您提现", "继续", "去修改", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                    @Override
                    public void rightClickListener() {
                        requestCardBind();
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
                break;
            case R.id.tv_xieyi_content:
                //展示耶云签约协议
                Intent intent = new Intent(DeliveryServeFeeBindCardActivity.this, PDFDatabaseActivity.class);
                intent.putExtra("pdf_filepath", "asset_file");
                intent.putExtra("PDFDatabaseActivityTitle", "服务协议");
                intent.putExtra("asset_file_path", "yeyun.pdf");
                UiUtils.startActivity(this, intent);
                break;
        }
    }

    /**
     * 绑定银行卡
     */
    private void requestCardBind() {
        // Builds the parameters from the current field texts. The uid comes from stored settings
        // and defaults to "" when no value is saved. On success it shows "添加成功" and calls
        // finish(), which returns to the card list, and that list reloads in onResume. On failure
        // the form stays filled in so the user can correct it.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("name", etName.getText().toString());
        map.put("idCard", etShenfenCardNo.getText().toString());
        map.put("bankCardNum", etBankCardNo.getText().toString());
        map.put("bankName", tvBankName.getText().toString());
        map.put("uid", PreferenceSettings.getSettingString(this,PreferenceSettings.SettingsField.PLT_USER_ID,""));
        map.put("mobile", etPhoneNum.getText().toString());

        API.ApiYeyunCardBind apiYeyunCardBind = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunCardBind.class);
        apiYeyunCardBind.getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "添加成功");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }
}
