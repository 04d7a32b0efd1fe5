/*
 * Collects a cardholder's name, card number, ID number, phone and bank name, checks that each is
 * filled in, asks the user to confirm, then posts the five values to the card-bind API and closes
 * on success. The bank name is not typed. Tapping it opens YeyunSearchBankActivity, which posts a
 * BankNameSelectEvent on the default EventBus, and onEvent writes that name into tvBankName. The
 * subscription runs from registration in onCreate to unregistration in onDestroy. ButterKnife.bind
 * fills the fields and sends both click targets to onViewClicked.
 */
package com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * @描述: 添加银行卡
 */
public class YeyunAddBankCardActivity extends BaseHttpActivity {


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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // Registered before the bank search screen can be opened, so a selection made there is
        // delivered to this screen.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setActionBarTitle("添加银行卡");
    }

    /**
     * Runs when the bank search screen reports a choice; the label then no longer shows the
     * placeholder, which lets submit pass its first check.
     */
    @Subscribe
    public void onEvent(YeyunSearchBankActivity.BankNameSelectEvent event) {
        tvBankName.setText(event.bankName);
    }

    @OnClick({R.id.tv_bank_name, R.id.tv_bank_card_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bank_name:
                Intent intent = new Intent(this,YeyunSearchBankActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_bank_card_submit:
                // If the bank label still shows its placeholder (Choose bank card), no bank has
                // been picked. The checks run in this order, and only the first missing field is
                // reported before returning.
                if (TextUtils.equals("选择银行卡",tvBankName.getText().toString())) {

                    UiUtils.showCrouton(getActivity(),"请选择开户行");
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(),"请填写持卡人");
                    return;
                }
                if (TextUtils.isEmpty(etBankCardNo.getText().toString())) {

                    UiUtils.showCrouton(getActivity(),"请填写银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(etShenfenCardNo.getText().toString())) {

                    UiUtils.showCrouton(getActivity(),"请填写身份证号");
                    return;
                }
                if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {

                    UiUtils.showCrouton(getActivity(),"请填写手机号");
                    return;
                }
                // Nothing is sent unless the user taps Continue, the right button; the left button
                // (Go edit) only closes the dialog so the fields can be corrected.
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
            default:
                break;
        }
    }

    /**
     * Sends the form as a map of five string parameters; the values are read when the request is
     * built, after the user confirms.
     */
    private void requestCardBind() {

        // The progress indicator is hidden again in both callbacks, so it never stays up after
        // either outcome.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bankAccount",etBankCardNo.getText().toString());
        map.put("bankName",tvBankName.getText().toString());
        map.put("cellPhone",etPhoneNum.getText().toString());
        map.put("customerName",etName.getText().toString());
        map.put("idCard",etShenfenCardNo.getText().toString());
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiYeyunCardBind itemsList = retrofit.create(API.ApiYeyunCardBind.class);
        Call<BaseEntity> call = itemsList.getCall(map);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "添加成功");
                // Returns to the previous screen; a caller such as YeyunMyBankCardActivity reloads
                // its list in onResume, so the new card will show there.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String failureMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), failureMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
