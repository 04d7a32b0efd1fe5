/*
 * Runs a password-recovery screen where the user enters a customer number, a contact phone, an SMS
 * code and a new password twice. Text watchers keep one boolean per input, and those flags decide
 * when the get-code and submit buttons are enabled and styled. Get-code checks the phone and posts
 * it through Retrofit; on success it starts a 60-second CountDownTimerUtils on the code button and
 * a parallel handler countdown in recLen. Submit checks that the two passwords match and are 6 to
 * 15 characters long, then posts every field; on success it saves the new password in preferences
 * and finishes the host activity. onHttpSuccess gives a second result path for the same two
 * requests, chosen by Protocol type.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.ExceptionEngine;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.GetQuYuEntity;
import com.veltanex.leyou_odp.feas.tools.CountDownTimerUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description：找回密码
 */

public class UserFindPasswordFragment extends BaseHttpFragment implements View.OnClickListener {

    /**
     * Root inflated in onCreateView; initView looks up every widget through it, so it must not run
     * before inflation, which onViewCreated guarantees.
     */
    private View view;
    private InputMethodManager imm;
    private EditText etKhbh, etPhone, etPhoneCode, etMm2, etMm1;
    private TextView mtvSubmit, hintMm2, hintMm1, tvPhoneCode;
    /**
     * Each isHave flag is set only by its field's watcher. isHaveMm is true only while both
     * password fields are non-empty. isShowPwd1/2 start false, so the first tap on a hint reveals
     * that field.
     */
    private boolean isHaveKhbh, isHavePhone, isHavePhoneCode, isHaveMm, isShowPwd1, isShowPwd2;
    private List<GetQuYuEntity.QuYu> quYuList;
    private List<String> quYuNameList;
    private String strQuYuName, strQuYuCode, strQuYuUrl;
    /**
     * Seconds left in the handler countdown: reset to 60 on each successful code request and
     * lowered by one on each run of runnable.
     */
    private int recLen = 60;
    /**
     * Set true by runnable once recLen reaches 0.
     */
    private Boolean IsSure = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * runnable runs there.
     */
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the root element's layout attributes have no container to resolve
        // against.
        view = inflater.inflate(R.layout.fragment_user_find_password, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super so every view lookup works on the inflated layout.
        initView();
    }

