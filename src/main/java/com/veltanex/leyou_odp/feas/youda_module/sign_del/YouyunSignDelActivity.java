/*
 * Shows the current flexible-employment signing record and lets the user cancel it after
 * confirming. The caller passes one of three status codes under STS_PASS_KEY, plus the "cusName"
 * and "signName" extras. onCreate reads that code once and picks the layout: an empty-data view
 * with the submit button disabled, or the data view with one of two label sets. Tapping the submit
 * button opens a two-button dialog. Its confirm button sends the cancel request. A successful
 * reply closes the screen, and a failure leaves it open so the user can try again.
 */
package com.veltanex.leyou_odp.feas.youda_module.sign_del;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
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

public class YouyunSignDelActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Three distinct codes that callers put under STS_PASS_KEY. Only onCreate compares against
     * them, and any other value matches no branch, so the views keep their layout defaults.
     */
    public static final int STATUS_NO = 65537;
    public static final int STATUS_SAME = 65538;
    public static final int STATUS_UNSAME = 65539;
    public static final String STS_PASS_KEY = "YouyunSignDelActivity_STS_PASS_KEY";

    private TextView tvCusName;
    private TextView tvCusNameValue;
    private TextView tvSignName;
    private TextView tvSignNameValue;
    private TextView tvTips1;
    private TextView tvTips2;
    private TextView tvSignDelSub;

    /**
     * Read once from the launching intent in onCreate and not consulted afterwards.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youyun_sign_del);
        setActionBarTitle("解除灵活用工签约");

        tvCusName = (TextView) findViewById(R.id.tv_cus_name);
        tvCusNameValue = (TextView) findViewById(R.id.tv_cus_name_value);
        tvSignName = (TextView) findViewById(R.id.tv_sign_name);
        tvSignNameValue = (TextView) findViewById(R.id.tv_sign_name_value);
        tvTips1 = (TextView) findViewById(R.id.tv_tips_1);
        tvTips2 = (TextView) findViewById(R.id.tv_tips_2);
        tvSignDelSub = (TextView) findViewById(R.id.tv_sign_del_sub);
        tvSignDelSub.setOnClickListener(this);

        // Html.fromHtml turns the font tags into spans, so only the wrapped phrases are drawn in
        // red.
        Spanned sp1 = Html.fromHtml("<font color=#ff0000>解除签约</font>将会清除原有签约信息及绑定的银行卡");
        tvTips1.setText(sp1);
        Spanned sp2 = Html.fromHtml("为确保您的利益，请确认是否需要<font color=#ff0000>解除签约</font>" +
                "\n如<font color=#ff0000>不解除签约</font>，提现时账户余额将会<font color=#ff0000>提现到原有绑定银行卡</font>");
        tvTips2.setText(sp2);

        // An intent without the key falls back to STATUS_NO, so a missing extra gives the
        // empty-data layout.
        status = getIntent().getIntExtra(STS_PASS_KEY, STATUS_NO);

        // With no record to show, the button is greyed and disabled, so onClick can never start a
        // cancel request in this state.
        if (status == STATUS_NO) {
            findViewById(R.id.ll_on_data_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_data_show).setVisibility(View.GONE);
            tvSignDelSub.setBackgroundResource(R.drawable.shape_round_20dp_bg_gray_bt);
            tvSignDelSub.setEnabled(false);
        }
        else if (status == STATUS_SAME) {
            findViewById(R.id.ll_on_data_layout).setVisibility(View.GONE);
            findViewById(R.id.ll_data_show).setVisibility(View.VISIBLE);
            tvCusName.setText("客资姓名：");
            tvSignName.setText("签约人：");
            tvCusNameValue.setText(getIntent().getStringExtra("cusName"));
            tvSignNameValue.setText(getIntent().getStringExtra("signName"));
        }
        else if (status == STATUS_UNSAME) {
            findViewById(R.id.ll_on_data_layout).setVisibility(View.GONE);
            findViewById(R.id.ll_data_show).setVisibility(View.VISIBLE);
            tvCusName.setText("原有客资姓名：");
            tvSignName.setText("原有签约人：");
            tvCusNameValue.setText(getIntent().getStringExtra("cusName"));
            tvSignNameValue.setText(getIntent().getStringExtra("signName"));
        }
    }

    @Override
    public void onClick(View view) {
        // Nothing is sent on the tap itself. Only the dialog's right button ("确认") calls
        // requestDeleteSign, and the left button just closes the dialog.
        if (view.getId() == R.id.tv_sign_del_sub) {
            UiUtils.showDialogTwoBtnCallBack(this, "确认解除签约", "确认", "再想想"
                    , new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                        @Override
                        public void rightClickListener() {
                            requestDeleteSign();
                        }

                        @Override
                        public void leftClickListener() {
                        }
                    });
        }
    }

    /**
     * Sends the account's colaNum from AppContext to the contract-delete endpoint, and shows
     * progress until either callback runs. Both callbacks hide the progress first. Success then
     * shows a message and finishes; failure shows the returned info and keeps the screen.
     */
    private void requestDeleteSign() {
        setProgressShown(true);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("colaNum", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.YouyunContractDelete.class)
                .getCall(paramsMap)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity response) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "解约成功");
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
