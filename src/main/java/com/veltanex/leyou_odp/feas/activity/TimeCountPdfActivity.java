/*
 * Shows a contract PDF from a copy in app storage, downloading it there first if needed, and holds
 * the move to signing behind a countdown. In preview mode the sign button is hidden and no timer
 * is started. Otherwise a CountDownTimer enables the button when it ends, and the button forwards
 * all of this screen's extras to the signing page and closes. The timer is cancelled in onDestroy.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.AsyncHttpWraper;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.File;

/**
 * 协议PDF阅读：显示 filepath 的协议PDF（标题 titlename）。仅预览（singAgreementOnlyPreview）时只显示；
 * 否则须阅读满 {@link #READ_SECONDS} 秒后才能点“已阅读，去签署”，再带着同样的 extras（contract_id、
 * signAgreementListType、signAgreementConType、btncon …）进入协议申请签署页 ContractsRequestActivity。
 */
public class TimeCountPdfActivity extends BaseHttpActivity {

    /**
     * Countdown length in seconds: 5 gives 5000 ms, with a tick each second.
     */
    public static final int READ_SECONDS = 5;

    private TextView tvAgree;
    private CountDownTimer timer;
    /**
     * Set only by the timer's onFinish. The click handler checks it as well as the disabled state.
     */
    private boolean canSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_count_pdf);
        String title = getIntent().getStringExtra("titlename");
        // With no titlename extra, the title falls back to a string resource.
        setActionBarTitle(TextUtils.isEmpty(title) ? getString(R.string.tab_user_my_xy) : title);

        tvAgree = (TextView) findViewById(R.id.tv_time_count_agree);
        loadPdf((PDFView) findViewById(R.id.pdfView), getIntent().getStringExtra("filepath"));

        if (getIntent().getBooleanExtra("singAgreementOnlyPreview", false)) {
            tvAgree.setVisibility(View.GONE);
            return;
        }
        tvAgree.setEnabled(false);
        timer = new CountDownTimer(READ_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up, so 4990 ms gives (4990+999)/1000 = 5 and 4000 ms
                // gives 4. Part of a second counts as a whole one.
                tvAgree.setText("请阅读协议（" + ((millisUntilFinished + 999) / 1000) + "s）");
            }

            @Override
            public void onFinish() {
                canSign = true;
                tvAgree.setEnabled(true);
                tvAgree.setText("已阅读，去签署");
            }
        }.start();
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canSign) {
                    UiUtils.showCrouton(getActivity(), "请先阅读协议");
                    return;
                }
                Intent intent = new Intent(getActivity(), ContractsRequestActivity.class);
                // Copies every extra of the incoming intent, then forces the preview flag off for
                // the signing page.
                intent.putExtras(getIntent());
                intent.putExtra("singAgreementOnlyPreview", false);
                UiUtils.startActivity(getActivity(), intent);
                finish();
            }
        });
    }

    private void loadPdf(final PDFView pdfView, String pdf) {
        if (TextUtils.isEmpty(pdf)) {
            return;
        }
        // The local file name is the last path segment of the address, so ".../docs/x.pdf" gives
        // x.pdf. With no slash, lastIndexOf returns -1 and the whole string is used.
        final File file = new File(getFilesDir(), pdf.substring(pdf.lastIndexOf("/") + 1));
        // A file already in storage is loaded directly, with no network request.
        if (file.exists()) {
            pdfView.fromFile(file).load();
            return;
        }
        setProgressShown(true);
        AsyncHttpWraper.downloadFile(pdf, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(File response) {
                super.onSuccess(response);
                setProgressShown(false);
                pdfView.fromFile(response).swipeHorizontal(true).load();
            }

            @Override
            public void onFailure(int statusCode, Throwable e, File response) {
                super.onFailure(statusCode, e, response);
                // The partial file is deleted so the next open downloads again instead of loading
                // a broken copy.
                file.delete();
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), "协议文件加载失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // timer is null in preview mode. Cancelling it stops ticks from touching views after
            // destroy.
            timer.cancel();
        }
        super.onDestroy();
    }
}
