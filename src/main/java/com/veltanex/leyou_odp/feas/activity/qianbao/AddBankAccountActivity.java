/*
 * Lets a user register a bank account for settlement under one of three merchant types, then
 * routes them to the verification step the server picks. On start it asks the server for existing
 * merchant info. If that info is present, the type is fixed, its form section is shown, and the
 * server-side identity fields are prefilled and locked. Otherwise the user picks a type, and the
 * picker's index decides which of three form sections is visible. The code in merchantProperty
 * ("1", "2" or "3") is the shared state that selects the visible section, the fields validated on
 * submit, the parameters sent and the phone number forwarded. Bank names arrive as String events
 * on the default EventBus, and the FINISH_PAGE string closes the page.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.CardBindFirstStepRespEntity;
import com.veltanex.leyou_odp.feas.response.GetBindInfoEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Registered on the default EventBus from onCreate until onDestroy, so posted Strings can update
 * the bank choice or close this page while it lives.
 */
public class AddBankAccountActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Event payload that onEvent treats as a close request instead of a bank name;
     * BankCardBindResultActivity posts it when its page is left.
     */
    public static final String FINISH_PAGE = "finish";
    /**
     * Extra key read from this activity's launching Intent; when that value is non-empty it is
     * copied onto the verification Intent so it travels one screen further.
     */
    public static final String INTENT_PAGE = "INTENT_PAGE";
    /**
     * Request parameter key under which merchantProperty is sent.
     */
    public static final String MERCHANT_PROPERTY = "merchantProperty";
    private TextView tvUserType;
    private LinearLayout llContentDes;
    private LinearLayout allButLay;
    private LinearLayout llGt;
    private EditText etCreditCodeGt;
    private EditText etGtName;
    private EditText etLegalNameGt;
    private EditText etLegalIdGt;
    private EditText etCardManGt;
    private EditText etIdNoGt;
    private EditText etBankCardNoGt;
    private TextView tvBankNameGt;
    private TextView etPhoneNumGt;
    private Button btnSubmit;
    private LinearLayout llGr;
    private EditText etName;
    private EditText etIdNo;
    private EditText etBankCardNo;
    private TextView tvBankNameGr;
    private EditText etPhoneNumber;
    private LinearLayout llQy;
    private EditText etLegalName;
    private EditText etLegalId;
    private EditText etQyName;
    private EditText etCreditCode;
    private EditText tvAccountNo;
    private EditText etUserName;
    private TextView tvBankName;
    private EditText etPhoneNum;
    /**
     * Index last picked in optionList, used to preselect the picker when it is opened again;
     * starts at 0, the first entry.
     */
    private int mOption1 = 0;
    /**
     * Picker entries filled in initView; their order fixes the mapping in initPickView from index
     * 0, 1, 2 to merchant codes "1", "2", "3".
     */
    private List<String> optionList = new ArrayList<>();
    private ScrollView scrollView;
    /**
     * Merchant type code set by the picker callback or by the server response; while it is still
     * empty, no case matches in onClick or requestBindCard.
     */
    private String merchantProperty = "";
    /**
     * Set in onEvent to "1" when the chosen bank name contains a specific substring and to "2"
     * otherwise; sent as the bankType parameter.
     */
    private String bankType = "";
    /**
     * Bank name from the last non-finish event; it is sent as accountBankName and every type's
     * validation requires it to be non-empty.
     */
    private String bankName = "";
    private String bankCardNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_account);
        // Registering here and unregistering in onDestroy keeps the subscription paired with the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        setActionBarTitle("添加银行账户");
        initView();
    }

    /**
     * Binds every view, starts with only the description block visible, and hides the button bar
     * and scroll area. It then fetches merchant info, whose answer decides whether the type can
     * still be chosen.
     */
    private void initView() {
        // Insertion order matters: the picker callback maps position 0 to code "1", 1 to "2" and 2
        // to "3".
        optionList.add("个体工商户");
        optionList.add("企业");
        optionList.add("个人");
        tvUserType = (TextView) findViewById(R.id.tv_user_type);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        allButLay = (LinearLayout) findViewById(R.id.all_but_lay);
        llContentDes = (LinearLayout) findViewById(R.id.ll_content_des);
        llGr = (LinearLayout) findViewById(R.id.ll_gr);
        etName = (EditText) findViewById(R.id.et_name);
        etIdNo = (EditText) findViewById(R.id.et_id_no);
        etBankCardNo = (EditText) findViewById(R.id.et_bank_card_no);
        tvBankNameGr = (TextView) findViewById(R.id.tv_bank_name_gr);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        llQy = (LinearLayout) findViewById(R.id.ll_qy);
        etQyName = (EditText) findViewById(R.id.et_qy_name);
        etCreditCode = (EditText) findViewById(R.id.et_credit_code);
        etLegalName = (EditText) findViewById(R.id.et_legal_name);
        etLegalId = (EditText) findViewById(R.id.et_legal_id);
        etUserName = (EditText) findViewById(R.id.et_user_name);
        tvAccountNo = (EditText) findViewById(R.id.tv_account_no);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        llGt = (LinearLayout) findViewById(R.id.ll_gt);
        etCreditCodeGt = (EditText) findViewById(R.id.et_credit_code_gt);
        etGtName = (EditText) findViewById(R.id.et_gt_name);
        etLegalNameGt = (EditText) findViewById(R.id.et_legal_name_gt);
        etLegalIdGt = (EditText) findViewById(R.id.et_legal_id_gt);
        etCardManGt = (EditText) findViewById(R.id.et_card_man_gt);
        etIdNoGt = (EditText) findViewById(R.id.et_id_no_gt);
        etBankCardNoGt = (EditText) findViewById(R.id.et_bank_card_no_gt);
        tvBankNameGt = (TextView) findViewById(R.id.tv_bank_name_gt);
        etPhoneNumGt = (TextView) findViewById(R.id.et_phone_num_gt);
        btnSubmit = (Button) findViewById(R.id.btn_submit);


        // All three bank-name labels open the same bank search screen, so bank choice works the
        // same whichever section is visible.
        tvBankNameGt.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvBankName.setOnClickListener(this);
        tvBankNameGr.setOnClickListener(this);
        tvUserType.setOnClickListener(this);

        // Initial state before any type is known: no form section is shown, and the scroll view
        // stays hidden until requestMerchantInfo succeeds.
        llContentDes.setVisibility(View.VISIBLE);
        llGt.setVisibility(View.GONE);
        llGr.setVisibility(View.GONE);
        llQy.setVisibility(View.GONE);
        allButLay.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        // true shows the progress indicator while the lookup runs; both callbacks hide it again.
        requestMerchantInfo(true);
    }

    /**
     * Builds a fresh single-column picker on each tap of the type label, preselected at mOption1.
     * Its callback stores the new index, hides the description, shows the button bar and exactly
     * one matching section, and sets merchantProperty.
     */
    private void initPickView() {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvUserType.setText(optionList.get(options1));
                //返回的分别是三个级别的选中位置
                mOption1 = options1;
                llContentDes.setVisibility(View.GONE);
                allButLay.setVisibility(View.VISIBLE);
                // Example: picking the second entry gives options1 = 1, so only llQy becomes
                // visible and merchantProperty becomes "2".
                if (options1 == 0) {
                    llGt.setVisibility(View.VISIBLE);
                    llGr.setVisibility(View.GONE);
                    llQy.setVisibility(View.GONE);
                    merchantProperty = "1";
                }
                if (options1 == 1) {
                    llGt.setVisibility(View.GONE);
                    llGr.setVisibility(View.GONE);
                    llQy.setVisibility(View.VISIBLE);
                    merchantProperty = "2";
                }
                if (options1 == 2) {
                    llGt.setVisibility(View.GONE);
                    llGr.setVisibility(View.VISIBLE);
                    llQy.setVisibility(View.GONE);
                    merchantProperty = "3";
                }
            }
        }).build();
        pvOptions.setSelectOptions(mOption1);
        pvOptions.setTitleText("请选择");
        pvOptions.setPicker(optionList);
        pvOptions.show();
    }

    /**
     * Sends the bind request with the shared fields plus those of the section that matches
     * merchantProperty. Only that section's views are read, so text typed into a section hidden
     * after a type switch is not sent.
     */
    private void requestBindCard() {
        setProgressShown(true);
        HashMap<String, String> params = new HashMap<>();
        // The member code is the user name stored in preferences, or an empty string when none is
        // saved.
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        //会员类型
        params.put(MERCHANT_PROPERTY, merchantProperty);
        params.put("bankType", bankType);
        params.put("accountBankName", bankName);
        // The certificate type is sent as "1" for every merchant type.
        params.put("certificateType", "1");
        if (TextUtils.equals(merchantProperty, "1")) {
            params.put("companyName", etGtName.getText().toString());
            params.put("unifiedSocialCreditCode", etCreditCodeGt.getText().toString());
            params.put("operatorsName", etLegalNameGt.getText().toString());
            params.put("operatorsCode", etLegalIdGt.getText().toString());
            params.put("accountNumber", etBankCardNoGt.getText().toString());
            params.put("phoneNumber", etPhoneNumGt.getText().toString());
            params.put("cardHolder", etCardManGt.getText().toString());
            params.put("certificateNumber", etIdNoGt.getText().toString());
        }
        // The enterprise type uses the legalPerson* and accountName keys, not the operators* and
        // cardHolder keys of type "1".
        if (TextUtils.equals(merchantProperty, "2")) {
            params.put("companyName", etQyName.getText().toString());
            params.put("unifiedSocialCreditCode", etCreditCode.getText().toString());
            params.put("legalPersonName", etLegalName.getText().toString());
            params.put("legalPersonCode", etLegalId.getText().toString());
            params.put("accountName", etUserName.getText().toString());
            params.put("accountNumber", tvAccountNo.getText().toString());
            params.put("phoneNumber", etPhoneNum.getText().toString());

        }
        // The personal type sends only account, phone, holder and certificate number on top of the
        // shared fields.
        if (TextUtils.equals(merchantProperty, "3")) {
            params.put("accountNumber", etBankCardNo.getText().toString());
            params.put("phoneNumber", etPhoneNumber.getText().toString());
            params.put("cardHolder", etName.getText().toString());
            params.put("certificateNumber", etIdNo.getText().toString());

        }
        API.ApiBindCard apiBindCard = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBindCard.class);
        Call<CardBindFirstStepRespEntity> call = apiBindCard.getCall(params);

        // The callback runs when the request completes; progress is hidden on both success and
        // failure before anything else happens.
        call.enqueue(new MyRetrfitCallback<CardBindFirstStepRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CardBindFirstStepRespEntity response) {
                setProgressShown(false);
                //状态为1跳转到银联认证界面，为0跳转到微额验证界面
                if (TextUtils.equals(response.data.status, "1")) {
                    Intent intent = new Intent(mContext, UnionPayAuthentification.class);
                    intent.putExtra("bank_id", response.data.id);
                    intent.putExtra("merchantId", response.data.merchantId);
                    // The page extra is forwarded only when this page received a non-empty value,
                    // so an absent one stays absent downstream.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_PAGE))) {
                        intent.putExtra(INTENT_PAGE, getIntent().getStringExtra(INTENT_PAGE));
                    }
                    // The phone extra comes from the phone field of the section matching
                    // merchantProperty; if no code matches, no phone extra is added.
                    if (TextUtils.equals(merchantProperty, "1")) {
                        intent.putExtra("phone", etPhoneNumGt.getText().toString());
                    }
                    if (TextUtils.equals(merchantProperty, "2")) {
                        intent.putExtra("phone", etPhoneNum.getText().toString());
                    }
                    if (TextUtils.equals(merchantProperty, "3")) {
                        intent.putExtra("phone", etPhoneNumber.getText().toString());
                    }
                    startActivity(intent);
                } else if (TextUtils.equals(response.data.status, "0")) {
                    Intent intent = new Intent(mContext, MicroAmountAuthActivity.class);
                    intent.putExtra("bank_id", response.data.id);
                    intent.putExtra("merchantId", response.data.merchantId);
                    // Same forwarding rule as the union-pay branch: copied only when non-empty.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_PAGE))) {
                        intent.putExtra(INTENT_PAGE, getIntent().getStringExtra(INTENT_PAGE));
                    }
                    if (TextUtils.equals(merchantProperty, "1")) {
                        intent.putExtra("phone", etPhoneNumGt.getText().toString());
                    }
                    if (TextUtils.equals(merchantProperty, "2")) {
                        intent.putExtra("phone", etPhoneNum.getText().toString());
                    }
                    if (TextUtils.equals(merchantProperty, "3")) {
                        intent.putExtra("phone", etPhoneNumber.getText().toString());
                    }
                    intent.putExtra("card_no",bankCardNo);
                    startActivity(intent);

                } else {
                    //其他状态跳转到结果界面，显示返回的信息
                    BankCardBindResultActivity.startSelf((Activity) mContext, BankCardBindResultActivity.RESULT_SUCCESS, response.message);
                }

            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                // On failure the error text is shown as a crouton and the form keeps its input, so
                // the user can submit again.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }

    /**
     * Looks up existing merchant info for the stored user. Non-null data means the type is already
     * fixed: the picker is disabled, merchantProperty is taken from the server, and the matching
     * section is shown with its identity fields filled and locked, leaving only account, bank and
     * phone fields editable. Null data keeps the picker enabled for a first-time choice.
     */
    private void requestMerchantInfo(boolean show) {
        setProgressShown(show);
        HashMap<String, String> params = new HashMap<>();
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        API.ApiBankCusInfo apiBankCusInfo = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBankCusInfo.class);
        Call<GetBindInfoEntity> call = apiBankCusInfo.getCall(params);

        call.enqueue(new MyRetrfitCallback<GetBindInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GetBindInfoEntity response) {
                setProgressShown(false);
                // The scroll area becomes visible only on success; after a failure it stays
                // hidden.
                scrollView.setVisibility(View.VISIBLE);
                if (response.data != null) {
                    //禁止选择
                    tvUserType.setEnabled(false);
                    llContentDes.setVisibility(View.GONE);
                    allButLay.setVisibility(View.VISIBLE);
                    // The server's code replaces any earlier picker choice, so validation and
                    // request building in onClick and requestBindCard follow the stored type.
                    merchantProperty = response.data.merchantProperty;
                    switch (response.data.merchantProperty) {
                        case "1":
                            tvUserType.setText("个体工商户");
                            llGt.setVisibility(View.VISIBLE);
                            llGr.setVisibility(View.GONE);
                            llQy.setVisibility(View.GONE);
                            etGtName.setEnabled(false);
                            etCreditCodeGt.setEnabled(false);
                            etLegalNameGt.setEnabled(false);
                            etLegalIdGt.setEnabled(false);
                            etCardManGt.setEnabled(false);
                            etIdNoGt.setEnabled(false);


                            // For type "1", merchantName and merchantCode fill the operator name
                            // and ID fields, and the merchantTiedCard* values fill the card holder
                            // and ID number fields.
                            etGtName.setText(response.data.companyName);
                            etCreditCodeGt.setText(response.data.unifiedSocialCreditCode);
                            etLegalNameGt.setText(response.data.merchantName);
                            etLegalIdGt.setText(response.data.merchantCode);
                            etCardManGt.setText(response.data.merchantTiedCardName);
                            etIdNoGt.setText(response.data.merchantTiedCardCode);
                            break;
                        case "2":
                            tvUserType.setText("企业");
                            llGt.setVisibility(View.GONE);
                            llGr.setVisibility(View.GONE);
                            llQy.setVisibility(View.VISIBLE);
                            etQyName.setEnabled(false);
                            etCreditCode.setEnabled(false);
                            etLegalName.setEnabled(false);
                            etLegalId.setEnabled(false);

                            // For the enterprise type, merchantName and merchantCode fill the
                            // legal person fields; the account name and number remain for the user
                            // to enter.
                            etQyName.setText(response.data.companyName);
                            etCreditCode.setText(response.data.unifiedSocialCreditCode);
                            etLegalName.setText(response.data.merchantName);
                            etLegalId.setText(response.data.merchantCode);
                            break;
                        case "3":
                            tvUserType.setText("个人");
                            llGt.setVisibility(View.GONE);
                            llGr.setVisibility(View.VISIBLE);
                            llQy.setVisibility(View.GONE);
                            etName.setEnabled(false);
                            etIdNo.setEnabled(false);

                            // For the personal type only the holder name and ID number are
                            // prefilled and locked; the card number and phone stay editable.
                            etName.setText(response.data.merchantName);
                            etIdNo.setText(response.data.merchantCode);
                            break;
                        // An unrecognised code leaves all three sections hidden while the button
                        // bar is shown, and merchantProperty keeps that code.
                        default:
                            break;
                    }
                } else {
                    tvUserType.setEnabled(true);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }

    /**
     * Receives every String posted to the default EventBus while registered. FINISH_PAGE closes
     * the page. Any other string is taken as the chosen bank name and written to all three
     * sections' bank labels, so the choice survives a type switch.
     */
    @Subscribe
    public void onEvent(String bank) {


        if (TextUtils.equals(bank, FINISH_PAGE)) {
            finish();
        } else {
            tvBankName.setText(bank);
            tvBankNameGr.setText(bank);
            tvBankNameGt.setText(bank);
            bankName = bank;
            // Example: a bank name containing the substring gives bankType "1"; any other name
            // gives "2".
            if (bank.contains("平安")) {
                bankType = "1";
            } else {
                bankType = "2";
            }
        }


    }

    /**
     * Routes taps from the type label, the three bank labels and the submit button, which are the
     * only views given this listener in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_type:
                initPickView();
                break;
            case R.id.tv_bank_name:
            case R.id.tv_bank_name_gr:
            case R.id.tv_bank_name_gt:
                startActivity(new Intent(this, SearchBankActivity.class));
                break;
            case R.id.btn_submit:

                // Each type checks its required account, phone and bank fields in a fixed order
                // and stops at the first empty one with its message, so requestBindCard runs only
                // after all checks for that type pass.
                switch (merchantProperty) {
                    case "1":
                        if (TextUtils.isEmpty(etBankCardNoGt.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入银行卡号");
                            return;
                        }
                        if (TextUtils.isEmpty(etPhoneNumGt.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入预留手机号");
                            return;
                        }
                        if (TextUtils.isEmpty(bankName)) {
                            UiUtils.showCrouton(this, "请选择银行卡名称");
                            return;
                        }

                        break;
                    case "2":
                        if (TextUtils.isEmpty(etUserName.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入账户户名");
                            return;
                        }
                        if (TextUtils.isEmpty(tvAccountNo.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入账户账号");
                            return;
                        }
                        if (TextUtils.isEmpty(bankName)) {
                            UiUtils.showCrouton(this, "请选择银行卡名称");
                            return;
                        }
                        if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入预留手机号");
                            return;
                        }
                        break;
                    case "3":
                        if (TextUtils.isEmpty(etBankCardNo.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入银行卡号");
                            return;
                        }
                        if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                            UiUtils.showCrouton(this, "请输入预留手机号");
                            return;
                        }
                        if (TextUtils.isEmpty(bankName)) {
                            UiUtils.showCrouton(this, "请选择银行卡名称");
                            return;
                        }

                        break;
                    // With no type set or an unknown code, no check runs and the request goes out
                    // with the shared fields only.
                    default:
                        break;
                }
                requestBindCard();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, and keeping a reference to, the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
