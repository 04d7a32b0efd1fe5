/*
 * Sends the configuration request and reads back its answer: a version-only JSON body goes through
 * two DatagramManager.generate steps, is logged, posted to the configured URL, and the reply is
 * reduced by readResponse to its "result" string or null.
 */
package com.rc.config.biz;

import android.content.Context;

import com.rc.base.BaseBiz;
import com.rc.base.ConfigBean;
import com.rc.base.DatagramManager;
import com.rc.utils.HttpUtils;
import com.rc.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHttpBiz extends BaseBiz{

	public ConfigHttpBiz(Context context) {
		super(context);
	}
	
	/**
	 * JSONException while building the body propagates to the caller, while a bad or unsuccessful
	 * reply comes back as null rather than as an exception.
	 */
	public String sendConfigerationInfos(ConfigBean bean) throws JSONException{
		ConfigJsonBiz configJsonBiz = new ConfigJsonBiz(getContext());
		
		JSONObject configJson = configJsonBiz.generateConfig(bean);
		
		DatagramManager dataManager = new DatagramManager(getContext());
		JSONObject dataJson = dataManager.generate(bean.getBaseBean(), configJson);
		
		JSONObject secretDataJson = dataManager.generate(dataJson);
		JsonUtils.printJson(secretDataJson.toString());
		
		String url = bean.getBaseBean().getConfigeration().getCfgUrl();
		String ret = HttpUtils.httpPost(url, secretDataJson.toString());
		
		return readResponse(ret);
	}
	
	public String readResponse(String response){
		if(response==null || response.equals("")){
			return null;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(response);
			if(!jsonObject.has("status")){
				return null;
			}
			// A reply such as {"status":"200","result":"x"} yields "x"; any other status, a
			// missing key, empty input or text that does not parse yields null.
			if(!jsonObject.getString("status").equals("200")){
				return null;
			}
			if(!jsonObject.has("result")){
				return null;
			}
			String result = jsonObject.getString("result");
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	

}
