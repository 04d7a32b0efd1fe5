/*
 * Central configuration hub: it binds itself to a BaseBean, derives report URLs from the
 * configured server, and loads configuration in three steps: the encrypted local asset into the
 * DataBean, the HTTPS socket setup, and the online module configuration into a ConfigBean. The
 * Value lists it returns are built on first request and then cached, and their contents depend on
 * configBean. For that reason parseModuleConfigeration must run before the first get*Values call,
 * or the lists stay fixed to the defaults chosen for a null config.
 */
package com.rc.config;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.ConfigBean;
import com.rc.behavior.BehaviorModule;
import com.rc.bugprover.BugProverModule;
import com.rc.bugprover.value.JavaCrashValue;
import com.rc.bugprover.value.NdkCrashValue;
import com.rc.cmpt.once.Once;
import com.rc.cmpt.rules.Value;
import com.rc.config.biz.ConfigHttpBiz;
import com.rc.detection.Detection;
import com.rc.detection.DetectionModule;
import com.rc.detection.value.LocationMockValue;
import com.rc.detection.value.ThreatsValue;
import com.rc.info.InfosModule;
import com.rc.info.value.DeviceHardWareValue;
import com.rc.info.value.DeviceSoftWareValue;
import com.rc.utils.AESUtils;
import com.rc.utils.HttpUtils;
import com.rc.utils.Logger;
import com.rc.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 配置入口类
 */
public class Configeration {
	
	private BaseBean baseBean;
	private Context context;
	private ConfigBean configBean;
	private Map<String, String> detectionRef;
	
	private List<Value> mainValues;
	private List<Value> infosValues;
	private List<Value> detectionValues;
	private List<Value> bugProverValues;
	
	private static Configeration instance; 

	public  Configeration(Context context,BaseBean baseBean){
		init(context, baseBean);
	}
	
	public  Configeration(){}
	
	/**
	 * Registers this object on the BaseBean so other components can reach it through the bean; it
	 * must run before any URL getter or parse method, since they all read baseBean.
	 */
	public void init(Context context,BaseBean baseBean){
		this.context = context;
		this.baseBean = baseBean;
		this.baseBean.setConfigeration(this);
	}
    
	/**
	 * Every endpoint URL appends a fixed path and query to the DataBean server address, so the
	 * server must be set first, for example by parseDataConfigeration.
	 */
	public String getCfgUrl() {
		return baseBean.getDataBean().getServer().concat("/client/?type=config&class=android");
	}
    
	public String getInfoUrl() {
		return baseBean.getDataBean().getServer().concat("/client/?type=cai");
	}

	public String getDectionUrl() {
		return baseBean.getDataBean().getServer().concat("/client/?type=caa");
	}
    
    public String getCrashUrl() {
    	return baseBean.getDataBean().getServer().concat("/client/?type=cac");
    }
    
    public String getBehaviorUrl() {
    	return baseBean.getDataBean().getServer().concat("/client/?type=cab");
    }
    
    /**
     * 解析本地加密的数据配置
     */
    public void parseDataConfigeration(Context context) {
    	
    	try {
    		String text = ConfigReader.readConfig(context, "rc-configure.json");
    		if(text == null){
    			return ;
    		}
    		
    		// The asset text is decrypted and trimmed before being parsed as JSON into the
    		// DataBean; any failure is logged and the DataBean keeps its values.
    		String decryptStr = AESUtils.aes_decrypt(text, "AES_KEY_PLACEHOLDER").trim();
    		new ConfigParser().parse(baseBean.getDataBean(), decryptStr);
		} catch (Exception ex) {
			Logger.e("Configeration.parseDataConfigeration:%s", ex.toString());
		}
    }
    
