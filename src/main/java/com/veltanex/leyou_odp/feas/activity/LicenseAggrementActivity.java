/*
 * Shows the user-agreement and privacy text with two tappable, red-highlighted titles, and keeps
 * the agree button disabled during a nine-second countdown. onCreate builds the spanned text and
 * creates the timer, and onStart starts it. Each tick greys out and relabels the button until the
 * remaining whole seconds reach zero. Tapping agree stores the agreed flag in preferences, opens
 * SplashActivity and finishes this page. The two clickable spans open PDFDatabaseActivity: one for
 * a PDF bundled in the app's assets and one for a remote PDF address.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

/**
 * 用户协议与隐私政策页，倒计时结束后才能点击同意
 */
public class LicenseAggrementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate, started in onStart and cleared in onDestroy; both onTick and onFinish
     * update btAgree.
     */
    private CountDownTimer countDownTimer;
    private Button btAgree;
    /**
     * The span ranges are found by searching this text for the two bracketed titles, so those
     * titles must appear in it verbatim.
     */
    private final String TEXT_AGREEMENT = "关于您个人信息的相关问题请详见《可乐Go老板用户协议》和《可乐Go老板隐私政策》全文，请您认真阅读并充分理解。我们会不断完善技术和安全管理，保护您的个人信息。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_aggrement);
        setActionBarTitle("");
        TextView tvAgreement = findViewById(R.id.tv_aggrement);
        btAgree = findViewById(R.id.bt_agree);
        btAgree.setOnClickListener(this);
        tvAgreement.setText(initAgreementView());
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs 9000 ms in total, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(9000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 8500 ms left shows 8S, and anything under
                // 1000 ms gives 0, which enables the button even before onFinish runs.
                long currentSecond = millisUntilFinished / 1000;
                if (currentSecond > 0) {
                    btAgree.setEnabled(false);
                    btAgree.setBackgroundResource(R.drawable.bg_round_gray_agree);
                    btAgree.setText("我已阅读并同意用户隐私政策(" + currentSecond + "S)");
                } else {
                    btAgree.setEnabled(true);
                    btAgree.setBackgroundResource(R.drawable.bg_round_red);
                    btAgree.setText("我已阅读并同意用户隐私政策");
                }
            }

            @Override
            public void onFinish() {
                btAgree.setEnabled(true);
                btAgree.setBackgroundResource(R.drawable.bg_round_red);
                btAgree.setText("我已阅读并同意用户隐私政策");
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting the timer here rather than in onCreate begins the countdown again each time the
        // page becomes visible.
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onFinish is called directly to put the button in its enabled state, then cancel stops
        // any pending ticks.
        countDownTimer.onFinish();
        countDownTimer.cancel();
        countDownTimer = null;
    }

    private SpannableStringBuilder initAgreementView() {
        SpannableStringBuilder builder = new SpannableStringBuilder(TEXT_AGREEMENT);
        // The span covers exactly the title: it starts at the title's indexOf and ends at that
        // start plus the title's length. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // outside the span.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The page opens only when UiUtils.isClickEnable is set, after
                // UiUtils.continuousClicks() is called. The extras point PDFDatabaseActivity at a
                // PDF in the app's assets and give it a fixed title.
                if (UiUtils.isClickEnable) {
                    UiUtils.continuousClicks();
                    Intent intent = new Intent(LicenseAggrementActivity.this, PDFDatabaseActivity.class);
                    intent.putExtra("pdf_filepath", "asset_file");
                    intent.putExtra("PDFDatabaseActivityTitle", "用户协议");
                    intent.putExtra("asset_file_path", "kele_odp_agreement.pdf");
                    UiUtils.startActivity(LicenseAggrementActivity.this, intent);
                }
            }
        }, TEXT_AGREEMENT.indexOf("《可乐Go老板用户协议》"), TEXT_AGREEMENT.indexOf("《可乐Go老板用户协议》") + "《可乐Go老板用户协议》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (UiUtils.isClickEnable) {
                    UiUtils.continuousClicks();
                    // Unlike the agreement link, only a remote file address is passed, under the
                    // filepath key.
                    Intent intent = new Intent(getActivity(), PDFDatabaseActivity.class);
                    intent.putExtra("filepath", "https://files.example/privacy.pdf");
                    UiUtils.startActivity(getActivity(), intent);
                }
            }
        }, TEXT_AGREEMENT.indexOf("《可乐Go老板隐私政策》"), TEXT_AGREEMENT.indexOf("《可乐Go老板隐私政策》") + "《可乐Go老板隐私政策》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Red foreground colour is applied over the same ranges as the two clickable spans, so the
        // link titles stand out.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), TEXT_AGREEMENT.indexOf("《可乐Go老板用户协议》"), TEXT_AGREEMENT.indexOf("《可乐Go老板用户协议》") + "《可乐Go老板用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), TEXT_AGREEMENT.indexOf("《可乐Go老板隐私政策》"),
                TEXT_AGREEMENT.indexOf("《可乐Go老板隐私政策》") + "《可乐Go老板隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_agree) {
            // The agreed flag is written before SplashActivity starts, and finish() removes this
            // page so that Back does not return to it.
            PreferenceSettings.setSettingBoolean(this, PreferenceSettings.SettingsField.AGREEMENT_AGGRED, Boolean.TRUE);
            UiUtils.startActivity(this, new Intent(this, SplashActivity.class));
            this.finish();
        }
    }
}
