/*
 * Builds the parameter map for the certificate-URL request and sends it asynchronously through the
 * Retrofit interface, handing the response to the caller's callback. The customer number always
 * comes from the app context, not from the arguments, and bizType only chooses the verifiedWay and
 * operationWay codes.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.FaDaDaCertificateUrlRespEntity;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import java.util.HashMap;
import java.util.Map;

public class FaDaDaBizUtil {

	public void requestPersonalRecgH5Url(BaseHttpActivity context, String customerName, String customerIdentityNo,
			String customerId, String bizType, MyRetrfitCallback<FaDaDaCertificateUrlRespEntity> callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("customerName", customerName);
		map.put("customerIdentityNo", customerIdentityNo);
		map.put("customerNo", AppContext.getInstance().getColaNum());
		map.put("customerId", customerId);
		// Compares against enum names, so bizType must be the exact name string. Null or any
		// unknown value falls to the last branch, which sends the same codes as personal
		// recognition, so only the bind type changes verifiedWay.
		if (TextUtils.equals(FddBizType.BIZ_TYPE_PERSONAL_RECG.name(), bizType)) {
			map.put("verifiedWay", "0");
			map.put("operationWay", "1");
		} else if (TextUtils.equals(FddBizType.BIZ_TYPE_BIND.name(), bizType)) {
			map.put("verifiedWay", "5");
			map.put("operationWay", "1");
		} else {
			map.put("verifiedWay", "0");
			map.put("operationWay", "1");
		}

		RetrfitUtil.getRetrfitInstance(context).create(API.ApiFaDaDaCertificateUrl.class).getCall(map).enqueue(callback);
	}

}
