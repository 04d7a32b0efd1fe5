/*
 * Turns JSON configuration text into bean fields: one entry point fills server identity on a
 * DataBean, the other decodes a module configuration held in a ConfigBean. The module path reads
 * the "conf" object and hands each present section to a helper that builds a list or map and
 * stores it on the bean. Sections that are absent leave the matching bean field untouched.
 */
package com.rc.config;

import android.text.TextUtils;

import com.rc.base.ConfigBean;
import com.rc.base.DataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件解析器
 */
public class ConfigParser {
    
    public ConfigParser(){}

    /**
     * 解析本地配置内容，并写入DataBean
     * @throws JSONException 
     */
    
	public void parse(DataBean dateBean,String config) throws JSONException {
		
		JSONObject object = new JSONObject(config);

		// The "rc" object is required; without it getJSONObject throws JSONException to the
		// caller.
		JSONObject rcObject = object.getJSONObject("rc");
		
		// Each field is filled only while still null, so values already set on the DataBean take
		// precedence over the file.
		if(dateBean.getAppId()==null&&rcObject.has("appid")){
			dateBean.setAppId(rcObject.getString("appid"));
		}
		
		if(dateBean.getServer()==null&&rcObject.has("server_address")){
			dateBean.setServer(rcObject.getString("server_address"));
		}
		
		if(dateBean.getProjectName()==null&&rcObject.has("projectname")){
			dateBean.setProjectName(rcObject.getString("projectname"));
		}
	}

    /**
     * 解析模块配置内容，并写入ConfigBean
     * @throws JSONException 
     */
	public void parse(ConfigBean configBean) throws JSONException {
		
		String config = configBean.getConfig();
		
		// A null or empty config leaves the bean as it is.
		if(TextUtils.isEmpty(config)){
			return;
		}
		
		JSONObject object = new JSONObject(config);
		
		configBean.setVersion(object.has("version")?object.getString("version"):"");
		
		// Unlike version, "conf" is mandatory once config is non-empty.
		JSONObject rcObject = object.getJSONObject("conf");
		
		if(rcObject.has("information")){
			parseInformation(configBean, rcObject.getJSONArray("information"));
		}
		
		if(rcObject.has("attack")){
			parseAttack(configBean, rcObject.getJSONObject("attack"));
    	}
		
		// The exception and action sections act as switches: only their presence is checked, not
		// their content.
		if(rcObject.has("exception")){
			configBean.setException(true);
		}
		
		if(rcObject.has("action")){
			configBean.setBehavior(true);
		}
		
		if(rcObject.has("response")){
			parseResponse(configBean, rcObject.getJSONObject("response"));
    	}

		if(rcObject.has("level")){
			parseLevel(configBean, rcObject.getJSONObject("level"));
    	}
		
		if(rcObject.has("config_msg")){
			parseConfigMsg(configBean, rcObject.getJSONObject("config_msg"));
    	}
	}

	public void parseInformation(ConfigBean configBean,JSONArray jsonArray) throws JSONException {
		
		List<String> informations = new ArrayList<String>();
		
        // Preserves array order; an empty array stores an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            String information = jsonArray.getString(i);
            informations.add(information);
        }

        configBean.setInformation(informations);
    }
	
	public void parseAttack(ConfigBean configBean,JSONObject object) throws JSONException {

		Map<String, Object> attacks = new HashMap<String, Object>();
		
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            // Builds a two-level map, e.g. {"x":{"a":"1"}} becomes x -> {a -> "1"}; every attack
            // entry must itself be an object.
            String key = (String) keys.next();
            
            Map<String, String> attack = new HashMap<String, String>();
            
            JSONObject attackObject = object.getJSONObject(key);
            Iterator<String> attackKeys = attackObject.keys();
            while (attackKeys.hasNext()) {
            	String attackKey = (String) attackKeys.next();
				String attackValue = attackObject.getString(attackKey);
				attack.put(attackKey, attackValue);
			}
            
            attacks.put(key, attack);
        }

        configBean.setAttack(attacks);
    }

	public void parseResponse(ConfigBean configBean,JSONObject object) throws JSONException {
		
		Map<String, String> attackResponse = new HashMap<String, String>();
		
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
			// A flat key-to-value copy of the response object.
			String value = object.getString(key);
			attackResponse.put(key, value);
        }

        configBean.setAttackResponse(attackResponse);
    }

	public void parseLevel(ConfigBean configBean,JSONObject object) throws JSONException {
		
		Map<String, String> attackLevel = new HashMap<String, String>();
        Iterator<String> keys = object.keys();
        
        while (keys.hasNext()) {
            String key = (String) keys.next();
			JSONArray jsonArray = object.getJSONArray(key);
			for (int j = 0; j < jsonArray.length(); j++) {
				String value = jsonArray.getString(j);
				// Inverts level -> names into name -> level, e.g. {"high":["a","b"]} yields
				// a->high and b->high; a name listed under two levels keeps whichever level is
				// iterated last.
				attackLevel.put(value, key);
			}
        }

        configBean.setAttackLevel(attackLevel);
    }

	public void parseConfigMsg(ConfigBean configBean,JSONObject object) throws JSONException {
		
		Map<String, String> configMsg = new HashMap<String, String>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            JSONObject value = object.getJSONObject(key);
            // Keeps only the msg string of each entry, keyed by the entry name.
            configMsg.put(key, value.getString("msg"));
        }

        configBean.setConfigMsg(configMsg);
    }
}
