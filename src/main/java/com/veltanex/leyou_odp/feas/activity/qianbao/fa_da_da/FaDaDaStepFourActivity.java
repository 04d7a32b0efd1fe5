/*
 * Signing screen of the account-opening flow. A button tap asks the server for the signing
 * address; on success it opens that address in the flow's web page with the flow title, then
 * closes itself. On failure it hides the loading indicator and shows the server or network
 * message. The screen stays open, so the tap can be repeated. The customer id it sends is the one
 * stored in preferences.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoToAgreementRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 第四步，请求签约地址并跳转至H5签约页面
 *
 */
public class FaDaDaStepFourActivity extends BaseHttpActivity {

	private ImageView ivStatus;
	private TextView tvInfoContent;

	public static void start(Context context) {
		Intent intent = new Intent(context, FaDaDaStepFourActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fa_da_da_contract_sign);
		setActionBarTitle("开户流程");
		ivStatus = (ImageView) findViewById(R.id.iv_bind_card_status);
		tvInfoContent = (TextView) findViewById(R.id.tv_info_content);
		findViewById(R.id.tv_go_to_bind_card).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestGoGreement();
			}
		});
	}

	/**
	 * Shows the loading indicator first. Both callback branches hide it, so each request ends with
	 * the indicator cleared.
	 */
	private void requestGoGreement() {
		setProgressShown(true);
		Map<String, String> map = new HashMap<String, String>();
		// If no customer id was saved, the empty default is sent rather than the field being left
		// out.
		map.put("customerId", PreferenceSettings.getSettingString(getActivity(),
				PreferenceSettings.SettingsField.FA_DA_DA_CUS_ID, ""));
		// The bind-card screen sends this same request with the type and signType values swapped.
		// customerNo comes from the app context.
		map.put("type", "2");
		map.put("signType", "1"); // 签约类型
		map.put("customerNo", AppContext.getInstance().getColaNum());
		RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiGoToAgreement.class).getCall(map)
				.enqueue(new MyRetrfitCallback<GoToAgreementRespEntity>(getActivity()) {

					@Override
					public void onApiSuccess(GoToAgreementRespEntity entity) {
						setProgressShown(false);
						Intent intent = new Intent(getActivity(), H5ActivityFaDaDa.class);
						// The response's data field is passed unchanged as the page address under
						// the key url.
						intent.putExtra("url", entity.data);
						intent.putExtra("H5Activity_TITLE_KEY", "开户流程");
						startActivity(intent);
						// Finishing here takes this screen off the back stack, so going back from
						// the web page skips it.
						finish();
					}

					@Override
					public void onApiOrHttpFailure(String msg) {
						setProgressShown(false);
						UiUtils.showCrouton(getActivity(), msg);
					}

				});
	}

}
