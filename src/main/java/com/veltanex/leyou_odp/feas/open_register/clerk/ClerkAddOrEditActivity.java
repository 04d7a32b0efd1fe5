/*
 * Screen for adding or editing a clerk. The "type" extra chooses the mode: "add" means add, and
 * any other value goes through the edit path, which reads an "entity" extra. Permission options
 * come from the server into firstClassLoc. In edit mode, options whose names appear in the clerk's
 * existing permissionName are pre-marked. A multiple-choice popup toggles each option's isChosen
 * flag and writes the chosen names into the label. Submit validates the fields in order, then
 * sends the clerk id, name, phone, an md5 password when isNeedPwdCheck is set, and the
 * comma-joined codes of the chosen options.
 */
package com.veltanex.leyou_odp.feas.open_register.clerk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.listener.EditStatusListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ClerkListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ClerkRightRespEntity;
import com.veltanex.leyou_odp.feas.pop.MutipleChoicePopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.SoftKeyboardUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ClerkAddOrEditActivity extends BaseHttpActivity implements View.OnClickListener {

    private TextView tvPwdCover;
    private TextView tvSubmit;
    private EditText etClerkName;
    private EditText etClerkPhone;
    private EditText etClerkPassword;
    private TextView tvClerkRight;

    private MutipleChoicePopwindow popupWindow_right_choose;
    private int option1 = -1;
    /**
     * Holds the permission options, and each option's isChosen flag records whether it is
     * selected. The flags are set when options load, toggled by the popup and read at submit.
     * onCreate replaces this list before any request is made.
     */
    private List<ClerkRightRespEntity.DataBean> firstClassLoc = new ArrayList<>();
    /**
     * Permission names split from the edited clerk's permissionName. They are read only when
     * options arrive, to pre-mark them, and the list stays empty in add mode.
     */
    private List<String> listChosen = new ArrayList<>();
    private ClerkListRespEntity.DataBean editData;
    /**
     * True when the password must be validated and sent. That is always the case in add mode; in
     * edit mode it becomes true only after the cover is tapped.
     */
    private boolean isNeedPwdCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerk_add);
        firstClassLoc = new ArrayList<>();
        etClerkName = (EditText) findViewById(R.id.et_clerk_name);
        etClerkPhone = (EditText) findViewById(R.id.et_clerk_phone);
        etClerkPassword = (EditText) findViewById(R.id.et_clerk_login_pwd);
        tvPwdCover = (TextView) findViewById(R.id.tv_pwd_cover);
        tvClerkRight = (TextView) findViewById(R.id.tv_clerk_right_choose);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        // The listener watches the EditTexts added to it and reports through the change listener
        // set below. The submit button is enabled when that report is true and disabled otherwise.
        // Add mode watches the password field too; edit mode watches only name and phone, since
        // the password starts locked.
        EditStatusListener.textChangeListener listener = new EditStatusListener.textChangeListener(tvSubmit);

        if ("add".equals(getIntent().getStringExtra("type"))) {
            setActionBarTitle("添加员工");
            tvPwdCover.setVisibility(View.GONE);
            // a new clerk always gets a password, so it has to be checked and sent
            isNeedPwdCheck = true;
            listener.addAllEditText(etClerkName, etClerkPhone, etClerkPassword);
            EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
                @Override
                public void textChange(boolean hasEmptyEditText) {
                    if (hasEmptyEditText) {
                        tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                        tvSubmit.setEnabled(true);
                    } else {
                        tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                        tvSubmit.setEnabled(false);
                    }
                }
            });
            etClerkName.setText("");
        } else {
            setActionBarTitle("编辑员工");
            // In edit mode the password field starts disabled under a cover, so the current
            // password is not resent unless the user chooses to change it.
            tvPwdCover.setVisibility(View.VISIBLE);
            etClerkPassword.setEnabled(false);
            listener.addAllEditText(etClerkName, etClerkPhone);
            EditStatusListener.setChangeListener(new EditStatusListener.IEditTextChangeListener() {
                @Override
                public void textChange(boolean hasEmptyEditText) {
                    if (hasEmptyEditText) {
                        tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape);
                        tvSubmit.setEnabled(true);
                    } else {
                        tvSubmit.setBackgroundResource(R.drawable.full_rounded_42dp_height_shape_unabled);
                        tvSubmit.setEnabled(false);
                    }
                }
            });
            // requireNonNull makes edit mode fail immediately if the "entity" extra is missing,
            // instead of failing later at the first field access.
            editData = (ClerkListRespEntity.DataBean) getIntent().getSerializableExtra("entity");
            etClerkName.setText(Objects.requireNonNull(editData).name);
            etClerkPhone.setText(editData.phone);

            tvPwdCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the cover switches to changing the password: the flag makes submit
                    // validate and include the new password, and focus moves into the now-enabled
                    // field.
                    isNeedPwdCheck = true;
                    tvPwdCover.setVisibility(View.GONE);
                    etClerkPassword.setEnabled(true);
                    etClerkPassword.requestFocus();
                }
            });
            if (TextUtils.isEmpty(editData.permissionName)) {
                tvClerkRight.setText("");
            } else {
                // Splitting "A, B" gives "A" and " B". The trim applied when matching in
                // requestRightOptions absorbs the space. Arrays.asList returns a fixed-size list,
                // which is only read afterwards.
                String[] s = editData.permissionName.split(",");
                listChosen = Arrays.asList(s);
                tvClerkRight.setText(editData.permissionName);
            }
        }

        tvClerkRight.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // Called after listChosen is filled in edit mode, so the response can mark the existing
        // permissions.
        requestRightOptions();
    }

    private void requestRightOptions() {
        Map<String, String> map = new HashMap<>();
        MyRetrfitCallback<ClerkRightRespEntity> callback = new MyRetrfitCallback<ClerkRightRespEntity>(this) {
            @Override
            public void onApiSuccess(ClerkRightRespEntity entity) {
                List<ClerkRightRespEntity.DataBean> data = entity.data;
                // For each option, every chosen name is compared after trimming. With listChosen
                // ["A", " B"], the options named A and B get isChosen set to true.
                if (!"add".equals(getIntent().getStringExtra("type"))) {
                    for (int i = 0; i < data.size(); i++) {
                        for (int j = 0; j < listChosen.size(); j++) {
                            if (TextUtils.equals(listChosen.get(j).trim(), data.get(i).permitName)) {
                                data.get(i).isChosen = true;
                            }
                        }
                    }
                }
                // The list is filled in place with clear and addAll, keeping the same list object
                // that onClick hands to each new popup.
                firstClassLoc.clear();
                firstClassLoc.addAll(data);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                UiUtils.showCrouton(ClerkAddOrEditActivity.this, msg);
            }
        };
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiClerkRightOptions.class)
                .getCall(map)
                .enqueue(callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clerk_right_choose:
                // A new popup is built on each tap over the current firstClassLoc. If the options
                // have not arrived yet, it is given an empty list.
                popupWindow_right_choose = new MutipleChoicePopwindow(this, "", firstClassLoc, new MutipleChoicePopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The flag on the shared option changes immediately on each tap. The label
                        // is rebuilt only by the second listener below.
                        if (firstClassLoc.get(position).isChosen) {
                            firstClassLoc.get(position).isChosen = false;
                        } else {
                            firstClassLoc.get(position).isChosen = true;
                        }
                        popupWindow_right_choose.notifyDataRefresh(firstClassLoc);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Joins the names of chosen options in list order, adding a comma only
                        // between entries. With A chosen, B not chosen and C chosen, the label
                        // becomes "A,C"; with nothing chosen the label is cleared, which submit
                        // then rejects.
                        StringBuilder dialogZone = new StringBuilder();
                        for (int i = 0; i < firstClassLoc.size(); i++) {
                            if (firstClassLoc.get(i).isChosen) {
                                if (dialogZone.length() != 0) {
                                    dialogZone.append(",");
                                }
                                dialogZone.append(firstClassLoc.get(i).permitName);
                            }
                        }
                        if (TextUtils.isEmpty(dialogZone.toString())) {
                            tvClerkRight.setText("");
                        } else {
                            tvClerkRight.setText(dialogZone.toString());
                        }
                    }
                });
                // The show call is posted to the container view, so it runs after the current
                // click handling and places the popup at the bottom centre of
                // main_container_login.
                findViewById(R.id.main_container_login).post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow_right_choose.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
                if (SoftKeyboardUtils.isSoftShowing(this)) {
                    SoftKeyboardUtils.hideSoftKeyboard(this);
                }
                break;
            case R.id.tv_submit:
                // Checks run in order, and the first failure shows its message and returns before
                // any request is sent. The length check counts untrimmed characters, so " A"
                // passes the two-character minimum.
                if (TextUtils.isEmpty(etClerkName.getText().toString())) {
                    UiUtils.showCrouton(this, "请填写员工姓名");
                    return;
                }
                if (etClerkName.getText().toString().length() < 2) {
                    UiUtils.showCrouton(this, "请设置员工姓名字符长度为两个或以上");
                    return;
                }
                if (TextUtils.isEmpty(etClerkPhone.getText().toString())) {
                    UiUtils.showCrouton(this, "请填写员工手机号");
                    return;
                }
                if (TextUtils.isEmpty(tvClerkRight.getText().toString())) {
                    UiUtils.showCrouton(this, "请选择员工权限");
                    return;
                }
                // The password must be 6 to 20 characters inclusive and then pass
                // UiUtils.isPassword. In edit mode this is skipped unless the cover was tapped.
                if (isNeedPwdCheck) {
                    int pwdLength = etClerkPassword.getText().toString().length();
                    if (pwdLength < 6 || pwdLength > 20) {
                        UiUtils.showCrouton(this, "请设置密码长度在6-20位");
                        return;
                    }
                    if (!UiUtils.isPassword(etClerkPassword.getText().toString())) {
                        UiUtils.showCrouton(this, "请将密码设置为英文和数字的组合");
                        return;
                    }
                }
                // The progress indicator is shown before the request and hidden in both callbacks.
                setProgressShown(true);
                Map<String, String> map = new HashMap<>();
                // Only type "edit" sends editData.id; every other type sends an empty clerkId.
                if ("edit".equals(getIntent().getStringExtra("type"))) {
                    map.put("clerkId", editData.id);
                } else {
                    map.put("clerkId", "");
                }
                map.put("name", etClerkName.getText().toString().trim());
                map.put("phone", etClerkPhone.getText().toString().trim());
                // The password goes out only as the BizUtil.md5 result, and only when the flag is
                // set. Otherwise the key is left out of the map entirely.
                if (isNeedPwdCheck) {
                    map.put("password", BizUtil.md5(etClerkPassword.getText().toString()));
                }
                // permitList is built from the isChosen flags and uses each option's permitCode,
                // not the permitName shown in the label. For example, chosen codes p1 and p3 give
                // "p1,p3".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < firstClassLoc.size(); i++) {
                    if (firstClassLoc.get(i).isChosen) {
                        if (stringBuilder.length() != 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(firstClassLoc.get(i).permitCode);
                    }
                }
                map.put("permitList", stringBuilder.toString());
                MyRetrfitCallback<BaseEntity> callback = new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        // On success the server message is shown and finishAfterCrouton closes the
                        // screen. On failure the screen stays open so the user can retry.
                        setProgressShown(false);
                        UiUtils.showCrouton(ClerkAddOrEditActivity.this, entity.message);
                        finishAfterCrouton();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(ClerkAddOrEditActivity.this, msg);
                    }
                };
                RetrfitUtil.getRetrfitInstance(getActivity())
                        .create(API.ApiClerkAddEdit.class)
                        .getCall(map)
                        .enqueue(callback);
                break;
        }

    }
}
