/*
 * Shows a contract PDF and controls the signing step. The PDF named by the PDF_URL extra is loaded
 * from app storage if a copy exists, or downloaded first, while a six-second countdown keeps the
 * confirm checkbox disabled. Checking the box enables the next button, which opens QmActivity to
 * capture a signature. The signature comes back as a QmEvent over EventBus, which is why the
 * activity registers in onCreate and unregisters in onDestroy. The signature image is uploaded,
 * its returned URL is kept in signUrl, and only then is the sign-submit request sent, ending on a
 * success page.
 */
package com.veltanex.leyou_odp.feas.activity.klh_order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.QmActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.SuccessPageCustomTextActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.download.DownloadListener;
import com.veltanex.leyou_odp.feas.network.retrofit.download.DownloadUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.QmEvent;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KlhHomeDeliveryContractSignActivity extends BaseHttpActivity {

    private PDFView pdfView;
    private CheckBox cb;
    private Button btNext;
    private TextView tvTimeCount;
    /**
     * Local cache path for the PDF, built from the app files directory plus the last URL path
     * segment; onFail deletes it if it exists.
     */
    private String fileName;
    private String pdfUrl;
    /**
     * Assigned only by a successful signature upload in onEvent and read by requestSignSubmit; it
     * is null before that.
     */
    private String signUrl;
    public static final String PDF_URL = "KlhHomeDeliveryContractSignActivity_PDF_URL";
    /**
     * When this extra is true the bottom signing bar is hidden, so the screen only displays the
     * PDF.
     */
    public static final String IS_ONLY_CHECK = "KlhHomeDeliveryContractSignActivity_IS_ONLY_CHECK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klh_home_delivery_contract_sign);
        setActionBarTitle("协议签署");
        EventBus.getDefault().register(this);
        pdfUrl = getIntent().getStringExtra(PDF_URL);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        cb = (CheckBox) findViewById(R.id.cb_confirm);
        tvTimeCount = (TextView) findViewById(R.id.tv_time_count);
        btNext = (Button) findViewById(R.id.bt_time_count_next);
        // The button starts disabled and is enabled only through the checkbox, which itself stays
        // disabled until the countdown ends.
        enableBtn(false);


        if (getIntent().getBooleanExtra(IS_ONLY_CHECK, false)) {
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }

        //文件下载并加载显示
        if (!TextUtils.isEmpty(pdfUrl)) {
            // The name is the text after the last '/', so a URL ending in /docs/a.pdf contributes
            // a.pdf.
            fileName = getActivity().getFilesDir() + pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
            D.loge("com.veltanex===PDF下载地址：", pdfUrl);
            File qnFile = new File(fileName);
            // An existing local copy is shown directly and no download is started.
            if (qnFile.exists()) {
                pdfView.fromFile(qnFile).onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        UiUtils.showCrouton(getActivity(), "PDF加载失败：" + t.toString());
                    }
                }).load();
            } else {
                setProgressShown(true);
                // The download writes to a temp path from UiUtils, and onFinish loads whatever
                // path the listener reports back.
                String filePath = UiUtils.getTempFilePath(getActivity());
                D.loge("com.veltanex===PDF文件保存路径：", fileName);
                DownloadUtil.download(pdfUrl, filePath, new DownloadListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int currentProgress) {
                    }

                    @Override
                    public void onFinish(final String path) {
                        // Download callbacks may arrive off the main thread, so the progress
                        // change and the PDF load are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressShown(false);
                                pdfView.fromFile(new File(path)).onError(new OnErrorListener() {
                                  @Override
                                  public void onError(Throwable t) {
                                    UiUtils.showCrouton(getActivity(), "PDF下载失败：" + t.toString());
                                  }
                                }).load();
                            }
                        });
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), "下载失败，请重试！");
                            }
                        });
                        // Removing the file at fileName on failure keeps the exists() check above
                        // from loading a leftover file on a later visit.
                        if (new File(fileName).exists()) {
                            new File(fileName).delete();
                        }
                    }
                });
            }
        } else {
            D.loge("com.veltanex", "pdf下载地址为空!");
        }

        //倒计时

        new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                //计时过程显示
                cb.setEnabled(false);
                tvTimeCount.setText("(" + millisUntilFinished / 1000 + "秒)");
            }

            public void onFinish() {
                //计时完毕时触发
                cb.setEnabled(true);
                // INVISIBLE hides the label but keeps its space in the layout.
                tvTimeCount.setVisibility(View.INVISIBLE);
            }
        }.start();
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                enableBtn(b);
            }
        });
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android 6.0 and later, storage permission is checked first. When it is not
                // granted, this tap only requests it with code 104, and the signature screen opens
                // on a later tap once the permission is granted.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                104);
                    } else {
                        Intent intent = new Intent(mContext, QmActivity.class);
                        intent.putExtra("QmActivity_KEY_SAVE_TEXT", "确认签署");
                        UiUtils.startActivity(getActivity(), intent);
                    }
                } else {

                    Intent intent = new Intent(mContext, QmActivity.class);
                    intent.putExtra("QmActivity_KEY_SAVE_TEXT", "确认签署");
                    UiUtils.startActivity(getActivity(), intent);

                }
            }
        });
    }

    /**
     * Sends the uploaded signature URL with the customer number from AppContext. Success opens the
     * success page and closes this screen. Failure shows the server or HTTP message and leaves the
     * screen open.
     */
    private void requestSignSubmit() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("signUrl", signUrl);
        params.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiKlhDeliverySignSubmit.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(KlhHomeDeliveryContractSignActivity.this) {
                    @Override
                    public void onApiSuccess(BaseEntity baseEntity) {
                        setProgressShown(false);
                        SuccessPageCustomTextActivity.startSelf(getActivity(),
                                "乐送到家签约", "签约成功", "已提交审核，预计审核将在48小时内完成,请耐心等待~");
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });

    }

    /**
     * Changes the enabled state together with red or gray text and border, so the look always
     * matches the state.
     */
    private void enableBtn(boolean enable) {
        btNext.setEnabled(enable);
        if (enable) {
            btNext.setTextColor(getResources().getColor(R.color.tv_red));
            btNext.setBackground(getResources().getDrawable(R.drawable.common_btn_round_red_border));
        } else {
            btNext.setTextColor(getResources().getColor(R.color.gray));
            btNext.setBackground(getResources().getDrawable(R.drawable.common_btn_round_gray_border));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so EventBus no longer holds this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called when a QmEvent is posted on EventBus; with no threadMode given, EventBus delivers it
     * on the posting thread.
     */
    @Subscribe
    public void onEvent(QmEvent event) {
        File file = event.getFile();
        setProgressShown(true);

        Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        params.put("file\"; filename=\"" + file.getName(),requestBody);

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiImgUpload.class)
                .myUpload(params)
                .enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(UploadPLatEntity response) {
                        setProgressShown(false);
                        // signUrl must be set before requestSignSubmit runs, because that request
                        // reads it.
                        signUrl = response.data.fullUrl;
                        // Hiding the bottom bar removes the signing button while the submission is
                        // in progress.
                        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                        UiUtils.showCrouton(getActivity(), "图片已上传,提交中");
                        requestSignSubmit();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "error==>" + message);
                    }
                });
    }

}
