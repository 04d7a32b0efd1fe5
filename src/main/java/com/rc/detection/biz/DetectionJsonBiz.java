/*
 * Builds a JSONObject of detection results from a BaseBean. generateDection walks the configured
 * detection values and looks up each value name in the configuration's detection reference map to
 * get a method name. It calls that method on the bean's DetectionBean by reflection and hands the
 * result to createDectionItem. createDectionItem converts the result by its runtime type and
 * stores it under the value name through JsonUtils.put2Json, passing along the allow-null flag
 * read from the data bean.
 */
package com.rc.detection.biz;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.Value;
import com.rc.cmpt.rules.ValueBase;
import com.rc.utils.ClassReflectionUtils;
import com.rc.utils.JsonUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @categroy 检测结果json处理相关的业务处理
 */
public class DetectionJsonBiz extends BaseBiz {
	
	public DetectionJsonBiz(Context context) {
		super(context);
	}
	
	/**
	 * Types are tested in order and the first match wins. A null value, or a value of any other
	 * type, adds nothing to json. canbenull is passed only for the top-level entry; map entries
	 * use the put2Json overload without it.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void createDectionItem(JSONObject json, String valueName, Object value, boolean canbenull) throws JSONException {
		if (value == null) {
			return;

		}

		if (value instanceof Boolean) {
			// true is encoded as "1" and false as an empty string.
			JsonUtils.put2Json(json, valueName, ((Boolean) value).booleanValue() ? "1" : "", canbenull);
			return;

		}

		if (value instanceof String) {
			JsonUtils.put2Json(json, valueName, String.valueOf(value), canbenull);
			return;

		}

		// Map keys are cast to String, so a non-String key throws ClassCastException. Each entry
		// goes into one nested object: a String as is, a String[] as a two-item array, anything
		// else through JSONObject.put.
		if (value instanceof Map) {
			Iterator iter = ((Map) value).entrySet().iterator();
			Map.Entry entry;
			JSONArray arrayJson;
			JSONObject subjson = new JSONObject();
			while (iter.hasNext()) {
				entry = (Map.Entry) iter.next();
				Object mapValue = entry.getValue();

				if (mapValue instanceof String) {
					JsonUtils.put2Json(subjson, (String) entry.getKey(), (String) mapValue);
				} else if(mapValue instanceof String[]){
					// Only the first two elements are kept, and an array shorter than two throws
					// ArrayIndexOutOfBoundsException.
					arrayJson = new JSONArray();
					arrayJson.put(((String[])mapValue)[0]);
					arrayJson.put(((String[])mapValue)[1]);
					
					JsonUtils.put2Json(subjson, (String) entry.getKey(), arrayJson);
				} else {
					// With org.json, putting a null value removes the key instead of storing JSON
					// null.
					subjson.put((String) entry.getKey(), mapValue);

				}
			}
			JsonUtils.put2Json(json, valueName, subjson, canbenull);
			return;
		}

		if (value instanceof List) {
			List valueList = (List) value;
			// List elements are copied in order into the JSONArray without conversion.
			JSONArray sublist = new JSONArray();
			for (int i = 0; i < valueList.size(); i++) {
				sublist.put(valueList.get(i));
			}
			JsonUtils.put2Json(json, valueName, sublist, canbenull);
			return;
		}
		
		if (value instanceof String[]) {
			// Same two-element rule as in the map branch: {"a","b","c"} yields ["a","b"].
			JSONArray sublist = new JSONArray();
			
			sublist.put(((String[])value)[0]);
			sublist.put(((String[])value)[1]);
			JsonUtils.put2Json(json, valueName, sublist, canbenull);
			return;
		}
	}

	/**
	 *  
	 *  生成检测json结果
	 * 
	 * @return
	 * @throws JSONException
	 */
	public JSONObject generateDection(BaseBean baseBean) throws JSONException {
		// Entries are added in the order of getDetectionValues. A value is skipped when its name
		// is empty or when it has no reference method name.
		JSONObject json = new JSONObject();
		
		DetectionBean detectionBean = baseBean.getDetectionBean();
		// getDtAllowNull must not return null here, since equals is called on it; only the exact
		// string "1" allows empty fields.
		String allowNull = baseBean.getDataBean().getDtAllowNull();
		//是否允许空字段
		boolean canbenull = allowNull.equals("1");
		
		List<Value> detectionValues = baseBean.getConfigeration().getDetectionValues();


		for (int i = 0; i < detectionValues.size(); i++) {
			// Each configured Value is cast to ValueBase, so an entry of another Value type throws
			// ClassCastException.
			ValueBase value = (ValueBase) detectionValues.get(i);
			String valueName = value.getValueName();
			if (valueName == null || valueName.equals("")) {
				continue;
			}

			String refName = baseBean.getConfigeration().getDetectionRef().get(valueName);

			if (refName == null || refName.equals("")) {
				continue;
			}

			// The referenced method is called on DetectionBean through ClassReflectionUtils with
			// null argument lists. A null result is dropped by createDectionItem.
			Object codeObject = ClassReflectionUtils.callMethod(detectionBean, refName, null, null);
			
			//添加到json中
			this.createDectionItem(json, valueName, codeObject, canbenull);
		}

		return json;
	}

}
