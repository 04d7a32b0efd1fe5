/*
 * Shows one reconciliation statement as a PDF and lets the agent confirm or dispute it. onCreate
 * reads the serialized list item from the Intent, picks which status panel to show, then loads the
 * PDF from a local copy or downloads it first. Confirming asks for a name, opens QmActivity and
 * waits for a QmEvent carrying a signature image; that image is uploaded and the returned path is
 * sent with status CONFIRM. Disputing sends status ERROR with a written reason. On a successful
 * reply, a ReconcillationListItemChangeEvent carries the list position and new status back, and
 * the screen closes.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.AsyncHttpWraper;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.ReconciliationEntity;
import com.veltanex.leyou_odp.feas.response.UploadPLatEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.QmEvent;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 代理商:对账单详情页
 *
 */
public class ReconcillationDetailActivity extends BaseHttpActivity implements
		View.OnClickListener {

	private PDFView pdfView;
	private TextView tvBillOkTips;
	private TextView tvBilNo;
	/**
	 * Item passed in under the "entity" extra. Its id identifies the statement in every confirm or
	 * dispute request, and onCreate dereferences it, so the extra must be present.
	 */
	private ReconciliationEntity.ReconciliationList entity;
	private File qmFile;
	/**
	 * Status last sent by requestConfirmAction, kept so onHttpSuccess can report it in the change
	 * event.
	 */
	private String targetStatus;
	/**
	 * Name typed in the confirm dialog. It is read later, when the signature upload succeeds, so
	 * it must be set before an image arrives.
	 */
	private String signName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reconcillation_detail);// 对账单详情
		setActionBarTitle(getIntent().getStringExtra("title"));
		// Paired with the unregister in onDestroy so QmEvent posts reach this screen only while it
		// exists.
		EventBus.getDefault().register(this);
		pdfView = (PDFView) findViewById(R.id.pdfView);
		tvBillOkTips = (TextView) findViewById(R.id.tv_bill_ok);
		tvBilNo = (TextView) findViewById(R.id.tv_bill_no);
		findViewById(R.id.tv_bill_confirm_ok).setOnClickListener(this);
		findViewById(R.id.tv_bill_confirm_no).setOnClickListener(this);
		entity = (ReconciliationEntity.ReconciliationList) getIntent().getSerializableExtra("entity");
		// 这里区分状态
		String status = entity.status;
        if (TextUtils.isEmpty(status)) {
            UiUtils.showCrouton(this, "状态异常");

            findViewById(R.id.ll_status_waiting_confirm).setVisibility(View.GONE);
            findViewById(R.id.ll_status_confirm_ok).setVisibility(View.GONE);
            findViewById(R.id.ll_status_confirm_no).setVisibility(View.GONE);
        } else {
            // Each known status makes exactly one of the three panels visible. Any other non-empty
            // value matches no case and leaves the panels as the layout inflates them.
            switch (status) {
                case "COMMIT":
                    findViewById(R.id.ll_status_waiting_confirm).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_status_confirm_ok).setVisibility(View.GONE);
                    findViewById(R.id.ll_status_confirm_no).setVisibility(View.GONE);
                    break;
                case "CONFIRM":
                    findViewById(R.id.ll_status_waiting_confirm).setVisibility(View.GONE);
                    findViewById(R.id.ll_status_confirm_ok).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_status_confirm_no).setVisibility(View.GONE);
                    tvBillOkTips.setText(entity.confirmRecDate + "  签署人" + entity.signName);
                    break;
                case "ERROR":
                    findViewById(R.id.ll_status_waiting_confirm).setVisibility(View.GONE);
                    findViewById(R.id.ll_status_confirm_ok).setVisibility(View.GONE);
                    findViewById(R.id.ll_status_confirm_no).setVisibility(View.VISIBLE);
                    tvBilNo.setText(entity.errorExplain);
                    break;
            }
        }

		loadPDF();
	}

	/**
	 * pdf展示
	 */
	private void loadPDF() {
		// The local name is the part of the URL after its last slash, so ".../bills/r1.pdf" gives
		// "r1.pdf", appended directly to the files directory string. A URL with no slash gives
		// lastIndexOf -1, so the whole URL is used.
		String url = getIntent().getStringExtra("filepath");// 文件地址
		D.loge("com.veltanex===PDF下载地址：", url);
		// 文件保存地址
		String savePath = getActivity().getFilesDir()
				+ url.substring(url.lastIndexOf("/") + 1, url.length());
		D.loge("com.veltanex===PDF文件保存路径：", savePath);
		final File saveFile = new File(savePath);
		// An existing file at that path is reused without checking whether it is complete or
		// current.
		if (saveFile.exists()) {// 可能下载过了,直接取本地
			pdfView.fromFile(saveFile).load();
		} else {// 下载
			setProgressShown(true);
			AsyncHttpWraper.downloadFile(url,
					new FileAsyncHttpResponseHandler(new File(savePath)) {

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							super.onProgress(bytesWritten, totalSize);
						}

						@Override
						public void onSuccess(File file) {
							super.onSuccess(file);
							setProgressShown(false);
							pdfView.fromFile(file).load();
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								File response) {
							super.onFailure(statusCode, error, response);
							setProgressShown(false);
							UiUtils.showCrouton(getActivity(), "下载失败，请重试！");
							// A failed download may leave a partial file, and an existing file is
							// reused on the next visit, so it is removed here.
							if (new File(savePath).exists()) {
								new File(savePath).delete();
							}
						}
					});
		}
	}

	/**
	 * Receives the signature image from the signing screen. A null file is ignored and no upload
	 * starts.
	 */
	@Subscribe
	public void onEventMainThread(QmEvent qm) {
		qmFile = null;
		qmFile = qm.getFile();
		if(qmFile!=null){
			requestNetworkUpPic(qmFile);
		}
	}
	/**
	 * 网络上传图片
	 */
	private void requestNetworkUpPic(File cutfile) {
		setProgressShown(true);
		Map<String, RequestBody> params = new HashMap<>();
		// The image is sent as a multipart body with media type image/jpg, and the map key embeds
		// the file name after the part name.
		RequestBody file = RequestBody.create(MediaType.parse("image/jpg"), cutfile);
		params.put("file\"; filename=\"" + cutfile.getName(), file);// 图片文件
		Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
		API.ApiImgUpload upLoad = retrofit.create(API.ApiImgUpload.class);
		Call<UploadPLatEntity> call = upLoad.myUpload(params);
		call.enqueue(new MyRetrfitCallback<UploadPLatEntity>(getActivity()) {
			@Override
			public void onApiSuccess(UploadPLatEntity response) {
				setProgressShown(false);
				// Only a non-empty returned path goes on to the CONFIRM request, together with the
				// name stored in signName. The progress indicator is hidden first because
				// requestConfirmAction shows it again.
				if (!TextUtils.isEmpty(response.data.path)) {
					requestConfirmAction("CONFIRM", response.data.path, signName, null);
				} else {
					UiUtils.showCrouton(getActivity(),
							getString(R.string.shop_picture_shophead_false));
				}
			}
			@Override
			public void onApiOrHttpFailure(String errorMsg) {
				setProgressShown(false);
				UiUtils.showCrouton(getActivity(), "error==>" + errorMsg + "图片上传中断");
			}
		});
	}

	@Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object response) {
        super.onHttpSuccess(type, response);
        // Only the confirm/dispute reply is handled. The change event is posted and the screen
        // closed only when success equals "1"; otherwise just the server message is shown and the
        // user can retry.
        if (type == Protocol.ProtocolType.CONFIRM_ODP_RECONCLIATION) {
            BaseEntity bEntity = (BaseEntity) response;
            UiUtils.showCrouton(this, bEntity.message);
            if (TextUtils.equals(bEntity.success, "1")) {
                EventBus.getDefault().post(
                        new ReconcillationListItemChangeEvent(getIntent().getIntExtra("pos",
                                0), targetStatus));
                finish();
            }
        }
    }

	/**
	 * Always sends reconciliationId and status, and adds signPic, signName and errorExplain only
	 * when non-empty. A confirm therefore carries the path and name, and a dispute carries only
	 * the reason.
	 */
	private void requestConfirmAction(String str, String path, String name,String errDes) {
		this.targetStatus = str;
		Map<String, String> map = new HashMap<>();
		map.put("reconciliationId", entity.id);
		map.put("status", str);
		if (!TextUtils.isEmpty(path)) {
			map.put("signPic", path);
		}
		if (!TextUtils.isEmpty(name)) {
			map.put("signName", name);
		}
		if (!TextUtils.isEmpty(errDes)) {
			map.put("errorExplain", errDes);
		}
		new RSAUploadTask(Protocol.ProtocolType.CONFIRM_ODP_RECONCLIATION, map,
				BaseEntity.class).execute();
		setProgressShown(true);
	}

	@Override
    protected void onHttpFailure(String errCode, String errMsg) {
        super.onHttpFailure(errCode, errMsg);
        UiUtils.showCrouton(this, "请检查网络");
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_bill_confirm_no:
				UiUtils.showDuizhangdanDiffReasonDialog(this, "请填写差异说明","请最少输入20字差异说明", "", "取消", "提交",
						new UiUtils.InputDialogListener() {
							@Override
							public void onRightClick(String text, Dialog dialog) {
								// The reason must be at least 20 characters: 19 is rejected and 20
								// passes.
								if (TextUtils.isEmpty(text)) {
									UiUtils.showCrouton(ReconcillationDetailActivity.this, "请填写差异说明");
									return;
								} else if (text.length()<20) {
									UiUtils.showCrouton(ReconcillationDetailActivity.this, "差异说明需要大于20字");
									return;
								}
								requestConfirmAction("ERROR", null, null, text);
							}
							@Override
							public void onLeftClick() {
								
							}
				});
				break;
			case R.id.tv_bill_confirm_ok:
				UiUtils.showInputDialog(this, "请输入您的姓名", "", "", "取消", "确认", new UiUtils.InputDialogListener() {
					@Override
					public void onRightClick(String text, Dialog dialog) {
						if (TextUtils.isEmpty(text)) {
							UiUtils.showCrouton(ReconcillationDetailActivity.this, "请填写姓名");
							return;
						} else {
							signName = text;
						}
						// The dialog closes only after a non-empty name is stored. The signature
						// screen then starts, and its result returns through onEventMainThread.
						dialog.dismiss();
						Intent intent = new Intent(ReconcillationDetailActivity.this, QmActivity.class);
						startActivity(intent);
					}
					@Override
					public void onLeftClick() {
					}
				});
				break;
			default:
				break;
		}
	}
	
	/**
	 * 消息事件
	 */
	public class ReconcillationListItemChangeEvent {

		/**
		 * List index taken from the "pos" extra (0 when absent) and the status just submitted, for
		 * a subscriber that updates that row.
		 */
		public int pos;
		public String targetStatus;

		public ReconcillationListItemChangeEvent(int pos, String targetStatus) {
			this.pos = pos;
			this.targetStatus = targetStatus;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate. Without it, the bus would keep a reference to the
		// destroyed activity and keep delivering events to it.
		EventBus.getDefault().unregister(this);
	}
}