    public void parseHttpConfigeration(Context context) {
    	
    	InputStream assetFile = null;
    	
    	try {
    		// The encoding switch runs even when HTTPS is turned off by an open-https flag of "0".
    		HttpUtils.switchEncode(baseBean);
    		if(baseBean.getDataBean().getOpenHttps().equals("0")){
    			return ;
    		}
    		
    		SSLContext sslContext = SSLContext.getInstance("TLS");
    		
    		try{
    			assetFile = context.getAssets().open("rc-cer.crt");
    		}catch(Exception ex){
    			assetFile = null;
    			Logger.e("Configeration.open rc-cer.crt:%s", ex.toString());
    		}
    		
    		if(assetFile != null){
    			
    			// The trust store holds only the bundled X.509 certificate, so server chains are
    			// checked against that one certificate alone.
    			CertificateFactory cf  = CertificateFactory.getInstance("X.509");
	    		Certificate certificate  = cf.generateCertificate(assetFile);
	    		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
	    		trustStore.load(null, null);
	    		trustStore.setCertificateEntry("cert", certificate);
	    		
	    		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	    		factory.init(trustStore);
	    		sslContext.init(null, factory.getTrustManagers(), null);
    		
    		}
    		else{
    			// 无内置证书时使用系统默认的信任库
    			sslContext.init(null, null, null);
    		}
    		
    		// Registers the socket factory with HttpUtils; on any exception before this point
    		// HTTPS is left unconfigured and the error is only logged.
    		HttpUtils.openHttps(sslContext.getSocketFactory());
    		
		} catch (Exception ex) {
			Logger.e("Configeration.parseCertificateConfigeration:%s", ex.toString());
		} finally {
			if(assetFile != null){
				try {
					assetFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
	
    public void parseModuleConfigeration(Context context) {
    	
    	try {
    		
    		// With online config switched off, configBean stays unchanged, so the Value lists use
    		// their null-config defaults if it was never set.
    		if(baseBean.getDataBean().getOpenOnlineConfig().equals("0")){
    			return ;
    		}
    		
    		configBean = new ConfigBean(baseBean);
    		boolean isNeedSave = false;
    		
    		// A previously cached config seeds the version and text, so an offline start still has
    		// something to parse and a null server reply keeps the cached text.
    		if(Once.isExist("CONFIG")){
    			ConfigBean once = (ConfigBean) Once.obtain(1);
    			configBean.setVersion(once.getVersion());
    			configBean.setConfig(once.getConfig());
    		}
    		
    		// Without a network the cached config is parsed if present; otherwise configBean is
    		// cleared so the default settings apply.
    		if(NetworkUtils.isNetwrokConnected(context)){
    			String result = new ConfigHttpBiz(context).sendConfigerationInfos(configBean);
        		if(result != null){
        			configBean.setConfig(result);
        			isNeedSave = true;
        		}
    		}else{
    			isNeedSave = false;
    			Logger.i("Configeration.parseModuleConfigeration Network is not connected, not send");
    			if(!Once.isExist("CONFIG")){
    				configBean = null;
    				return ;
    			}
    		}
    		
    		Logger.i("Configeration.parseModuleConfigeration:%s",configBean.getConfig());
			// Saving comes after parsing, so a reply that fails to parse throws before Once.save
			// and the old cache stays.
			new ConfigParser().parse(configBean);

			if(isNeedSave){
				Once.save(1, configBean);
			}
		} catch (Exception e) {
			Logger.e("Configeration.parseModuleConfigeration:%s", e.toString());
		}
    }
    
    /**
     * 获取主Value列表
     */
    public List<Value> getMainValues() {
    	if(mainValues != null){
    		return mainValues;
    	}
    	
    	mainValues = new ArrayList<Value>();
    	mainValues.add(new InfosModule(this));

    	// With no configBean the defaults are the Infos, Detection and BugProver modules; a loaded
    	// config adds Detection only for a non-empty attack map, BugProver only for the exception
    	// flag, and Behavior only for the action flag.
    	if(configBean == null || (configBean.getAttack() != null && configBean.getAttack().size() > 0)){
    		mainValues.add(new DetectionModule(this));
    	}

    	if(configBean == null || configBean.isException()){
    		mainValues.add(new BugProverModule(this));
    	}

    	if(configBean != null && configBean.isBehavior()){
			mainValues.add(new BehaviorModule(this));
		}
    	
		return mainValues;
	}

    /**
     * 获取信息Value列表
     */
    public List<Value> getInfosValues() {
    	// Fixed list of both device info values, built once.
    	if(infosValues != null){
    		return infosValues;
    	}

    	infosValues = new ArrayList<Value>();
    	infosValues.add(new DeviceHardWareValue(this));
    	infosValues.add(new DeviceSoftWareValue(this));
		return infosValues;
	}
    
    /**
     * 获取检测Value列表
     */
    public List<Value> getDetectionValues() {
    	
    	if(detectionValues != null){
    		return detectionValues;
    	}
		
    	detectionValues = new ArrayList<Value>();
    	
    	// Each detector is named with the same key that allowAttack checks in the attack map.
    	if(allowAttack("threats")){
    		detectionValues.add(new ThreatsValue(this).setValueName("threats"));
    	}
    	
    	if(allowAttack("mock")){
    		detectionValues.add(new LocationMockValue(this).setValueName("mock"));
    	}
    	
		return detectionValues;
	}
    
    /**
     * 获取侦错Value列表
     */
    public List<Value> getBugProverValues() {
		
    	if(bugProverValues != null){
    		return bugProverValues;
    	}
    	
    	bugProverValues = new ArrayList<Value>();
    	bugProverValues.add(new JavaCrashValue(this));
    	bugProverValues.add(new NdkCrashValue(this));
    	
    	return bugProverValues;
	}
    
    private boolean allowAttack(String key){
    	// No config allows every detector; a config without an attack section allows none;
    	// otherwise the key must be present.
    	if(configBean == null){
    		return true;
    	}else if(configBean.getAttack() == null){
    		return false;
    	}
    	
    	return configBean.getAttack().containsKey(key);
    }
    
    public Context getContext(){
    	return context;
    }
    
    public Map<String, String> readBlackDomainConfigeration(Context context){
    	
    	Map<String, String> blackDomains = new HashMap<String, String>();
        
    	try {
			String str = ConfigReader.readConfig(context, "rc-black.data");
			if(str == null || str.equals("")){
				return blackDomains;
			}
			
			// Each line becomes a value keyed by its zero-based index as a string, e.g. "a\nb"
			// gives {"0":"a","1":"b"}; a missing or empty file gives an empty map.
			String[] domains = str.split("\n");
			for (int i = 0; i < domains.length; i++) {
				String domain = domains[i];
				blackDomains.put(String.valueOf(i), domain);
			}
		} catch (Exception ex) {
			Logger.e("Configeration.readBlackDomainConfigeration:%s", ex.toString());
		}
		return blackDomains;
    }
    
    public Map<String, String> getDetectionRef(){
    	
    	if(detectionRef != null){
    		return detectionRef;
    	}
    	
    	detectionRef = new HashMap<String, String>(30);
    	
    	for (int i = 0; i < Detection.REF.length; i++) {
    		// Each REF row maps its first column to its second; a repeated first column keeps the
    		// later row.
    		detectionRef.put(Detection.REF[i][0], Detection.REF[i][1]);
		}
    	
    	return detectionRef;
    }
}
