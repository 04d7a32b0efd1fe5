/*
 * Shows the outcome of a relative-identity whitelist application and lets the user resubmit or
 * withdraw it. The caller supplies the state under STATUS_PASS_KEY, along with "name", "idCard",
 * "reason", "apprStatus" and "aliasId" extras. onCreate chooses between an in-review view and a
 * rejected view. In the rejected view, the resubmit button opens the application form and finishes
 * this screen. The withdraw button confirms through a dialog and then sends the withdraw request.
 * On success it posts a wallet refresh event, shows the server's message and closes.
 */
package com.veltanex.leyou_odp.feas.youda_module.sign_schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MultiCusWhiteListApplyResultActivity extends BaseHttpActivity {
    private ImageView ivStatus;
    private TextView tvStatus;
    private TextView tvStatusDesc;
    private TextView tvName;
    private TextView tvIdNo;

    /**
     * String tokens passed under STATUS_PASS_KEY. Only STATUS_ING is ever compared, so STATUS_FAIL
     * acts simply as "anything else".
     */
    public static final String STATUS_ING = "MultiCusWhiteListApplyResultActivity_STATUS_ING";
    public static final String STATUS_FAIL = "MultiCusWhiteListApplyResultActivity_STATUS_FAIL";
    public static final String STATUS_PASS_KEY = "MultiCusWhiteListApplyResultActivity_STATUS_PASS_KEY";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_cus_white_list_apply_result);
        setActionBarTitle("审核结果");

        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvStatus = (TextView) findViewById(R.id.tv_text_status);
        tvStatusDesc = (TextView) findViewById(R.id.tv_text_status_desc);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdNo = (TextView) findViewById(R.id.tv_id_card_no);

        // Name and id number are displayed exactly as received from the intent.
        tvName.setText(getIntent().getStringExtra("name"));
        tvIdNo.setText(getIntent().getStringExtra("idCard"));

        String status = getIntent().getStringExtra(STATUS_PASS_KEY);

        // Any value other than STATUS_ING, including a missing extra, takes the rejected branch.
        // That branch shows the "reason" extra and reveals the resubmit button.
        if (TextUtils.equals(STATUS_ING, status)) {
            ivStatus.setImageResource(R.drawable.icon_verifying);
            tvStatus.setText("审核中");
            tvStatusDesc.setText("您提交的亲属身份信息正在进行审核，请等待审核结果，审核通过后可使用亲属身份信息进行签约");
            findViewById(R.id.tv_submit).setVisibility(View.GONE);
        } else {
            ivStatus.setImageResource(R.drawable.icon_bank_card_bind_result_fail);
            tvStatus.setText("审核不通过");
            tvStatusDesc.setText("您提交的亲属身份信息审核不通过\n原因：" + getIntent().getStringExtra("reason") + "\n请重新提交申请");
            findViewById(R.id.tv_submit).setVisibility(View.VISIBLE);
        }

        // The listener is attached in both states, but in the in-review state the button is
        // hidden, so it can only fire after a rejection.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MultiCusWhiteListApplyActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Withdrawal is offered in both states. Only the dialog's right button sends the request,
        // and the left button just dismisses it.
        findViewById(R.id.tv_submit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "取消申请后需要您重新提交申请，确认要取消申请吗？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                    @Override
                    public void rightClickListener() {
                        requestWhiteListApplyCancel();
                    }

                    @Override
                    public void leftClickListener() {
                    }
                });
            }
        });
    }

    /**
     * Sends the apprStatus and aliasId extras from the launching intent together with the platform
     * user id. This screen therefore depends on the caller passing the identifiers of the
     * application being withdrawn.
     */
    private void requestWhiteListApplyCancel() {
        setProgressShown(true);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("apprStatus", getIntent().getStringExtra("apprStatus"));
        paramsMap.put("aliasId", getIntent().getStringExtra("aliasId"));
        paramsMap.put("userId", AppContext.getInstance().getPlatUserId());

        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiYoudaWhiteListApplyCancel.class)
                .getCall(paramsMap)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity response) {
                        setProgressShown(false);

                        // Posts the wallet refresh event before finishing, and shows the message
                        // text from the server's reply instead of a fixed string.
                        EventBus.getDefault().post("MyWalletActivity_REFRESH_AMOUNT");

                        UiUtils.showCrouton(getActivity(), response.message);
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String info) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), info);
                    }
                });
    }

}
