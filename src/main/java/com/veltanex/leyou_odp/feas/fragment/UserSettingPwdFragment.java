/*
 * Shows the account details passed in through the hosting activity's intent, collects a new
 * password twice and submits it together with those details. Two text watchers and the agreement
 * checkbox share the isHaveMm and isChoose flags, and the submit button is made clickable only
 * when both flags are true. Pressing submit runs requestSubmit, which validates the two entries
 * locally before sending a USER_ENROLL request. onHttpSuccess then closes the activity on success,
 * or hands the server's status and message to UiUtils.updateAndLogin.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserSettingPwdFragment extends BaseHttpFragment implements View.OnClickListener {

    /**
     * Keys of the string extras read from the hosting activity's intent. YZCODE is read only at
     * submit time, and PROTOCOL gives the URL opened by the agreement link.
     */
    public static final String CUSTOMERID = "customerId";
    public static final String CUSTOMERNAME = "customerName";
    public static final String LINKMAN = "linkMan";
    public static final String MOBILE = "mobile";
    public static final String ADDRESS = "address";
    public static final String YZCODE = "yzCode";
    public static final String PROTOCOL = "protocol";
    private View view;
    private EditText etMm1, etMm2;
    private TextView tvId, tvCustomerName, tvLinkMan, tvTel, tvAddress, hintMm1, hintMm2, mtvSubmit, tvAgree;
    /**
     * Whether each password field currently shows plain text; both start false and are toggled by
     * the hint views in onClick.
     */
    private boolean isShowPwd1, isShowPwd2;
    /**
     * isChoose mirrors the agreement checkbox, and isHaveMm is true only while both password
     * fields hold non-blank text; setBtnClick needs both.
     */
    private boolean isChoose, isHaveMm;
    private ImageView ivChoose;
    private Boolean IsSure = false;
    private String protocolUrl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_setting_pwd, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView dereferences getActivity() to read the intent extras, so it is skipped when the
        // fragment is not attached.
        if (isAdded() && getActivity() != null) {
            initView();
        }
    }

    /**
     * 初始化组件控件
     */
    private void initView() {
        // Any extra may be absent; getStringExtra then returns null and the TextView shows empty
        // text.
        protocolUrl = getActivity().getIntent().getStringExtra(PROTOCOL);
        tvId = (TextView) view.findViewById(R.id.fragment_user_register_next_id);
        tvId.setText(getActivity().getIntent().getStringExtra(CUSTOMERID));

        tvCustomerName = (TextView) view.findViewById(R.id.fragment_user_register_next_customer_name);
        tvCustomerName.setText(getActivity().getIntent().getStringExtra(CUSTOMERNAME));

        tvLinkMan = (TextView) view.findViewById(R.id.fragment_user_register_next_linkman);
        tvLinkMan.setText(getActivity().getIntent().getStringExtra(LINKMAN));

        tvTel = (TextView) view.findViewById(R.id.fragment_user_register_next_customer_tel);
        tvTel.setText(getActivity().getIntent().getStringExtra(MOBILE));

        tvAddress = (TextView) view.findViewById(R.id.fragment_user_register_next_customer_address);
        tvAddress.setText(getActivity().getIntent().getStringExtra(ADDRESS));

        etMm1 =  view.findViewById(R.id.find_pwd_pwd1);
        etMm2 =  view.findViewById(R.id.find_pwd_pwd2);
        hintMm1 =  view.findViewById(R.id.find_pwd_hint_pwd1);
        hintMm1.setOnClickListener(this);
        hintMm2 =  view.findViewById(R.id.find_pwd_hint_pwd2);
        hintMm2.setOnClickListener(this);


        ivChoose =  view.findViewById(R.id.fragment_user_register_next_agree_choose);
        ivChoose.setOnClickListener(this);
        tvAgree =  view.findViewById(R.id.fragment_user_register_next_agree);
        tvAgree.setOnClickListener(this);

        etMm1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text counts only after trimming, so three spaces count as empty. For example,
                // field 1 holding abc with field 2 blank gives isHaveMm false and a greyed button.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (!TextUtils.isEmpty(etMm2.getText().toString().trim())) {
                        isHaveMm = true;
                        setBtnClick();
                    } else {
                        isHaveMm = false;
                        setBtnEnClick();
                    }

                } else {
                    isHaveMm = false;
                    setBtnEnClick();
                }
            }
        });

        etMm2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the first watcher with the fields swapped, so editing either field
                // re-evaluates the pair.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (!TextUtils.isEmpty(etMm1.getText().toString().trim())) {
                        isHaveMm = true;
                        setBtnClick();
                    } else {
                        isHaveMm = false;
                        setBtnEnClick();
                    }
                } else {
                    isHaveMm = false;
                    setBtnEnClick();
                }
            }
        });

        mtvSubmit = view.findViewById(R.id.user_findpwd_submit);
        mtvSubmit.setOnClickListener(this);

    }

    /**
     * Greys out and disables submit unconditionally; it is called whenever either flag becomes
     * false.
     */
    private void setBtnEnClick() {
        mtvSubmit.setBackgroundResource(R.drawable.submit_btn_grey);
        mtvSubmit.setClickable(false);
        mtvSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.btn_grey_tv_color));
    }

    private void setBtnClick() {
        // With plain booleans, & gives the same result as &&. If either flag is false the button
        // is left unchanged; every path in this class that clears a flag also calls setBtnEnClick.
        if (isHaveMm & isChoose) {
            mtvSubmit.setBackgroundResource(R.drawable.submit_btn);
            mtvSubmit.setClickable(true);
            mtvSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
        }
    }

    /**
     * 网络请求修改密码
     */
    private void requestSubmit() {
        // The checks below need the activity for messages and intent extras, so nothing runs once
        // the fragment is detached.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Checks run in order and stop at the first failure: the trimmed entries must match, then
        // each must be 6 to 15 characters long. For example, abc12 typed in both fields fails the
        // minimum, while abc123 passes.
        if (!TextUtils.equals(etMm1.getText().toString().trim(), etMm2.getText().toString().trim())) {
            UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error));
            return;
        }

        if (etMm1.getText().toString().trim().length() < 6) {
            UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error1));
            return;
        }

        if (etMm1.getText().toString().trim().length() > 15) {
            UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error2));
            return;
        }


        if (etMm2.getText().toString().trim().length() < 6) {
            UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error1));
            return;
        }

        if (etMm2.getText().toString().trim().length() > 15) {
            UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error2));
            return;
        }

        // The user name comes from the displayed id text, not from the intent. The password comes
        // from the second field, which equals the first after the checks above.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userName", tvId.getText().toString().trim());
        paramsMap.put("yzCode", getActivity().getIntent().getStringExtra(YZCODE));
        paramsMap.put("password", etMm2.getText().toString().trim());

        // The reply arrives later in onHttpSuccess, keyed by USER_ENROLL; progress is shown before
        // the task starts.
        RSAUploadTask task = new RSAUploadTask(
                Protocol.ProtocolType.USER_ENROLL, paramsMap, BaseEntity.class);
        setProgressShown(true);
        task.execute();

    }

    /**
     * Left empty because this screen loads nothing by itself; its only request is started from
     * requestSubmit.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object object) {
        // Base handling runs first, then the reply is ignored if the fragment is no longer
        // attached.
        super.onHttpSuccess(type, object);

        if (getActivity() == null || !isAdded()) {
            return;
        }

        // 用户修改密码
        if (type.equals(Protocol.ProtocolType.USER_ENROLL)) {
            BaseEntity subResult = (BaseEntity) object;
            // The server signals success with the string 1. In that case the message is shown, the
            // event_exti string is posted on the default EventBus and the activity is finished.
            // Any other value, including null, goes to UiUtils.updateAndLogin.
            if (TextUtils.equals(subResult.success, "1")) {
                UiUtils.showCrouton(getActivity(), subResult.message);
                EventBus.getDefault().post("event_exti");
                getActivity().finish();
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(subResult.success, subResult.message, getActivity());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_user_register_next_agree_choose:
                // Unchecking always disables submit; checking enables it only if both passwords
                // are filled.
                if (isChoose) {
                    isChoose = false;
                    ivChoose.setImageResource(R.mipmap.check_unselect);
                    setBtnEnClick();
                } else {
                    isChoose = true;
                    ivChoose.setImageResource(R.mipmap.check_selected);
                    setBtnClick();
                }
                break;
            case R.id.fragment_user_register_next_agree:
                // Opens the agreement page in CommonWebActivity, using the URL taken from the
                // PROTOCOL extra in initView.
                Intent agree = new Intent(getActivity(), CommonWebActivity.class);
                agree.putExtra("title_name",getString(R.string.btn_register_agree_title));
                agree.putExtra("webview_url", protocolUrl);
                UiUtils.startActivity(getActivity(), agree);
                break;
            case R.id.find_pwd_hint_pwd1:
                // Switches field 1 between masked and plain text and keeps the cursor at the end
                // of the existing text.
                if (isShowPwd1) {
                    isShowPwd1 = false;
                    hintMm1.setBackgroundResource(R.mipmap.hint_pwd);
                    etMm1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etMm1.setSelection(etMm1.getText().toString().length());
                } else {
                    isShowPwd1 = true;
                    hintMm1.setBackgroundResource(R.mipmap.hint_no_pwd);
                    etMm1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etMm1.setSelection(etMm1.getText().toString().length());
                }
                break;
            case R.id.find_pwd_hint_pwd2:
                // Same toggle for field 2, tracked by its own flag and hint view.
                if (isShowPwd2) {
                    isShowPwd2 = false;
                    hintMm2.setBackgroundResource(R.mipmap.hint_pwd);
                    etMm2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etMm2.setSelection(etMm2.getText().toString().length());
                } else {
                    isShowPwd2 = true;
                    hintMm2.setBackgroundResource(R.mipmap.hint_no_pwd);
                    etMm2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etMm2.setSelection(etMm2.getText().toString().length());
                }
                break;
            case R.id.user_findpwd_submit:
                // 提交修改的新密码
                requestSubmit();
                break;
            default:
                break;
        }
    }
}
