/*
 * Runs two login flows on one screen, switched by tabs. The first is account plus password, sent
 * with a server nonce fetched on every resume. The second is phone plus SMS code: it checks the
 * phone, then requests a code. Both end in LoginBiz.doLoginLogic, either directly or, when a code
 * login returns several merchants, through ChangeLoginCusActivity, which answers by posting a
 * LoginEntity on EventBus. The screen is registered with EventBus from onCreate to onDestroy, so
 * those events and the exit events reach it while another screen is on top.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.biz.LoginBiz;
import com.veltanex.leyou_odp.feas.fragment.UserFindPasswordFragment;
import com.veltanex.leyou_odp.feas.fragment.UserRegistFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CaptchaLoginRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.CountDownTimerUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录页：账号密码登录、短信验证码登录；多个商户时进入选择商户页，选好后交给LoginBiz进入主页
 */
public class UserLoginActivity extends BaseHttpActivity implements View.OnClickListener {

    private TextView tvTabPwd, tvTabCode;
    private LinearLayout layoutPwd, layoutCode;
    private EditText etName, etPsd;          //账号、密码
    private EditText etPhone, etCode;        //手机号、验证码
    private TextView tvGetCode;
    /**
     * Set only by showLoginType. It picks which request the login button sends.
     */
    private boolean isCodeLogin;             //当前是否验证码登录
    /**
     * Latest nonce from BizUtil.getNonce. It stays null until the first fetch succeeds and is sent
     * as is with the password.
     */
    private String mNounce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        String title = getIntent().getStringExtra("key_title");
        // With no key_title extra, the title falls back to the default login title.
        setActionBarTitle(TextUtils.isEmpty(title) ? getString(R.string.title_login) : title);
        // Paired with the unregister in onDestroy. Without it the merchant-choice and exit events
        // would not arrive.
        EventBus.getDefault().register(this);

        tvTabPwd = (TextView) findViewById(R.id.tv_login_tab_pwd);
        tvTabCode = (TextView) findViewById(R.id.tv_login_tab_code);
        layoutPwd = (LinearLayout) findViewById(R.id.layout_login_pwd);
        layoutCode = (LinearLayout) findViewById(R.id.layout_login_code);
        etName = (EditText) findViewById(R.id.et_login_name);
        etPsd = (EditText) findViewById(R.id.et_login_psd);
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etCode = (EditText) findViewById(R.id.et_login_code);
        tvGetCode = (TextView) findViewById(R.id.tv_login_get_code);

