/*
 * Checks the phone and the twice-entered password when Next is tapped, then passes them to
 * RoleVarifyActivity and closes itself. The checks run in order: phone format, then whether both
 * entries match, then length. Only the first failure is shown, as a crouton.
 */
package com.veltanex.leyou_odp.feas.open_register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

/**
 * 新客户注册，第一步：the new customer's phone and password (checked as on the boss registration form),
 * then RoleVarifyActivity takes them as "phone"/"pwd" for the basic info and sends the registration
 * (ApiUserRegister).
 */
public class UserRegisterActivity extends BaseHttpActivity {

    private EditText etPhone;
    private EditText etPwd;
    private EditText etPwdAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        setActionBarTitle("新客户注册");
        etPhone = (EditText) findViewById(R.id.et_register_phone);
        etPwd = (EditText) findViewById(R.id.et_register_pwd);
        etPwdAgain = (EditText) findViewById(R.id.et_register_pwd_again);
        findViewById(R.id.btn_register_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void next() {
        String phone = etPhone.getText().toString().trim();
        // Both password entries are trimmed before comparing and measuring, so leading or trailing
        // spaces never count toward the password.
        String pwd = etPwd.getText().toString().trim();
        if (!UiUtils.isPhone(phone)) {
            UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_tel_error));
            return;
        }
        if (!TextUtils.equals(pwd, etPwdAgain.getText().toString().trim())) {
            UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error));
            return;
        }
        // The length must be 6 to 15 characters inclusive after trimming: 6 and 15 pass, 5 and 16
        // fail.
        if (pwd.length() < 6) {
            UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error1));
            return;
        }
        if (pwd.length() > 15) {
            UiUtils.showCrouton(getActivity(), getString(R.string.user_findpwd_pwd_error2));
            return;
        }
        // finish removes this step from the back stack, so going back from the next page skips it.
        Intent intent = new Intent(mContext, RoleVarifyActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        startActivity(intent);
        finish();
    }
}
