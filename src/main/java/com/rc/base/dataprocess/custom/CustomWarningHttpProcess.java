/*
 * Handles attack entries from network replies by choosing a response from the config bean's level
 * for each attack. A level of low, mid or high maps to "slient", "toast" or "select". warning then
 * exits the process, shows a dialog or shows a toast. Message text comes first from the configured
 * messages, then from the Detection description table, then from a default. A name that has been
 * shown is remembered and not shown again, unless the data bean's send filter lists it.
 */
package com.rc.base.dataprocess.custom;

import com.rc.RcHelper;
import com.rc.base.BaseBean;
import com.rc.base.ConfigBean;
import com.rc.base.dataprocess.AbsHttpDataAnalyse;
import com.rc.detection.Detection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomWarningHttpProcess extends AbsHttpDataAnalyse{
	
	/**
	 * Attack names already warned about; only the keys are checked, and every stored value is
	 * true.
	 */
	private Map<String,Object> hashSet = new HashMap<String,Object>();
	/**
	 * Stays null until getDetectionDesc first fills it.
	 */
	private Map<String,String> detectionDesc;
	/**
	 * Level-to-command table; a level that is not listed is used as the command itself.
	 */
	private Map<String,String> defaultResponse = new HashMap<String,String>();
	
	public CustomWarningHttpProcess(){
		 defaultResponse.put("low", "slient");
         defaultResponse.put("mid", "toast");
         defaultResponse.put("high", "select");
	}
	
	@Override
	public void rcallback(String cmdl, String cmd2, Object json) {
		if(cmdl.equals("attack")){
			warning(cmd2,json,getBaseBean());
		}
	}
	
	public void warning(String cmd2,Object json,BaseBean basebean){
		String responsecommand = responseCommand(cmd2, basebean.getConfigBean());
		// "exit" can only come from a configured level of "exit" and ends the process with status
		// 1; "slient" and unknown commands do nothing.
		if(responsecommand.equals("exit")){
			System.exit(1);
		}else if(responsecommand.equals("select")){
			attackSelect(cmd2,isAdd(basebean, cmd2));
		}else if(responsecommand.equals("toast")){
			attackWarning(cmd2,isAdd(basebean, cmd2));
		}
	}
	
	/**
	 * Without a config bean the result is always "slient". A level missing from defaultResponse
	 * is used as the command itself, such as "exit".
	 */
	public String responseCommand(String attackname,ConfigBean configBean){
		String responsecommand = "slient";
		if(configBean != null){
			String responselevel = responseLevel(attackname,configBean);
			String mapped = defaultResponse.get(responselevel);
			responsecommand = mapped != null ? mapped : responselevel;
		}
		return responsecommand;
	}
	
	//返回响应等级
	public String responseLevel(String attackName,ConfigBean configBean){
		// With attackLevel {"a":"mid"}, "a" gives "mid" and any other name gives "low"; no map
		// also gives "low".
		String level = "low";
		if(configBean != null){
			Map<String,String> attackLevel = configBean.getAttackLevel();
			if(attackLevel != null && attackLevel.containsKey(attackName)){
				level = attackLevel.get(attackName);
			}
		}
		return level;
	}
	
	//攻击报警
	public void attackWarning(String commandname,boolean add){
		if(hashSet.containsKey(commandname)){
			return;
		}
		String str = "检测到" + commandname + "攻击";
		Map<String, String> configmsg = getBaseBean().getConfigBean().getConfigMsg();
		if(configmsg.containsKey(commandname)){
			str = configmsg.get(commandname);
		}else if(getDetectionDesc().containsKey(commandname)){
			str = getDetectionDesc().get(commandname);
			str = str.trim();
		}
		// A configured message that is empty, or a description that trims to empty, falls back to
		// the default text.
		if(str.isEmpty()){
			str = "检测到" + commandname + "攻击";
		}
		RcHelper.showToast(str);
		// When add is false, the same toast appears again on every later attack with this name.
		if(add){
			hashSet.put(commandname, true);
		}
	}
	
	//攻击报警
	public void attackSelect(String commandname,boolean add){
		if(hashSet.containsKey(commandname)){
			return;
		}
		String str = "检测到" + commandname + "攻击";
		Map<String, String> configmsg = getBaseBean().getConfigBean().getConfigMsg();
		if(configmsg.containsKey(commandname)){
			str = configmsg.get(commandname);
		}else if(getDetectionDesc().containsKey(commandname)){
			str = getDetectionDesc().get(commandname);
			str = str.trim();
		}
		if(str.isEmpty()){
			str = "检测到" + commandname + "攻击";
		}
		// Same message choice as attackWarning, but shown as a dialog with an empty title and exit
		// and ignore button labels.
		RcHelper.showDialog("",str , "退出", "忽略");
		if(add){
			hashSet.put(commandname, true);
		}
	}
	
	//是否添加
	public boolean isAdd(BaseBean basebean,String commandname){
		String[] dtsendfilter = basebean.getDataBean().getDtSendFilter();
		boolean add = true;
		if(dtsendfilter == null){
			return add;
		}
		List<String> filter = Arrays.asList(dtsendfilter);
		if(filter.contains(commandname)){
			add = false;
		}
		return add;
	}
	
	public Map<String,String> getDetectionDesc(){
		if(detectionDesc != null){
			return detectionDesc;
		}
		// Built once; each Detection_DESC row gives a key at index 0 and a text at index 1, and a
		// repeated key keeps the later row.
		detectionDesc = new HashMap<String,String>(30);
		for (int i = 0; i < Detection.Detection_DESC.length; i++) {
			detectionDesc.put(Detection.Detection_DESC[i][0],
					Detection.Detection_DESC[i][1]);
		}
		return detectionDesc;
	}
}
