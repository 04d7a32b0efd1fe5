/*
 * Builds the configuration payload as a JSON object with a single "version" entry, using an empty
 * string when the bean has no version.
 */
package com.rc.config.biz;

import android.content.Context;

import com.rc.base.BaseBiz;
import com.rc.base.ConfigBean;
import com.rc.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonBiz extends BaseBiz{

	public ConfigJsonBiz(Context context) {
		super(context);
	}

	public JSONObject generateConfig(ConfigBean bean) throws JSONException{
		JSONObject jObj = new JSONObject();
		
		JsonUtils.put2Json(jObj,"version",bean.getVersion()==null?"":bean.getVersion(),true);
		
		return jObj;
	}
}
