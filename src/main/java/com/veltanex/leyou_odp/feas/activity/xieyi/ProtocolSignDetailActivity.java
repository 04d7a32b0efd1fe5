/*
 * Shows one protocol for signing or review, and lets the user sign, submit or reject it. onCreate
 * registers with EventBus, and initView starts the detail request; onHttpSuccess routes each
 * response by its ProtocolType. A detail response fills the form and loads the PDF, a submit
 * response closes the screen, and an upload response stores the returned image path. Signing runs
 * in this order: the sign button opens QmActivity, a QmEvent then arrives carrying a file, that
 * file is uploaded, and the server's path lands in imgPath, which the submit button requires.
 */
package com.veltanex.leyou_odp.feas.activity.xieyi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.QmActivity;
import com.veltanex.leyou_odp.feas.adapter.AuditLogsAdapter;
import com.veltanex.leyou_odp.feas.adapter.XySignXGridViewAdapter;
import com.veltanex.leyou_odp.feas.network.AsyncHttpWraper;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.ProtocolDetailEntity;
import com.veltanex.leyou_odp.feas.response.UploadEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.QmEvent;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProtocolSignDetailActivity extends BaseHttpActivity implements View.OnClickListener, TextWatcher {

    /**
     * Intent extra key; both the detail and the submit requests read its string value as the
     * protocol id.
     */
    public static final String PROTOCOL_ID = "protocol_id";
    public static final String PROTOCOL_STATUS = "protocol_status";
    private TextView tvProtocolName;
    private TextView tvShopName;
    private TextView tvShopAddress;
    private TextView tvCustomerName;
    private TextView tvNum;
    private GridView gvProtocolPhoto;
    private EditText remarkEd;
    private Button btnSign;
    private Button protocolSub;
    private Button protocolQx;
    private RecyclerView rvAuditLogs;
    private LinearLayout btnLayout;
    private LinearLayout signLayout;
    private LinearLayout remarkLayout;
    private LinearLayout auditLogsLayout;
    private LinearLayout contentLayout;
    private ImageView imgBigPhoto;
    private PDFView pdfView;
    /**
     * Full local PDF path from the latest loadPDF call; the download failure callback reads it to
     * delete a partial file.
     */
    private String fileName;
    private DisplayImageOptions imageOptions;
    private LinearLayout llBigPhoto;
    /**
     * Remark length cap, enforced in afterTextChanged and shown in the tvNum counter.
     */
    private final int MAX_NUM = 50;
    AuditLogsAdapter auditLogsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_sign_layout);
        EventBus.getDefault().register(this);
        setActionBarTitle("协议签署");

        initView();
    }

    private File qmFile = null;
    @Subscribe
    public void onEventMainThread(QmEvent qmEvent) {
        qmFile = null;
        imgPath = null;
        qmFile = qmEvent.getFile();
        if(qmFile!=null){
            requestNetworkUpPic(qmFile);
        }
    }

    private void initView() {
        tvProtocolName = (TextView) findViewById(R.id.tv_protocol_name);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvShopAddress = (TextView) findViewById(R.id.tv_shop_address);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvNum = (TextView) findViewById(R.id.tv_text_num);
        gvProtocolPhoto = (GridView) findViewById(R.id.gv_protocol_photo);
        remarkEd = (EditText) findViewById(R.id.et_remark_back_content);
        rvAuditLogs = (RecyclerView) findViewById(R.id.rv_audit_logs);
        btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        signLayout = (LinearLayout) findViewById(R.id.sign_layout);
        remarkLayout = (LinearLayout) findViewById(R.id.remark_layout);
        auditLogsLayout = (LinearLayout) findViewById(R.id.audit_logs_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        btnSign = (Button) findViewById(R.id.btn_sign);
        protocolSub = (Button) findViewById(R.id.protocol_sub);
        protocolQx = (Button) findViewById(R.id.protocol_qx);
        pdfView = (PDFView) findViewById(R.id.pdfView);

        // Content stays hidden until a successful detail response makes it visible in
        // onHttpSuccess.
        contentLayout.setVisibility(View.GONE);

        rvAuditLogs.setLayoutManager(new LinearLayoutManager(getActivity()));
        llBigPhoto = (LinearLayout) findViewById(R.id.activity_do_task_xyx_big_pic_layout);
        imgBigPhoto = (ImageView) findViewById(R.id.activity_do_task_xyx_big_pic);
        // Tapping the enlarged-photo overlay hides it again; showBigPhoto in initData is what
        // shows it.
        llBigPhoto.setOnClickListener((v)->llBigPhoto.setVisibility(View.GONE));

        auditLogsAdapter = new AuditLogsAdapter();
        rvAuditLogs.setAdapter(auditLogsAdapter);

        // 事件处理
        btnSign.setOnClickListener(this);
        protocolSub.setOnClickListener(this);
        protocolQx.setOnClickListener(this);
        remarkEd.addTextChangedListener(this);

        // The same placeholder is used while loading, for an empty URI and on failure; RGB_565
        // uses half the memory of ARGB_8888, and images are cached both in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.moren)
                .showImageForEmptyUri(R.drawable.moren).showImageOnFail(R.drawable.moren)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).cacheInMemory(true).build();

        // The request goes last because its response handler touches the views and the adapter set
        // up above.
        requestProtocolDetail(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting from the Editable calls afterTextChanged again, but on that pass the length
        // equals MAX_NUM, so nothing more is deleted. Pasting 60 characters leaves 50, and the
        // counter shows "0/50".
        if (s.length() > MAX_NUM) {
            s.delete(MAX_NUM, s.length());
        }
        // The counter shows how many characters remain; 12 typed characters give "38/50".
        int length = MAX_NUM - s.length();
        tvNum.setText(length + "/" + MAX_NUM);
    }


    /**
     * 获取协议详情请求
     */
    private void requestProtocolDetail(boolean isShowLoadDialog) {
        Map<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra(PROTOCOL_ID));
        // An unset code is sent as an empty string.
        map.put("zzpzcode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        RSAUploadTaskZKT task = new RSAUploadTaskZKT(Protocol.ProtocolType.PROTOCOL_DETAIL, map, ProtocolDetailEntity.class);
        // The progress indicator is hidden again in onHttpSuccess or onHttpFailure.
        setProgressShown(isShowLoadDialog);
        task.execute();
    }

    /**
     * 协议提交请求
     */
    private void requestProtocolSubmit(boolean isShowLoadDialog, String result) {
        Map<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra(PROTOCOL_ID));
        // The submit path checks that imgPath is non-empty, but the reject path checks only the
        // remark, so here imgPath may be null; HashMap accepts a null value.
        map.put("signImg", imgPath);
        // onClick passes "1" from the submit button and "0" from the reject button.
        map.put("result", result);
        map.put("remark", remarkEd.getText().toString().trim());
        map.put("zzpzcode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        D.logd("PROTOCOL_SUBMIT", Protocol.ProtocolType.PROTOCOL_SUBMIT + "----------------------");
        RSAUploadTaskZKT task = new RSAUploadTaskZKT(Protocol.ProtocolType.PROTOCOL_SUBMIT, map, BaseEntity.class);
        setProgressShown(isShowLoadDialog);
        task.execute();
    }


    /**
     * 上传图片
     */
    private void requestNetworkUpPic(File file) {
        Map<String, String> textParams = new HashMap<>();
        textParams.put("targetId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, ""));
        textParams.put("targetFieldName", "picture");
        Map<String, File> fileParams = new HashMap<>();
        fileParams.put("targetFieldName", file);
        // The base URL comes from preferences, falling back to Protocol.PTDD_HOST, and the
        // XY_APIUPLOAD path text is appended to it.
        String url = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_BASE_URL, Protocol.PTDD_HOST) + Protocol.ProtocolType.XY_APIUPLOAD.toString();
        UploadTaskZKT task = new UploadTaskZKT(url, textParams, fileParams, "IMAGE", ".jpg", Protocol.ProtocolType.XY_APIUPLOAD, UploadEntity.class);
        setProgressShown(true);
        task.execute();
    }

    /**
     * Set only by an upload response with a non-empty result, and cleared by each new QmEvent.
     */
    private String imgPath;

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType apiName, Object result) {
        super.onHttpSuccess(apiName, result);
        // Progress is hidden first for every API, before the response is routed by apiName.
        setProgressShown(false);
        if (apiName == Protocol.ProtocolType.PROTOCOL_DETAIL) {
            ProtocolDetailEntity entity = (ProtocolDetailEntity) result;
            // Only the string "1" counts as success; any other code goes with the message to
            // UiUtils.updateAndLogin.
            if (TextUtils.equals(entity.success, "1")) {
                loadPDF(entity.result.pdf);
                contentLayout.setVisibility(View.VISIBLE);
                initData(entity);
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }

        if (apiName == Protocol.ProtocolType.PROTOCOL_SUBMIT) {
            BaseEntity entity = (BaseEntity) result;
            if (TextUtils.equals(entity.success, "1")) {
                UiUtils.showCrouton(this, entity.message);
                // A plain String is posted on the bus so String subscribers can reload their list
                // before this screen closes.
                EventBus.getDefault().post("refresh_protocol_list");
                finish();
            } else {
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
        if (apiName == Protocol.ProtocolType.XY_APIUPLOAD) {
            UploadEntity response = (UploadEntity) result;
            // An empty result leaves imgPath null, since the event handler already cleared it, so
            // submitting stays blocked until an upload succeeds.
            if (TextUtils.isEmpty(response.result)) {
                UiUtils.showCrouton(this, "签名上传失败请重新上传");
            } else {
                imgPath = response.result;
            }
        }
    }

    @Override
    protected void onHttpFailure(String apiName, String message) {
        super.onHttpFailure(apiName, message);
        setProgressShown(false);
        UiUtils.showCrouton(getActivity(), message);
    }

    private void initData(ProtocolDetailEntity result) {
        tvProtocolName.setText(result.result.conName);
        tvShopName.setText(result.result.customerName);
        tvShopAddress.setText(result.result.address);
        tvCustomerName.setText(result.result.customerLinkman + " " + result.result.mobile);
        // Status "签署中" keeps the signing controls and hides the audit log. Any other status makes
        // the screen read-only: the signing, remark and button sections are hidden, and the audit
        // log list is filled.
        if (TextUtils.equals(result.result.approvalStatus, "签署中")) {
            auditLogsLayout.setVisibility(View.GONE);
        } else {
            signLayout.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
            auditLogsAdapter.replaceData(result.result.auditLogs);
        }

        XySignXGridViewAdapter adapter = new XySignXGridViewAdapter(mContext, result.result.pictures);
        gvProtocolPhoto.setAdapter(adapter);
        // An empty URL skips loading, but the overlay is still shown with whatever image it held
        // before.
        adapter.setItemClickListener(new XySignXGridViewAdapter.ItemClickListener() {
            @Override
            public void showBigPhoto(String url) {
                if (!TextUtils.isEmpty(url))
                    ImageLoader.getInstance().displayImage(url, imgBigPhoto, imageOptions);
                llBigPhoto.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadPDF(String pdf) {
        // The text after the last "/" of the URL is appended to the files directory path; a URL
        // with no "/" gives lastIndexOf -1, so the whole string is used.
        String filePath = getActivity().getFilesDir() + pdf.substring(pdf.lastIndexOf("/") + 1, pdf.length());
        fileName = filePath;
        final File file = new File(filePath);
        // A file already on disk is shown at once, with no download.
        if (file.exists()) {
            pdfView.fromFile(file).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable t) {
                    UiUtils.showCrouton(ProtocolSignDetailActivity.this, "PDF加载失败："+t.toString());
                }
            }).swipeHorizontal(true).load();
        } else {
            D.loge("com.veltanex===PDF文件保存路径：", filePath);
            if (file.exists()) {
                pdfView.fromFile(file).load();
            } else {
                setProgressShown(true);
                // The download writes straight to filePath, so later calls find the file through
                // the exists check above.
                AsyncHttpWraper.downloadFile(pdf, new FileAsyncHttpResponseHandler(new File(filePath)) {// 文件保存路径
                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }

                    @Override
                    public void onSuccess(File response) {
                        super.onSuccess(response);
                        setProgressShown(false);
                        pdfView.fromFile(response).swipeHorizontal(true).load();
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable e, File response) {
                        super.onFailure(statusCode, e, response);
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "下载失败，请重试！");

                        // 如果下载失败,删除本地文件
                        File file = new File(fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                Intent intent = new Intent(mContext, QmActivity.class);
                UiUtils.startActivity(this, intent);//签名Activity
                break;

            case R.id.protocol_sub:
                // Submitting checks imgPath, which is only set once the signature upload has
                // succeeded.
                if (TextUtils.isEmpty(imgPath)) {
                    UiUtils.showCrouton(this, getString(R.string.tab_user_xysq_dzqm_empty));
                    return;
                }
                requestProtocolSubmit(true, "1");
                break;

            case R.id.protocol_qx:
                // Rejecting needs a non-empty trimmed remark but no signature, and sends result
                // "0".
                if (TextUtils.isEmpty(remarkEd.getText().toString().trim())) {
                    UiUtils.showCrouton(this, "请填写备注信息");
                    return;
                }
                requestProtocolSubmit(true, "0");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This pairs with the register call in onCreate; without it the bus keeps a reference to
        // the destroyed activity and still delivers QmEvents to it.
        EventBus.getDefault().unregister(this);
    }

}
