/*
 * Shows the progress of one withdrawal record and, if it failed, guides the user toward adding a
 * bank card. onCreate reads the record from the "data" extra, formats the amount and card, then
 * picks a layout by orderStatus: "0" success, "1" processing, "2" failed. Any other value closes
 * the screen. On failure, a button calls checkSignStatus, which asks the server for the user's
 * signing status. A signed user gets the button rewired to the add-card screen. Everyone else goes
 * through judgeConditions, which maps the status fields to a signing step, a whitelist result, a
 * choice list or a message.
 */
package com.veltanex.leyou_odp.feas.youda_module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.YouYunContractSignParamCacheBean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.UserSignStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WithDrawLogRespEntity;
import com.veltanex.leyou_odp.feas.pop.SignXieyiPopCenter;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.banklist.YoudaYeyunAddBankCardActivity;
import com.veltanex.leyou_odp.feas.youda_module.sign_schedule.MultiCusChooseActivity;
import com.veltanex.leyou_odp.feas.youda_module.sign_schedule.MultiCusWhiteListApplyResultActivity;
import com.veltanex.leyou_odp.feas.youda_module.sign_schedule.YouyunSignStepFourActivity;
import com.veltanex.leyou_odp.feas.youda_module.sign_schedule.YouyunSignStepOneActivity;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class YouyunCashoutDetailActivity extends BaseHttpActivity {

    private WithDrawLogRespEntity.DataBean.RecordsBean bean;
    private TextView tvTime, tvDesc2;
    private ImageView ivFinalStatus;
    private TextView tvFinalStauts, tvFinalDesc;
    private TextView tvAmount;
    private TextView tvName;
    private TextView tvBankName;
    private TextView tvAddBankCardInTX;
    /**
     * Holds the popup currently shown so that its own click handler can dismiss it after starting
     * the next screen. Each judgeConditions branch that shows a prompt replaces this reference
     * with a new popup.
     */
    SignXieyiPopCenter SignTipPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youyun_cashout_detail);
        setActionBarTitle("提现详情");
        // The caller must put a RecordsBean under "data". Every view below is filled from it, and
        // it is dereferenced without a null check.
        bean = (WithDrawLogRespEntity.DataBean.RecordsBean) getIntent().getSerializableExtra("data");
        tvTime = findViewById(R.id.tv_desc_1);
        tvDesc2 = findViewById(R.id.tv_desc_2);
        ivFinalStatus = findViewById(R.id.iv_3);
        tvFinalStauts = findViewById(R.id.tv_status_3);
        tvFinalDesc = findViewById(R.id.tv_desc_3);
        tvAmount = findViewById(R.id.tv_cashout_amount);
        tvName = findViewById(R.id.tv_name);
        tvBankName = findViewById(R.id.tv_bank_name);
        tvAddBankCardInTX = findViewById(R.id.tv_add_bank_card_in_tx);

        // An empty or missing expense is shown as "0.00", so the amount view always gets a
        // formatted value.
        if (TextUtils.isEmpty(bean.expense)) {
            PriceTool.scaleFormatSign("0.00",tvAmount);
        } else {
            PriceTool.scaleFormatSign(bean.expense,tvAmount);
        }
        tvName.setText(bean.name);
        // Only the last four digits are appended: a card number of 12345678 gives the bank name
        // followed by "尾号5678". A number shorter than four characters, or an empty one, is
        // appended whole.
        if (!TextUtils.isEmpty(bean.bankCardNum) && bean.bankCardNum.length() >= 4) {
            String bankCardInfo = bean.bankName + " 尾号" + bean.bankCardNum.substring(bean.bankCardNum.length() - 4, bean.bankCardNum.length());
            tvBankName.setText(bankCardInfo);
        } else {
            String bankCardInfo = bean.bankName + " 尾号" +  bean.bankCardNum ;
            tvBankName.setText(bankCardInfo);
        }
        // orderStatus is compared as a string. Each branch sets the request time (empty if
        // missing), the second step's text, and the final step's title and description.
        if ((TextUtils.equals(bean.orderStatus, "0"))) {//提现成功
            tvTime.setText(TextUtils.isEmpty(bean.requestTime) ? "" : bean.requestTime);
            tvDesc2.setText("银行处理完成");
            tvFinalStauts.setText("提现结果");
            tvFinalDesc.setText("提现成功" + bean.backTime);
            // The tip text is hidden for success and processing. In the failure branch it keeps
            // its layout visibility.
            findViewById(R.id.tv_text_tip).setVisibility(View.INVISIBLE);
        } else if ((TextUtils.equals(bean.orderStatus, "1"))) {//处理中
            tvTime.setText(TextUtils.isEmpty(bean.requestTime) ? "" : bean.requestTime);
            tvDesc2.setText("等待银行处理");
            // Processing swaps the final-step icon for a gray dot. It also gives the icon new
            // 16dp-square RelativeLayout params with a 25dp left margin, which replace any size
            // and positioning rules the layout had set.
            ivFinalStatus.setImageResource(R.drawable.dot_gray_bg);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(16), DensityUtil.dp2px(16));
            params.leftMargin = DensityUtil.dp2px(25);
            ivFinalStatus.setLayoutParams(params);
            tvFinalStauts.setText("提现结果");
            tvFinalStauts.setTextColor(getResources().getColor(R.color.gray_666666));
            // A processing record has no end time yet, so the final description is cleared.
            tvFinalDesc.setText("");
            findViewById(R.id.tv_text_tip).setVisibility(View.INVISIBLE);
        } else if ((TextUtils.equals(bean.orderStatus, "2"))) {//失败
            tvTime.setText(TextUtils.isEmpty(bean.requestTime) ? "" : bean.requestTime);
            tvDesc2.setText("银行处理完成");
            tvFinalStauts.setText("提现失败");
            ivFinalStatus.setImageResource(R.drawable.icon_cashout_step_fail);
            // For a failure, the description shows the return time, then the error remark (or
            // nothing) on a second line, in red.
            tvFinalDesc.setText(bean.backTime + "\n" + (TextUtils.isEmpty(bean.errorRemark) ? "" : bean.errorRemark));
            tvFinalDesc.setTextColor(getResources().getColor(R.color.btn_red));
            // Only failed records show the add-bank-card button. Its first tap checks signing
            // status instead of opening the card screen directly.
            tvAddBankCardInTX.setVisibility(View.VISIBLE);
            tvAddBankCardInTX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkSignStatus();
                }
            });
        } else {
            // Any orderStatus other than "0", "1" or "2" closes the screen right away, so no
            // partly filled state is shown.
            finish();
        }
    }

    /**
     * Shows the progress indicator, then sends the current platform user's id as "userId" to the
     * sign-status API asynchronously. Both the success and failure callbacks hide the indicator
     * before doing anything else.
     */
    private void checkSignStatus() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getPlatUserId());
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBeforeSignGetSignStatus.class).getCall(map).enqueue(
                new MyRetrfitCallback<UserSignStatusRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(UserSignStatusRespEntity response) {
                        setProgressShown(false);
                            // When signed is "1", this only replaces the button's listener;
                            // nothing opens yet. The user's next tap opens
                            // YoudaYeyunAddBankCardActivity with the returned name and ID number
                            // under its two SIGN_OK extra keys.
                            if (TextUtils.equals(response.data.signed, "1")) {
                                final String name = response.data.name;
                                final String idCard = response.data.idCard;
                                tvAddBankCardInTX.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), YoudaYeyunAddBankCardActivity.class);
                                        intent.putExtra("YeyunAddBankCardActivity_SIGN_OK_NAME_PASS_KEY", name);
                                        intent.putExtra("YeyunAddBankCardActivity_SIGN_OK_ID_NO_PASS_KEY", idCard);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // Any other signed value goes to judgeConditions, which chooses
                                // the next step.
                                judgeConditions(response);
                            }

                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        // API or transport errors are shown as a crouton message. The button keeps
                        // its existing listener, so tapping again repeats the check.
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                }
        );
    }

    /*
    根据签约状态判断后续跳转
     */
    private void judgeConditions(final UserSignStatusRespEntity data) {
        // Branches are tested in order and the first match wins. Four of them need signed "0" and
        // are told apart by which other fields are null or empty. Example: signed "0", name and
        // idCard set, flowId null, apprStatus "2". That fails the second-case test because
        // apprStatus is not null, so it reaches the fourth case and opens the whitelist result
        // screen with the fail status and the remark.
        if (TextUtils.equals(data.data.signed, "0") && data.data.name == null && data.data.idCard == null
                && data.data.flowId == null && data.data.apprStatus == null && data.data.apprRemark == null && data.data.signedUserList == null) {
//            第一种情况：未提交企业白名单申请
            SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                    startActivity(intent);
                    SignTipPop.dismiss();
                }
            });
            // The popup is placed on the main_container_login view at offset 0,0 with no gravity.
            // Its button opens YouyunSignStepOneActivity without name or ID extras.
            SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
        } else if (TextUtils.equals(data.data.signed, "3") && data.data.name == null && data.data.idCard == null
                && data.data.flowId == null && data.data.apprStatus == null && data.data.apprRemark == null && data.data.signedUserList == null) {
//            第六种情况：服务器返回：企业禁止签约
            UiUtils.showCrouton(getActivity(), "不允许签约");
        } else if (TextUtils.equals(data.data.signed, "0") && (!TextUtils.isEmpty(data.data.name) || !TextUtils.isEmpty(data.data.idCard))
                && data.data.flowId == null && data.data.apprStatus == null && data.data.apprRemark == null && data.data.signedUserList == null) {
//            第二种情况：提交企业白名单申请成功，没找到对应的个人身份白名单
            SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                    // Unlike the first case, the name and ID number already on record are passed
                    // on, so the step-one screen receives them.
                    intent.putExtra("YouyunSignStepOneActivity_NAME_PASS_KEY", data.data.name);
                    intent.putExtra("YouyunSignStepOneActivity_ID_NO_PASS_KEY", data.data.idCard);
                    startActivity(intent);
                    SignTipPop.dismiss();
                }
            });
            SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
        } else if (TextUtils.equals(data.data.signed, "2") && !TextUtils.isEmpty(data.data.name)
                && !TextUtils.isEmpty(data.data.idCard) && !TextUtils.isEmpty(data.data.flowId)
                && data.data.apprStatus == null && data.data.apprRemark == null && data.data.signedUserList == null) {
//            第三种情况： 服务器判断签约流程进行中
            Intent intent = new Intent(getActivity(), YouyunSignStepFourActivity.class);
            YouYunContractSignParamCacheBean bean = new YouYunContractSignParamCacheBean();
            bean.name = data.data.name;
            bean.idCardNo = data.data.idCard;
            // Name and ID number are saved as JSON in preferences under YOU_YUN_CACHE before the
            // step-four screen starts, rather than being passed as Intent extras.
            PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_CACHE, JsonUtil.toJson(bean));
            startActivity(intent);
        } else if (TextUtils.equals(data.data.signed, "0") && !TextUtils.isEmpty(data.data.name)
                && !TextUtils.isEmpty(data.data.idCard) && !TextUtils.isEmpty(data.data.apprStatus)) {
//            第四种情况：服务器返回：提交个人身份白名单申请，或者，服务器返回：个人身份白名单申请被驳回
            if (TextUtils.equals(data.data.apprStatus, "1")) {
//                审核通过，去认证
                SignTipPop = new SignXieyiPopCenter(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An apprStatus of "1" gets the same prompt as the second case and passes
                        // name and ID number to the step-one screen.
                        Intent intent = new Intent(getActivity(), YouyunSignStepOneActivity.class);
                        intent.putExtra("YouyunSignStepOneActivity_NAME_PASS_KEY", data.data.name);
                        intent.putExtra("YouyunSignStepOneActivity_ID_NO_PASS_KEY", data.data.idCard);
                        startActivity(intent);
                        SignTipPop.dismiss();
                    }
                });
                SignTipPop.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
            } else {
                // Any other apprStatus opens the whitelist result screen with name and ID number.
                // "0" adds the in-progress status; "2" adds the fail status plus apprRemark under
                // "reason". Other values add no status extra.
                Intent intent = new Intent(getActivity(), MultiCusWhiteListApplyResultActivity.class);
                intent.putExtra("name", data.data.name);
                intent.putExtra("idCard", data.data.idCard);
                if (TextUtils.equals(data.data.apprStatus, "0")) {
                    intent.putExtra("MultiCusWhiteListApplyResultActivity_STATUS_PASS_KEY", "MultiCusWhiteListApplyResultActivity_STATUS_ING");
                } else if (TextUtils.equals(data.data.apprStatus, "2")) {
                    intent.putExtra("MultiCusWhiteListApplyResultActivity_STATUS_PASS_KEY", "MultiCusWhiteListApplyResultActivity_STATUS_FAIL");
                    intent.putExtra("reason", data.data.apprRemark);
                }
                startActivity(intent);
            }
        } else if (TextUtils.equals(data.data.signed, "0") && data.data.signedUserList != null && data.data.signedUserList.size() > 0) {
//            第五种情况：该企业有多个白名单，包含需要展示的白名单列表
            Intent intent = new Intent(getActivity(), MultiCusChooseActivity.class);
            // This is reached only when the earlier signed "0" branches did not match, for example
            // when apprStatus is empty while the list is non-empty. The list travels as a
            // Serializable extra, so the list and its elements must be serializable.
            intent.putExtra("data", (Serializable) data.data.signedUserList);
            startActivity(intent);
        } else {
            // Any combination not handled above is only logged with the status data's toString;
            // the user sees no feedback.
            Log.i("judgeSixConditions", "6种情况之外    " + data.data.toString());
        }
    }
}
