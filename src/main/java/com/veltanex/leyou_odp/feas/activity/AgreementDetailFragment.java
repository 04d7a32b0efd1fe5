/*
 * Shows the details of one agreement and lets the user act on it. On creation the fragment
 * subscribes to EventBus, reads the channel code from the launching intent, binds its views and
 * sends a CONTACTS_DETAIL request using contract ids from that intent. A successful reply goes
 * through initData, which wires the PDF link, fills up to three action buttons and builds a
 * section of rows for each known contact type code. Button clicks compare the intent's channel
 * code with the logged-in user's stored one: when they match, the button name picks which screen
 * to open; otherwise a dialog can send an ABORT_SUBMIT request. A successful abort, or the refresh
 * string arriving through onEvent, finishes the host activity, and onDestroy drops the
 * subscription.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.network.Protocol.ProtocolType;
import com.veltanex.leyou_odp.feas.response.AgreementDetailEntity;
import com.veltanex.leyou_odp.feas.response.AgreementDetailEntity.Btn;
import com.veltanex.leyou_odp.feas.response.AgreementDetailEntity.ContactList;
import com.veltanex.leyou_odp.feas.response.UploadEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils.UiUtilsTwoBtnCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AgreementDetailFragment extends BaseHttpFragment {

	/**
	 * Root view inflated in onCreateView; initView and initData find all their views inside it, so
	 * it must be set before either runs.
	 */
	private View view;
	/**
	 * Each section pairs a header layout, shown only when its list has entries, with a value
	 * layout that receives one inflated row per entry.
	 */
	private LinearLayout lyMsg,lyBx,lyDx,lyMsgValue,lyBxValue,lyDxValue,llXyStatus,llXyResult,xyStatusView,xyResultView,lyBx2,lyBx2Value,lyBx3,lyBxValue3;
	private TextView tvPdf,tvMsg,tvDx,tvBx,tvSubmit1,tvSubmit2,tvSubmit3,tvXyStatus,tvXyResult,tvBx3,tvBx2;
	private View msgView,bxView,dxView,bx2View,bxView3;
	public static final String CUST_CONTRACT_ID = "custContractId";
	public static final String CONTRACT_ID_KEY = "contract_id";
	public static final String STATUS = "status";
	public static final String BAP_CHA_CODE = "bapChaCode"; // 聚类渠道
	public static final String CONTRACT_ID = "contractId";
	private View llBtns;
	/**
	 * Replaced in onCreateView by the intent extra, which is null when that extra is absent;
	 * button clicks compare it with the stored channel code of the logged-in user.
	 */
	private String bapchaCode = "nodata";
    /**
     * The three submit views in slot order; response buttons are mapped onto them by index.
     */
    private List<TextView> btnList = new ArrayList<TextView>();

	@Override
	protected void getDataFromServer() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the view is not attached here and the fragment framework
		// attaches it after return.
		view = inflater.inflate(R.layout.fragment_agreement_detail, null);
		if (isAdded() && getActivity() != null) {
			
			// Registration happens only when the fragment is attached; it is paired with the
			// unregister in onDestroy.
			EventBus.getDefault().register(this);
			bapchaCode = getActivity().getIntent().getStringExtra(BAP_CHA_CODE);

			initView();
			// Runs after initView because the reply handler writes into the views bound there.
			requestNetwork();
		}
		return view;
	}


	/**
	 * Every String posted on the default bus arrives here, and only the refresh token has an
	 * effect.
	 */
	@Subscribe
	public void onEvent(String info) {
		if (isAdded() && getActivity() != null) {
			if (TextUtils.equals(info, "MyAgreementListFragment_refresh")) {
				getActivity().finish();
			}
		}
	}
	
	/**
	 * Caches every view that initData fills; the button bar starts hidden until a reply carries
	 * buttons.
	 */
	private void initView() {
		tvPdf = (TextView) view.findViewById(R.id.tab_user_agreement_detail_pdf); // 协议pdf文件
		lyMsg = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_msg_layout); // 信息已发送布局
		tvMsg = (TextView) view.findViewById(R.id.tab_user_agreement_detail_msg_tv); // 信息已发送
		lyMsgValue = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_msg_value_layout); // 信息已发送值布局
		lyBx = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_bx_layout); // 允许返还布局
		tvBx = (TextView) view.findViewById(R.id.tab_user_agreement_detail_bx_tv); // 允许返还
		lyBxValue = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_bx_value_layout); // 允许返还值布局
		lyBx2 = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_bx2_layout); // 允许返还布局
		tvBx2 = (TextView) view.findViewById(R.id.tab_user_agreement_detail_bx2_tv); // 允许返还
		lyBx2Value = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_bx2_value_layout); // 允许返还值布局

		lyBx3 = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_bx3_layout); // 允许返还布局2
		tvBx3 = (TextView) view.findViewById(R.id.tab_user_agreement_detail_bx3_tv); // 允许返还2
		lyBxValue3 = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_bx3_value_layout); // 允许返还值布局 2

		lyDx = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_dx_layout); // 点项布局
		tvDx = (TextView) view.findViewById(R.id.tab_user_agreement_detail_dx_tv); // 点项
		lyDxValue = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_dx_value_layout); // 点项值布局
		
		llXyStatus = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_status_layout); // 协议状态布局
		tvXyStatus = (TextView) view.findViewById(R.id.tab_user_agreement_detail_status_tv); // 协议状态
		xyStatusView = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_status_value_layout);
		llXyResult = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_result_layout); // 提交结果布局
		tvXyResult = (TextView) view.findViewById(R.id.tab_user_agreement_detail_result_tv); // 协议状态
		xyResultView = (LinearLayout) view.findViewById(R.id.tab_user_agreement_detail_reslut_value_layout); // 协议提交结果布局
		llBtns = (View) view.findViewById(R.id.ll_btns); // 按钮状态
		llBtns.setVisibility(View.GONE);
		tvSubmit1 = (TextView) view.findViewById(R.id.tab_user_agreement_list_submit0); // 提交状态
		tvSubmit2 = (TextView) view.findViewById(R.id.tab_user_agreement_list_submit1); // 提交状态
		tvSubmit3 = (TextView) view.findViewById(R.id.tab_user_agreement_list_submit2); // 提交状态
        // Insertion order decides which response button lands in which view: index 0 goes to
        // tvSubmit1.
        btnList.add(tvSubmit1);
        btnList.add(tvSubmit2);
        btnList.add(tvSubmit3);
        
	}

	// 请求网络
	private void requestNetwork() {
		// Sends detailFlag "1" plus contractId and custContractId copied from the launching
		// intent; a missing extra becomes a null value in the map.
		if (isAdded() && getActivity() != null) {
			Map<String, String> datas = new HashMap<String, String>();
			datas.put("detailFlag", "1");
			datas.put(CONTRACT_ID, getActivity().getIntent().getStringExtra(CONTRACT_ID));
			datas.put(CUST_CONTRACT_ID, getActivity().getIntent().getStringExtra(CUST_CONTRACT_ID));

			RSAUploadTask task = new RSAUploadTask(ProtocolType.CONTACTS_DETAIL, datas, AgreementDetailEntity.class);
			// The progress indicator is shown before the task starts; onHttpSuccess passes each
			// reply to the base class first, then dispatches on the same ProtocolType.
			setProgressShown(true);
			task.execute();
		}
	}

	@Override
	protected void onHttpSuccess(ProtocolType  protocolType, Object t) {
		super.onHttpSuccess(protocolType, t);
		if (isAdded() && getActivity() != null) {
			// A success code of "1" fills the screen; any other code and its message go to
			// UiUtils.updateAndLogin.
			if (protocolType == ProtocolType.CONTACTS_DETAIL) {
				AgreementDetailEntity entity = (AgreementDetailEntity) t;
				if (TextUtils.equals(entity.success, "1")) {
					initData(entity);
				} else {
					if (getActivity() != null && isAdded()) {
						UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
					}
				}
			}
			// Reply to requestAbortContract, handled by a separate if so both request types share
			// this callback.
			if (protocolType == ProtocolType.ABORT_SUBMIT) {
				UploadEntity infoEntity = (UploadEntity) t;
				if (TextUtils.equals(infoEntity.success, "1")) {
					UiUtils.showCrouton(getActivity(), infoEntity.message);
					// Other subscribers, such as a list screen, can react to this token; this
					// fragment is subscribed too, so its own onEvent also calls finish.
					EventBus.getDefault().post("MyAgreementListFragment_refresh");
					getActivity().finish();
				} else {
					UiUtils.updateAndLogin(infoEntity.success, infoEntity.message, getActivity());
				}
			}
		}
	}

	/**
	 * Adds nothing to the base class handling.
	 */
	@Override
	protected void onHttpFailure(int responseCode, Throwable error) {
		super.onHttpFailure(responseCode, error);
	}

	/**
	 * Reads entity.result without a null check, so it must only be called with a reply whose
	 * success code is "1".
	 */
	private void initData(final AgreementDetailEntity entity) {
		// 查看pdf
		tvPdf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PDFDatabaseActivity.class);
				// The PDF path comes from the reply's conPdf, captured in the listener when it is
				// created.
				intent.putExtra("filepath", entity.result.conPdf);
				UiUtils.startActivity(getActivity(), intent);
			}
		});
		
		// 操作按钮
		if (entity.result.btnList != null && entity.result.btnList.size() > 0) {
		    llBtns.setVisibility(View.VISIBLE);
            for (int i = 0; i < entity.result.btnList.size() && i < btnList.size(); i++) {
            	btnList.get(i).setVisibility(View.VISIBLE);
            	btnList.get(i).setText(entity.result.btnList.get(i).btnName);
            	// The Btn is stored on the view so the shared click logic reads it back from the
            	// clicked view instead of capturing the loop index.
            	btnList.get(i).setTag(entity.result.btnList.get(i));
            	btnList.get(i).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						// Empty string when nothing is stored, which does not equal a non-empty
						// intent code and so leads to the dialog branch.
						String bapOldChaCode = PreferenceSettings.getSettingString(getContext(), SettingsField.BAP_CHA_CODE, ""); // 登入人聚类渠道
						if (TextUtils.equals(bapchaCode, bapOldChaCode)) {
							Btn btn = (Btn) v.getTag();
							if (btn != null) {
								// Dispatch is on the button's display name; a name matching no
								// case does nothing.
								switch (btn.btnName) {
									case "一键续签":
										Intent timeCountIntent = new Intent(getActivity(), TimeCountPdfActivity.class);
										timeCountIntent.putExtra("btncon", btn);
										timeCountIntent.putExtra("contract_id", getActivity().getIntent().getStringExtra(CONTRACT_ID));
										// This path comes from the launching intent, not from the
										// reply's conPdf used by the PDF link.
										timeCountIntent.putExtra("filepath", getActivity().getIntent().getStringExtra("filepath"));
										timeCountIntent.putExtra("titlename", "原协议-续签");
										UiUtils.startActivity(getActivity(), timeCountIntent);

										break;
									case "变更协议":
										Intent intent = new Intent(getContext(), AggrementActivity.class);
										intent.putExtra("btncon", btn);
										// isExtral is forwarded only when non-empty, so the target
										// screen sees the extra as absent rather than empty.
										if(!TextUtils.isEmpty(entity.result.isExtral)){
											intent.putExtra("isExtral", entity.result.isExtral);
										}
										intent.putExtra("contract_id", getActivity().getIntent().getStringExtra(CONTRACT_ID));
										UiUtils.startActivity(getActivity(), intent);
										break;
									case "变更续签":
										Intent intent1 = new Intent(getContext(), AggrementActivity.class);
										intent1.putExtra("btncon", btn);
										if(!TextUtils.isEmpty(entity.result.isExtral)){
											intent1.putExtra("isExtral", entity.result.isExtral);
										}
										intent1.putExtra("contract_id", getActivity().getIntent().getStringExtra(CONTRACT_ID));
										UiUtils.startActivity(getActivity(), intent1);
										break;
									case "终止协议":
										// The end-agreement screen receives the customer contract
										// id from this fragment's launching intent.
										Intent endProtocoll=new Intent(getActivity(), EndAgreementActivity.class);
										endProtocoll.putExtra("custContractId ", getActivity().getIntent().getStringExtra(CUST_CONTRACT_ID));
										UiUtils.startActivity(getActivity(), endProtocoll);
										break;
									default:
										break;
								}
							}
						}else{
							// The callback is installed through UiUtils.setCallback right after
							// the dialog is shown; only rightClickListener() acts, by sending the
							// abort request, and the other two callbacks do nothing.
							UiUtils.showDialogTwoBtnCallBack(getContext(), "您已变更所属渠道，原协议与现有渠道类型不匹配，是否终止原协议？", "终止", "取消");
							UiUtils.setCallback(new UiUtilsTwoBtnCallback() {

								@Override
								public void rightClickListener() {
									// Any exception while starting the request is printed and
									// swallowed, leaving the screen unchanged.
									try {
										requestAbortContract(getActivity().getIntent().getStringExtra(CUST_CONTRACT_ID));
									} catch (Exception e) {
										e.printStackTrace();
									}
									
								}
								
								@Override
								public void leftClickListener(){
									
								}

								@Override
								public void rightClickListener(String str) {
									
								}

							});
						}
						
					}
				});
            }
		}
		
		// Each entry is routed by its type code: "1" to the message section, "2", "4" and "8" to
		// the three bx sections, "3" to dx, "6" to status, "5" to result. A later entry with the
		// same code overwrites an earlier one.
		if (entity.result.contactTypeList != null && entity.result.contactTypeList.size() > 0) {
			String msgTitle = "";
			String bxTitle = "";
			String dxTitle = "";
			String xyStateTitle = "";
			String xyResultTitle = "";
			String bx2Title = "";
			String bx3Title = "";
			List<ContactList> msgList = null;
			List<ContactList> bxList = null;
			List<ContactList> dxList = null;
			List<ContactList> xyResultList = null;
			List<ContactList> xyStatusList = null;
			List<ContactList> bx2List = null;
			List<ContactList> bx3List = null;
			for (int i = 0; i < entity.result.contactTypeList.size(); i++) {
				if (TextUtils.equals("1", entity.result.contactTypeList.get(i).type)) {
					msgTitle = entity.result.contactTypeList.get(i).name;
					msgList = entity.result.contactTypeList.get(i).contactList;
				} else if (TextUtils.equals("2", entity.result.contactTypeList.get(i).type)) {
					bxTitle = entity.result.contactTypeList.get(i).name;
					bxList = entity.result.contactTypeList.get(i).contactList;
				} else if (TextUtils.equals("3", entity.result.contactTypeList.get(i).type)) {
					dxTitle = entity.result.contactTypeList.get(i).name;
					dxList = entity.result.contactTypeList.get(i).contactList;
				} else if (TextUtils.equals("6", entity.result.contactTypeList.get(i).type)) {
					xyStateTitle = entity.result.contactTypeList.get(i).name;// 协议状态
					xyStatusList = entity.result.contactTypeList.get(i).contactList;
				} else if (TextUtils.equals("5", entity.result.contactTypeList.get(i).type)) {
					xyResultTitle = entity.result.contactTypeList.get(i).name;// 协议提交结果
					xyResultList = entity.result.contactTypeList.get(i).contactList;
				} else if (TextUtils.equals("4", entity.result.contactTypeList.get(i).type)) {
					bx2Title = entity.result.contactTypeList.get(i).name;
					bx2List = entity.result.contactTypeList.get(i).contactList;
				} else if (TextUtils.equals("8", entity.result.contactTypeList.get(i).type)) {
					bx3Title = entity.result.contactTypeList.get(i).name;
					bx3List = entity.result.contactTypeList.get(i).contactList;
				}
			}
			// The message and status sections use the two-field row; the bx and dx sections use
			// the four-field row. For example, a type "2" entry with three contacts shows lyBx
			// titled with its name and appends three rows to lyBxValue.
			if (msgList != null && msgList.size() > 0) {
				lyMsg.setVisibility(View.VISIBLE);
				tvMsg.setText(msgTitle);
				for (int i = 0; i < msgList.size(); i++) {
					// msgView and the similar fields only hold the last row created; the rows live
					// on in their parent layouts.
					msgView = createMsgContactView(msgList.get(i));
					lyMsgValue.addView(msgView);
				}
			}

			if (bxList != null && bxList.size() > 0) {
				lyBx.setVisibility(View.VISIBLE);
				tvBx.setText(bxTitle);
				for (int i = 0; i < bxList.size(); i++) {
					bxView = createBxDxContactView(bxList.get(i));
					lyBxValue.addView(bxView);
				}
			}

			if (bx2List != null && bx2List.size() > 0) {
				lyBx2.setVisibility(View.VISIBLE);
				tvBx2.setText(bx2Title);
				for (int i = 0; i < bx2List.size(); i++) {
					bx2View = createBxDxContactView(bx2List.get(i));
					lyBx2Value.addView(bx2View);
				}
			}

			if (dxList != null && dxList.size() > 0) {
				lyDx.setVisibility(View.VISIBLE);
				tvDx.setText(dxTitle);
				for (int i = 0; i < dxList.size(); i++) {
					dxView = createBxDxContactView(dxList.get(i));
					lyDxValue.addView(dxView);
				}
			}

			if (xyStatusList != null && xyStatusList.size() > 0) {
				llXyStatus.setVisibility(View.VISIBLE);
				tvXyStatus.setText(xyStateTitle);
				for (int i = 0; i < xyStatusList.size(); i++) {
					msgView = createMsgContactView(xyStatusList.get(i));
					xyStatusView.addView(msgView);
				}
			}

			if (bx3List != null && bx3List.size() > 0) {
				lyBx3.setVisibility(View.VISIBLE);
				tvBx3.setText(bx3Title);
				for (int i = 0; i < bx3List.size(); i++) {
					bxView3 = createBxDxContactView(bx3List.get(i));
					lyBxValue3.addView(bxView3);
				}
			}
			

		} else {
			lyMsg.setVisibility(View.GONE);
			lyBx.setVisibility(View.GONE);
			lyDx.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 协议终止
	 */
	public void requestAbortContract(String contactId) {
	
		// The request carries a null abortionPic together with the customer contract id.
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("abortionPic", null);
		datas.put("custContractId", contactId);
	
		// Its reply is handled in the ABORT_SUBMIT branch of onHttpSuccess, which on success
		// finishes the activity.
		RSAUploadTask task = new RSAUploadTask(ProtocolType.ABORT_SUBMIT, datas, UploadEntity.class);
		setProgressShown(true);
		task.execute();
	}


	/**
	 * Builds one row showing only title and value, used for the message and status sections.
	 */
	private View createMsgContactView(ContactList entity) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_agreement_detail_msg, null);
		TextView title = (TextView) view.findViewById(R.id.list_item_agreement_title);
		TextView value = (TextView) view.findViewById(R.id.list_item_agreement_value);
		title.setText(entity.title);
		value.setText(entity.value);
		return view;
	}

	/**
	 * Builds one four-field row (title, value, saleTitle, sale) for the bx and dx sections.
	 */
	private View createBxDxContactView(ContactList entity) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_agreement_detail_bx_dx, null);
		TextView title = (TextView) view.findViewById(R.id.list_item_agreement_title);
		TextView value = (TextView) view.findViewById(R.id.list_item_agreement_value);
		TextView saleTitle = (TextView) view.findViewById(R.id.list_item_agreement_saleTitle);
		TextView sale = (TextView) view.findViewById(R.id.list_item_agreement_sale);
		title.setText(entity.title);
		value.setText(entity.value);
		saleTitle.setText(entity.saleTitle);
		sale.setText(entity.sale);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters when the fragment is destroyed, after the base class cleanup.
		EventBus.getDefault().unregister(this);
	}
}
