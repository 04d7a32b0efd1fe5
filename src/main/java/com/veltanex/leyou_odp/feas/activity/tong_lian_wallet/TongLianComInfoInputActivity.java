/*
 * Collects a company's registration details, its legal representative and a settlement bank
 * account, checks that the needed fields are filled, and submits them as one form map through a
 * Retrofit API. A spinner switches between old-style license fields (license number, organization
 * code, tax number) and the single unified credit code field by setting the shared type field,
 * which both the checks and the request read. A stored preference decides whether the user counts
 * as whitelisted, and that flag picks which bank fields are shown, required and sent. Bank and
 * branch names are not typed: the click handlers open a selection screen, and the picks come back
 * through EventBus onEvent methods, the branch pick also setting payNo. The activity registers
 * with the default bus in onCreate and unregisters in onDestroy.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianAccountOpenBankNameRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianAccountOpenBranchBankNameRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCompanyAccountInfoSubRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 企业信息录入界面（企业工商信息提交录入接口），该接口用于提交向通联提交企业注册信息以及打款认证信息。
 */

public class TongLianComInfoInputActivity extends BaseHttpActivity {

    private Spinner spType;
    private EditText etCompanyName, etUnionCodeCom, etBizLiscenseNo, etOrgNo, etTaxNo, etLegalPersonName;
    private EditText etLegalPersonId, etLegalPersonPhone, etAccountName, etAccountNo, etBankCardNo;
    private TextView tvChooseBankName, tvBankNetworkName;
    /**
     * Spinner labels, looked up by the selected position to decide the license type.
     */
    private String[] array;
    /**
     * type starts as "new" to match the initial visibility set in onCreate; payNo stays null until
     * a branch event sets it and is sent as unionBank.
     */
    private String type = "new", payNo;
    /**
     * Read from the intent extra under BIZ_ID_KEY; if a caller leaves it out, this is null and
     * goes into the request map as null.
     */
    private String bizUserId;
    /**
     * Extra key callers use to pass the bizUserId into this screen.
     */
    public static final String BIZ_ID_KEY = "TongLianComInfoInput_BIZ_ID_KEY";
    private boolean isInWhiteNameList = false;// 系统设置 是否是白名单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_com_info_input);
        // Registration stays in place while the selection screen is on top, so the bank and branch
        // events still reach this activity while it is in the background.
        EventBus.getDefault().register(this);
        setActionBarTitle("设置企业信息");
        bizUserId = getIntent().getStringExtra(BIZ_ID_KEY);
        //判断是否是白名单
        String isPrivate = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_PRIVATE, "");
        // Only the stored value "1" makes the user non-whitelisted; any other value, including the
        // "" default when nothing is stored, counts as whitelisted. Example: "1" gives false, so
        // account name, account number, bank and branch become required and accountType "1" is
        // sent; "" gives true, so only the legal person's bank card number is required.
        if (TextUtils.equals("1", isPrivate)) isInWhiteNameList = false;
        else isInWhiteNameList = true;

        // The position lookup in onItemSelected relies on the spinner listing these same entries
        // in the same order.
        array = getResources().getStringArray(R.array.spinner_data);
        spType = (Spinner) findViewById(R.id.sp_type);

        etCompanyName = (EditText) findViewById(R.id.et_company_name);
        etUnionCodeCom = (EditText) findViewById(R.id.et_union_code_com);

        etBizLiscenseNo = (EditText) findViewById(R.id.et_biz_liscense_no);
        etOrgNo = (EditText) findViewById(R.id.et_org_no);
        etTaxNo = (EditText) findViewById(R.id.et_tax_no);

        etLegalPersonName = (EditText) findViewById(R.id.et_legal_person_name);
        etLegalPersonId = (EditText) findViewById(R.id.et_legal_person_id);
        etLegalPersonPhone = (EditText) findViewById(R.id.et_legal_person_phone);

        etAccountName = (EditText) findViewById(R.id.et_account_name);
        etAccountNo = (EditText) findViewById(R.id.et_account_no);
        tvChooseBankName = (TextView) findViewById(R.id.tv_choose_bank_name);
        tvBankNetworkName = (TextView) findViewById(R.id.tv_bank_network);
        etBankCardNo = (EditText) findViewById(R.id.et_bank_card_no);


        // 隐藏老版本营业执照信息
        findViewById(R.id.rl_old_type_show1).setVisibility(View.GONE);
        findViewById(R.id.rl_old_type_show2).setVisibility(View.GONE);
        findViewById(R.id.rl_old_type_show3).setVisibility(View.GONE);
        // Start in the new-license layout so the screen matches the default type "new" before any
        // spinner callback.
        findViewById(R.id.rl_new_type_show).setVisibility(View.VISIBLE);


        // 选择开户行
        tvChooseBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TongLianWalletBankSelectActivity.class);
                // Both pickers open the same selection screen and differ only in this mode extra;
                // the result is not returned as an activity result but posted as an event to the
                // onEvent methods below.
                intent.putExtra("TongLianWalletBankSelect_TYPE_KEY", "TongLianWalletBankSelect_TYPE_OPEN_BANK");
                startActivity(intent);
            }
        });
        // 开户行支行名称
        tvBankNetworkName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TongLianWalletBankSelectActivity.class);
                intent.putExtra("TongLianWalletBankSelect_TYPE_KEY", "TongLianWalletBankSelect_TYPE_OPEN_BRANCH_BANK");
                startActivity(intent);
            }
        });

        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only an exact match on the old-license label selects "old"; every other entry is
                // treated as the new unified license.
                if (TextUtils.equals(array[position], "老版营业执照")) {
                    type = "old";
                    findViewById(R.id.rl_old_type_show1).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_old_type_show2).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_old_type_show3).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_new_type_show).setVisibility(View.GONE);
                } else {
                    type = "new";
                    findViewById(R.id.rl_old_type_show1).setVisibility(View.GONE);
                    findViewById(R.id.rl_old_type_show2).setVisibility(View.GONE);
                    findViewById(R.id.rl_old_type_show3).setVisibility(View.GONE);
                    findViewById(R.id.rl_new_type_show).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //提交信息
        findViewById(R.id.tv_confirm_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch checks fields in order and stops at the first empty one, showing its
                // message and returning without a request. Whitelisted users skip the account,
                // bank and branch checks and must fill the bank card number instead.
                if (TextUtils.equals(type, "old")) {
                    if (TextUtils.isEmpty(etCompanyName.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写企业名称");
                        return;
                    } else if (TextUtils.isEmpty(etBizLiscenseNo.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写营业执照号码");
                        return;
                    } else if (TextUtils.isEmpty(etOrgNo.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写组织机构代码");
                        return;
                    } else if (TextUtils.isEmpty(etTaxNo.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写税务登记号码");
                        return;
                    } else if (TextUtils.isEmpty(etLegalPersonName.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写法人姓名");
                        return;
                    } else if (TextUtils.isEmpty(etLegalPersonId.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写法人身份证号");
                        return;
                    } else if (TextUtils.isEmpty(etLegalPersonPhone.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写法人手机号");
                        return;
                    } else if (!isInWhiteNameList && TextUtils.isEmpty(etAccountName.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写账户户名");
                        return;
                    } else if (!isInWhiteNameList && TextUtils.isEmpty(etAccountNo.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写账户账号");
                        return;
                    } else if (!isInWhiteNameList && TextUtils.isEmpty(tvChooseBankName.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写开户行");
                        return;
                    } else if (!isInWhiteNameList && TextUtils.isEmpty(tvBankNetworkName.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写开户支行名");
                        return;
                    } else if (!isInWhiteNameList && TextUtils.isEmpty(payNo)) {
                        UiUtils.showCrouton(getActivity(), "开户支行代码为空");
                        return;
                    } else if (isInWhiteNameList && TextUtils.isEmpty(etBankCardNo.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "法人银行卡账号为空");
                        return;
                    }

                } else {

                    // The new-license branch replaces the three old license numbers with the
                    // unified credit code, and its checks end at the branch name without a payNo
                    // check.
                    if (TextUtils.isEmpty(etCompanyName.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写企业名称");
                        return;
                    } else if (TextUtils.isEmpty(etUnionCodeCom.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写社会统一信用代码");
                        return;
                    } else if (TextUtils.isEmpty(etLegalPersonName.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写法人姓名");
                        return;
                    } else if (TextUtils.isEmpty(etLegalPersonId.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写法人身份证号");
                        return;
                    } else if (TextUtils.isEmpty(etLegalPersonPhone.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写法人手机号");
                        return;
                    } else if (!isInWhiteNameList && TextUtils.isEmpty(etAccountName.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写账户户名");
                        return;
                    } else if (!isInWhiteNameList && TextUtils.isEmpty(etAccountNo.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写账户账号");
                        return;
                    } else if (!isInWhiteNameList && TextUtils.isEmpty(tvChooseBankName.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写开户行");
                        return;
                    } else if (!isInWhiteNameList && TextUtils.isEmpty(tvBankNetworkName.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "请填写开户支行名");
                        return;
                    } else if (isInWhiteNameList && TextUtils.isEmpty(etBankCardNo.getText().toString())) {
                        UiUtils.showCrouton(getActivity(), "法人银行卡账号为空");
                        return;
                    }
                }
                requestSubmit();
            }
        });

        // Shows the whitelisted section (bank card number) or the full account section, matching
        // the fields the submit checks require.
        if (isInWhiteNameList) {
            findViewById(R.id.rl_white_name_list_yes).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_white_name_list_no).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_white_name_list_yes).setVisibility(View.GONE);
            findViewById(R.id.ll_white_name_list_no).setVisibility(View.VISIBLE);
        }


    }

    /**
     * Builds the form map from the current inputs and posts it. The progress indicator turned on
     * here is turned off in both callbacks.
     */
    private void requestSubmit() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", bizUserId);
        map.put("companyName", etCompanyName.getText().toString());

        if (TextUtils.equals(type, "old")) {
            // Old licenses send three separate numbers; the new branch sends only uniCredit, so
            // the server gets one set or the other, never both.
            map.put("authType", "1");// 1-老版（普通营业执照） 2-新版（三证合一营业执照）,
            map.put("businessLicense", etBizLiscenseNo.getText().toString().trim());
            map.put("organizationCode", etOrgNo.getText().toString().trim());
            map.put("taxRegister", etTaxNo.getText().toString().trim());
        } else {
            map.put("authType", "2");// 1-老版（普通营业执照） 2-新版（三证合一营业执照）,
            map.put("uniCredit", etUnionCodeCom.getText().toString().trim());

        }
        map.put("legalName", etLegalPersonName.getText().toString().trim());
        map.put("legalIds", etLegalPersonId.getText().toString().trim());
        map.put("legalPhone", etLegalPersonPhone.getText().toString().trim());
        // accountName is sent for every user; for whitelisted users its section is hidden, so it
        // holds whatever the hidden field contains, often empty.
        map.put("accountName", etAccountName.getText().toString().trim());

        // The same accountNo key carries either the company account number or, for whitelisted
        // users, the legal person's bank card number.
        if (!isInWhiteNameList) {//不是白名单
            map.put("accountNo", etAccountNo.getText().toString().trim());
        } else {//白名单
            map.put("accountNo", etBankCardNo.getText().toString().trim());
        }
        // Bank name, branch name and payNo are sent for every user; for whitelisted users they may
        // be empty text and a null payNo.
        map.put("parentBankName", tvChooseBankName.getText().toString());
        map.put("bankName", tvBankNetworkName.getText().toString());
        map.put("unionBank", payNo);
        map.put("platSource", "cola");

        if (isInWhiteNameList) {//白名单
            map.put("accountType", "0");
        } else {//不是白名单，默认账号类型（可选） 对公账户（1）、对私账户（0）
            map.put("accountType", "1");
        }


        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianCompanyAccountInfoSub.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<TongLianCompanyAccountInfoSubRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianCompanyAccountInfoSubRespEntity respEntity) {
                        setProgressShown(false);
                        // Status "1" or "2" moves on to the license upload screen and passes type
                        // so it knows which license kind was chosen. finish() removes this form
                        // from the back stack. Status "3" shows the server's failReason and keeps
                        // the form open. Any other status only hides the progress indicator.
                        if (TextUtils.equals("1", respEntity.data.status) || TextUtils.equals("2", respEntity.data.status)) {
                            Intent intent = new Intent(getActivity(), TongLianLicenseUploadActivity.class);
                            intent.putExtra("type", type);
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals("3", respEntity.data.status)) {//认证失败
                            UiUtils.showCrouton(getActivity(), respEntity.data.failReason);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        // Hides progress and shows the error text so the user can correct input
                        // and submit again.
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    /**
     * Runs when a bank-name event is posted on the default bus. It updates only the displayed bank
     * name, so payNo and the branch text from an earlier branch pick stay unchanged.
     */
    @Subscribe()
    public void onEvent(TongLianAccountOpenBankNameRespEntity.DataBean select) {
        tvChooseBankName.setText(select.name);
    }

    /**
     * Sets both the shown branch name and payNo from the same event, keeping the branch text and
     * the code sent as unionBank in step.
     */
    @Subscribe()
    public void onEvent(TongLianAccountOpenBranchBankNameRespEntity.ListBean select) {
        tvBankNetworkName.setText(select.bankName);
        payNo = select.payNo;
    }

    /**
     * Unregistering here pairs with the register call in onCreate. Without it, the bus would keep
     * delivering events to, and holding, the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