    /*
    初始化视图
     */
    private void initView() {

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        /*
        客户编号和联系人手机
         */
        etKhbh = (EditText) view.findViewById(R.id.find_pwd_khbh);
        // Input is trimmed, so whitespace counts as empty: typing "  " leaves isHaveKhbh false,
        // and setBtnEnClick disables both buttons.
        etKhbh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    isHaveKhbh = true;
                    setBtnClick();
                } else {
                    isHaveKhbh = false;
                    setBtnEnClick();
                }
            }
        });

        // Same rule as the customer number: the trimmed phone must be non-empty before get-code
        // can be enabled. The format is checked only when get-code is tapped.
        etPhone = (EditText) view.findViewById(R.id.find_pwd_tel);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    isHavePhone = true;
                    setBtnClick();
                } else {
                    isHavePhone = false;
                    setBtnEnClick();
                }
            }
        });

        // The SMS code only has to be non-empty; its content is checked by the server on submit.
        etPhoneCode = (EditText) view.findViewById(R.id.find_pwd_tel_code);
        etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    isHavePhoneCode = true;
                    setBtnClick();
                } else {
                    isHavePhoneCode = false;
                    setBtnEnClick();
                }
            }
        });

        tvPhoneCode = (TextView) view.findViewById(R.id.find_pwd_get_code);
        // Starts disabled; setBtnClick enables it once both the customer number and the phone are
        // filled.
        tvPhoneCode.setEnabled(false);
        tvPhoneCode.setOnClickListener(this);

        /*
        设置新密码和确认密码
         */
        etMm1 = (EditText) view.findViewById(R.id.find_pwd_pwd1);
        etMm2 = (EditText) view.findViewById(R.id.find_pwd_pwd2);

        hintMm1 = (TextView) view.findViewById(R.id.find_pwd_hint_pwd1);
        hintMm1.setOnClickListener(this);
        hintMm2 = (TextView) view.findViewById(R.id.find_pwd_hint_pwd2);
        hintMm2.setOnClickListener(this);

        // Checks both password fields, so with etMm1 "abc123" and etMm2 empty, isHaveMm stays
        // false and submit stays disabled.
        etMm1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString().trim()) && !TextUtils.isEmpty(etMm2.getText().toString().trim())) {
                    isHaveMm = true;
                    setBtnClick();
                } else {
                    isHaveMm = false;
                    setBtnEnClick();
                }
            }
        });

        // Mirror of the etMm1 watcher, so typing in either field sets isHaveMm the same way.
        etMm2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString().trim()) && !TextUtils.isEmpty(etMm1.getText().toString().trim())) {
                    isHaveMm = true;
                    setBtnClick();
                } else {
                    isHaveMm = false;
                    setBtnEnClick();
                }
            }
        });

        /*
        提交
         */
        mtvSubmit = (TextView) view.findViewById(R.id.user_findpwd_submit);
        // Disabled until all four flags are true in setBtnClick.
        mtvSubmit.setEnabled(false);
        mtvSubmit.setOnClickListener(this);
    }

    //不可点击
    private void setBtnEnClick() {

        // Runs whenever any field becomes empty. This first block only restyles get-code when its
        // current text is shorter than 6 characters.
        if (!isHaveKhbh || !isHavePhone) {
            if (tvPhoneCode.getText().toString().trim().length() < 6) {
                tvPhoneCode.setBackgroundResource(R.color.common_white);
                tvPhoneCode.setEnabled(false);
                tvPhoneCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.et_hint_color));
            }
        }

        // Any empty field always greys out and disables submit.
        mtvSubmit.setBackgroundResource(R.drawable.submit_btn_grey);
        mtvSubmit.setEnabled(false);
        mtvSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.btn_grey_tv_color));


        // This block has no condition, so clearing even the SMS code or a password also disables
        // get-code. It comes back when the next non-empty edit calls setBtnClick while the
        // customer number and phone are both present.
        tvPhoneCode.setBackgroundResource(R.color.common_white);
        tvPhoneCode.setEnabled(false);
        tvPhoneCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.et_hint_color));
    }

    //可点击
    private void setBtnClick() {

        // Get-code is enabled only when both the customer number and the phone are present and the
        // button's text is shorter than 6 characters.
        if (isHaveKhbh && isHavePhone) {
            if (tvPhoneCode.getText().toString().trim().length() < 6) {
                tvPhoneCode.setBackgroundResource(R.drawable.submit_btn);
                tvPhoneCode.setEnabled(true);
                tvPhoneCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
            }
        }

        // Submit needs every flag. For example, if the phone, code and passwords are filled but
        // the customer number is blank, submit stays disabled.
        if (isHaveKhbh && isHavePhone && isHavePhoneCode && isHaveMm) {
            mtvSubmit.setBackgroundResource(R.drawable.submit_btn);
            mtvSubmit.setEnabled(true);
            mtvSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_pwd_get_code:
                //获取验证码
                requestGetCode();
                break;
            case R.id.find_pwd_hint_pwd1:
                //密码是否显示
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
                //密码是否显示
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
                requestSubmit();
                break;
            default:
                break;
        }
    }

    /*
   获取验证码
    */
    private void requestGetCode() {

        if (getActivity() != null && UserFindPasswordFragment.this.isAdded()) {

            // The phone is checked only here, at tap time. An invalid number shows a message and
            // sends no request.
            if (!UiUtils.isPhone(etPhone.getText().toString().trim())) {
                UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_tel_error));
                return;
            }

            setProgressShown(true);

            Map<String, String> map = new HashMap<>();
            map.put("phone", etPhone.getText().toString().trim());
            setProgressShown(true);
            // The Retrofit instance comes from the activity. The request carries only the trimmed
            // phone under "phone".
            Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
            API.ApiCapchaGetForReg getCama = retrofit.create(API.ApiCapchaGetForReg.class);
            Call<BaseEntity> call = getCama.getCall(map);
            call.enqueue(new Callback<BaseEntity>() {
                @Override
                public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                    // On Android, Retrofit delivers this callback on the main thread, so views can
                    // be touched directly. A null body, which Retrofit returns for non-2xx
                    // responses, only clears the progress indicator.
                    setProgressShown(false);
                    BaseEntity entity = response.body();
                    // This path treats code "0" as success; any other non-null body passes its
                    // success flag and message to updateAndLogin.
                    if (entity != null && TextUtils.equals(entity.code, "0")) {
                        UiUtils.showCrouton(getActivity(), entity.message);
                        recLen = 60;
                        // The first run comes after one second; runnable then reposts itself each
                        // second until recLen is 0.
                        handler.postDelayed(runnable, 1000);
                        // Counts down 60000 ms on tvPhoneCode, ticking every 1000 ms.
                        CountDownTimerUtils timer = new CountDownTimerUtils(tvPhoneCode, 60 * 1000, 1000);
                        timer.start();

                    } else if (entity != null && getActivity() != null) {
                        UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                    }
                }

                @Override
                public void onFailure(Call<BaseEntity> call, Throwable t) {
                    setProgressShown(false);
                    // ExceptionEngine turns the throwable, for example a network failure, into a
                    // message for the user.
                    String strErrMsg = ExceptionEngine.handleException(getActivity(), t).message;
                    UiUtils.showCrouton(getActivity(), strErrMsg);
                }
            });
        }
    }

    /*
    倒计时
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            if (recLen > 0) {
                // Each pass takes one second off and reposts itself. At 0 it stops reposting and
                // sets IsSure, so a chain that starts at 60 runs 61 times, about 61 seconds in
                // total.
                recLen--;
                handler.postDelayed(this, 1000);
            } else {
                IsSure = true;
            }
        }
    };

    /*
   提交
    */
    private void requestSubmit() {

        // getString and the messages need an attached fragment, so a detached one does nothing on
        // tap.
        if (getActivity() != null && UserFindPasswordFragment.this.isAdded()) {

            // Checks run in order: match first, then length. Both sides are trimmed, so " abc123"
            // and "abc123" count as equal, and the trimmed text is what gets sent.
            if (!TextUtils.equals(etMm1.getText().toString().trim(), etMm2.getText().toString().trim())) {
                UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error));
                return;
            }

            // Allowed length is 6 to 15 after trimming. For example, "abc12" (5) shows error1, and
            // a 16-character entry shows error2.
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

            setProgressShown(true);

            Map<String, String> map = new HashMap<>();
            // The phone is not re-checked here; whatever the field holds is sent. newPassword
            // comes from etMm2 and newPassword1 from etMm1, and after the match check they are the
            // same text.
            map.put("userName", etKhbh.getText().toString().trim());
            map.put("phone", etPhone.getText().toString().trim());
            map.put("checkCode", etPhoneCode.getText().toString().trim());
            map.put("newPassword", etMm2.getText().toString().trim());
            map.put("newPassword1", etMm1.getText().toString().trim());

            Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
            API.ApiPasswordForget getCama = retrofit.create(API.ApiPasswordForget.class);
            Call<BaseEntity> call = getCama.getCall(map);
            // Both overridden hooks clear the progress indicator. MyRetrfitCallback decides which
            // outcome reaches which hook.
            call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                @Override
                public void onApiSuccess(BaseEntity baseEntity) {
                    setProgressShown(false);

                    // An empty server message falls back to a fixed success text.
                    String msg = TextUtils.isEmpty(baseEntity.message) ? "修改成功" : baseEntity.message;
                    UiUtils.showCrouton(getActivity(), msg);
                    // The trimmed new password is stored under USER_PSWD before the screen closes.
                    PreferenceSettings.setSettingString(getActivity(),
                            PreferenceSettings.SettingsField.USER_PSWD, etMm2.getText().toString().trim());

                    if (getActivity() != null) {
                        // Closes the host activity, not just this fragment, so the user leaves the
                        // recovery screen.
                        getActivity().finish();
                    }
                }

                @Override
                public void onApiOrHttpFailure(String msg) {
                    setProgressShown(false);
                    UiUtils.showCrouton(getActivity(), msg);
                }
            });
        }
    }

    /**
     * No data is loaded on entry through this hook; requests start only from button taps.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object in) {
        // The base class runs first, then nothing happens here if the fragment has already
        // detached.
        super.onHttpSuccess(type, in);

        if (getActivity() == null || !UserFindPasswordFragment.this.isAdded()) {
            return;
        }

        // This path treats success == "1" as success, unlike the code "0" check in requestGetCode.
        // It also locks the customer number and phone fields, so the code stays tied to those
        // values.
        if (type.equals(Protocol.ProtocolType.GET_YZ_CODE)) {
            BaseEntity entity = (BaseEntity) in;

            if (TextUtils.equals(entity.success, "1")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                etKhbh.setEnabled(false);
                etPhone.setEnabled(false);
                recLen = 60;
                handler.postDelayed(runnable, 1000);

                // 开始60s的倒计时
                CountDownTimerUtils timer = new CountDownTimerUtils(tvPhoneCode, 60 * 1000, 1000);
                timer.start();
            } else if (getActivity() != null) {
                // On failure, the URL and CODE preferences are removed before updateAndLogin runs.
                PreferenceSettings.remove(getActivity(), PreferenceSettings.SettingsField.URL);
                PreferenceSettings.remove(getActivity(), PreferenceSettings.SettingsField.CODE);
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        } else if (type.equals(Protocol.ProtocolType.CHANGE_PWD)) {

            BaseEntity entity = (BaseEntity) in;

            // On success, URL and CODE are removed as well, and the message is shown before
            // finishing. On failure here those preferences are kept.
            if (TextUtils.equals(entity.success, "1")) {
                PreferenceSettings.remove(getActivity(), PreferenceSettings.SettingsField.URL);
                PreferenceSettings.remove(getActivity(), PreferenceSettings.SettingsField.CODE);
                UiUtils.showCrouton(getActivity(), entity.message);

                // The guard at the top of the method ensures getActivity() is non-null here.
                getActivity().finish();
            } else if (getActivity() != null) {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }

        }
    }
}