        //上次登录的账号
        etName.setText(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));

        tvTabPwd.setOnClickListener(this);
        tvTabCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        findViewById(R.id.tv_login_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_login_agreement).setOnClickListener(this);
        findViewById(R.id.tv_login_privacy).setOnClickListener(this);
        // The screen always opens on the password tab.
        showLoginType(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //密码登录需要的随机数
        BizUtil.getNonce(this, new BizUtil.BizCallback() {
            @Override
            public void onSuccess(String nounce) {
                mNounce = nounce;
            }

            @Override
            public void onFail(String error) {
                UiUtils.showCrouton(getActivity(), error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows one form and marks the matching tab selected. It sets isCodeLogin in the same step, so
     * the button and the visible form never disagree.
     */
    private void showLoginType(boolean codeLogin) {
        isCodeLogin = codeLogin;
        layoutPwd.setVisibility(codeLogin ? View.GONE : View.VISIBLE);
        layoutCode.setVisibility(codeLogin ? View.VISIBLE : View.GONE);
        tvTabPwd.setSelected(!codeLogin);
        tvTabCode.setSelected(codeLogin);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login_tab_pwd) {
            showLoginType(false);
        } else if (id == R.id.tv_login_tab_code) {
            showLoginType(true);
        } else if (id == R.id.tv_login_get_code) {
            requestCheckPhone();
        } else if (id == R.id.bt_login) {
            if (isCodeLogin) {
                requestCodeLogin();
            } else {
                requestPwdLogin();
            }
        } else if (id == R.id.tv_login_register) {
            // Register and forgot-password are fragments hosted by GeneralSubActivity, named by
            // class.
            openSub(getString(R.string.start_title_register), UserRegistFragment.class.getName());
        } else if (id == R.id.tv_login_forget_pwd) {
            openSub(getString(R.string.start_title_forget_pwd), UserFindPasswordFragment.class.getName());
        } else if (id == R.id.tv_login_agreement) {
            Intent intent = new Intent(this, PDFDatabaseActivity.class);
            // The agreement is read from a bundled asset, marked by the asset_file value in
            // pdf_filepath. The privacy policy below is opened by address through filepath
            // instead.
            intent.putExtra("pdf_filepath", "asset_file");
            intent.putExtra("PDFDatabaseActivityTitle", "用户协议");
            intent.putExtra("asset_file_path", "kele_odp_agreement.pdf");
            UiUtils.startActivity(this, intent);
        } else if (id == R.id.tv_login_privacy) {
            Intent intent = new Intent(this, PDFDatabaseActivity.class);
            intent.putExtra("filepath", "https://files.example/privacy.pdf");
            UiUtils.startActivity(this, intent);
        }
    }

    /**
     * 注册、找回密码放在通用容器页面里
     */
    private void openSub(String title, String className) {
        Intent intent = new Intent(this, GeneralSubActivity.class);
        intent.putExtra(GeneralSubActivity.KEY_ACTIVITY_TITLE, title);
        intent.putExtra(GeneralSubActivity.KEY_CLASS_NAME, className);
        // Passes on the FINISH_ORDER extra this screen received, unchanged and possibly null.
        intent.putExtra(SplashActivity.FINISH_ORDER, getIntent().getStringExtra(SplashActivity.FINISH_ORDER));
        UiUtils.startActivity(this, intent);
    }

    /**
     * 账号密码登录
     */
    private void requestPwdLogin() {
        // The account is trimmed, but the password is sent exactly as typed.
        String name = etName.getText().toString().trim();
        String psd = etPsd.getText().toString();
        if (TextUtils.isEmpty(name)) {
            UiUtils.showCrouton(this, getString(R.string.start_login_name_empty));
            return;
        }
        if (TextUtils.isEmpty(psd)) {
            UiUtils.showCrouton(this, getString(R.string.start_login_psd_empty));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("account", name);
        params.put("nonce", mNounce);
        params.put("password", psd);
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiUserLoginPwd.class).getCall(params)
                .enqueue(new MyRetrfitCallback<LoginEntity>(this) {
                    @Override
                    public void onApiSuccess(LoginEntity entity) {
                        setProgressShown(false);
                        // Password login hands the edit texts to LoginBiz; the code-login paths
                        // pass null for both.
                        new LoginBiz().doLoginLogic(UserLoginActivity.this, entity, etName, etPsd);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * 先校验手机号是否已注册，再发送登录验证码
     */
    private void requestCheckPhone() {
        final String phone = etPhone.getText().toString().trim();
        // The phone format is checked before any request, so an invalid number never reaches the
        // server.
        if (!UiUtils.isPhone(phone)) {
            UiUtils.showCrouton(this, getString(R.string.user_findpwd_tel_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiCheckPhone.class).getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        // The spinner is left on here. It stays visible through the captcha
                        // request and is hidden in that request's callbacks.
                        requestCaptcha(phone);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    private void requestCaptcha(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiLoginCaptcha.class).getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        // Shows the server message, or the default sent text when it is empty.
                        UiUtils.showCrouton(getActivity(), TextUtils.isEmpty(entity.message) ? getString(R.string.start_login_code_sent) : entity.message);
                        //60秒倒计时
                        new CountDownTimerUtils(tvGetCode, 60 * 1000L, 1000).start();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * 短信验证码登录，多个商户时先选择商户
     */
    private void requestCodeLogin() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (!UiUtils.isPhone(phone)) {
            UiUtils.showCrouton(this, getString(R.string.user_findpwd_tel_error));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            UiUtils.showCrouton(this, getString(R.string.start_login_code_empty));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("checkCode", code);
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(this).create(API.ApiLoginCaptchaLogin.class).getCall(params)
                .enqueue(new MyRetrfitCallback<CaptchaLoginRespEntity>(this) {
                    @Override
                    public void onApiSuccess(CaptchaLoginRespEntity entity) {
                        setProgressShown(false);
                        // Merchant choice happens only when moreboss is true and the list has two
                        // or more entries. moreboss with a single entry logs in straight away as
                        // nowboss.
                        if (entity.data.moreboss && entity.data.morebosslist != null && entity.data.morebosslist.size() > 1) {
                            //选择商户的请求以验证码登录得到的token签名；用户id待选好商户后才存（闪屏凭它自动登录）
                            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.TOKEN, entity.data.nowboss.token);
                            Intent intent = new Intent(getActivity(), ChangeLoginCusActivity.class);
                            intent.putExtra(ChangeLoginCusActivity.TYPE, ChangeLoginCusActivity.TYPE_LOGIN_CHOOSE);
                            // The list is passed serialized. The chosen merchant comes back as a
                            // LoginEntity event handled by onEvent below.
                            intent.putExtra("list", (Serializable) entity.data.morebosslist);
                            UiUtils.startActivity(getActivity(), intent);
                        } else {
                            // nowboss is wrapped in a new LoginEntity so code login goes through
                            // the same LoginBiz path as password login.
                            LoginEntity loginEntity = new LoginEntity();
                            loginEntity.data = entity.data.nowboss;
                            new LoginBiz().doLoginLogic(UserLoginActivity.this, loginEntity, null, null);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }

    /**
     * 选择商户页面选好商户后发来的登录信息
     */
    @Subscribe
    public void onEvent(LoginEntity entity) {
        // Receives the merchant chosen on ChangeLoginCusActivity and finishes the login through
        // the same LoginBiz logic.
        new LoginBiz().doLoginLogic(this, entity, null, null);
    }

    @Subscribe
    public void onEvent(String action) {
        //注册后自动登录成功、退出时关闭登录页
        if (TextUtils.equals(action, UserRegistFragment.EVENT_EXIT) || TextUtils.equals(action, "event_exit")) {
            // Either action string closes the login screen.
            finish();
        }
    }
}
