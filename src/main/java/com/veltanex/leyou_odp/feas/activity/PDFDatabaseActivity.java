/*
 * Shows a PDF whose source is chosen from intent extras: a bundled asset when the local-path extra
 * equals the asset marker, or otherwise a remote URL whose file is cached in the app's files
 * directory. A cached copy is loaded directly. A missing one is downloaded while a progress
 * indicator shows, then loaded on success or deleted on failure.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.AsyncHttpWraper;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

public class PDFDatabaseActivity extends BaseHttpActivity {
    private String fileUrl;
    private String fileName;
    private PDFView pdfView;
    /**
     * These are intent extra keys: LOCAL_PATH set to the value ASSET_FILE selects asset loading,
     * with ASSET_FILE_PATH naming the asset.
     */
    public static final String FILEPATH = "filepath";
    public static final String TITLE = "PDFDatabaseActivityTitle";
    public static final String LOCAL_PATH = "pdf_filepath";
    public static final String ASSET_FILE = "asset_file";
    public static final String ASSET_FILE_PATH = "asset_file_path";//资产文件名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database);

        // Falls back to a fixed default title when the TITLE extra is missing or empty.
        setActionBarTitle(TextUtils.isEmpty(getIntent().getStringExtra(TITLE)) ? "协议明细" : getIntent().getStringExtra(TITLE));
        initView();
    }

    //各个布局控件初始化
    private void initView() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // Null and empty are both turned into "" so the branch below only has to test for
        // emptiness.
        if (TextUtils.isEmpty(getIntent().getStringExtra(LOCAL_PATH))) {
            fileUrl = "";
        } else {
            fileUrl = getIntent().getStringExtra(LOCAL_PATH);

        }
        if (!TextUtils.isEmpty(fileUrl)) {
            if (TextUtils.equals(fileUrl, ASSET_FILE)) {
                pdfView.fromAsset(getIntent().getStringExtra(ASSET_FILE_PATH)).load();
            }
        } else {
            fileUrl = getIntent().getStringExtra(FILEPATH);
            D.loge("com.example===PDF下载地址：", fileUrl);
            fileName = getActivity().getFilesDir() + fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
            D.loge("com.example===PDF文件保存路径：", fileName);
            File file = new File(fileName);
            // An existing file is reused without a download, so each cached name is fetched only
            // once.
            if (file.exists()) {
                pdfView.fromFile(file).load();
            } else {
                setProgressShown(true);
                // The download writes to the same path that the existence check reads.
                AsyncHttpWraper.downloadFile(fileUrl, new FileAsyncHttpResponseHandler(new File(fileName)) {

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }

                    @Override
                    public void onSuccess(File response) {
                        super.onSuccess(response);
                        setProgressShown(false);
                        pdfView.fromFile(response).load();
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable, File file) {
                        super.onFailure(statusCode, throwable, file);
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "下载失败，请重试！");
                        // Deleting the partly written file stops the existence check above from
                        // later loading an incomplete PDF.
                        if (new File(fileName).exists()) {
                            new File(fileName).delete();
                        }
                    }
                });
            }
        }
    }
}
