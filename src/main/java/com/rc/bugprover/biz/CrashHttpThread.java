/*
 * Delivers one crash report, either by posting it to the crash URL in its BaseBean configuration
 * or, when that can't happen, by caching it as a BugCachedDao row. run checks connectivity: only a
 * connected Wi-Fi or mobile network leads to sendRequest. A missing ConnectivityManager, a network
 * that is not connected, another network type or a failed post all fall back to writeToLocal.
 * sendRequest nests the crash JSON from CrashJsonBiz and the info JSON inside a DatagramManager
 * envelope, and readResponse decides whether the post succeeded. A static lock makes the run
 * bodies of all instances execute one at a time.
 */
package com.rc.bugprover.biz;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rc.base.DatagramManager;
import com.rc.bugprover.bean.CachedLog;
import com.rc.bugprover.bean.CrashDataBean;
import com.rc.bugprover.dao.BugCachedDao;
import com.rc.info.biz.InfosJsonBiz;
import com.rc.utils.HttpUtils;
import com.rc.utils.JsonUtils;
import com.rc.utils.Logger;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CrashUtils Http线程
 */
public class CrashHttpThread extends Thread implements Runnable {
	// -------------------------------------------------------
	// Private Fields
	// -------------------------------------------------------
	private CrashDataBean dataBean;
	private BugCachedDao cachedDao;
	private CrashJsonBiz crashJsonBiz;
	private InfosJsonBiz infosJsonBiz;
	private DatagramManager jsonManager;
	private static String threadName = "crash_http";
	private static ReentrantLock lock = new ReentrantLock();
	private Context context;

	// -------------------------------------------------------
	// Constructor
	// -------------------------------------------------------
	public CrashHttpThread(Context context, CrashDataBean dataBean) {
		// Every instance carries the same thread name, so threads of this class can't be told
		// apart by name.
		setName(threadName);
		this.dataBean = dataBean;
		this.context = context;
		crashJsonBiz = CrashJsonBiz.getInstance(context);
		cachedDao = BugCachedDao.getInstance(context);
		infosJsonBiz = new InfosJsonBiz(context);
		jsonManager = new DatagramManager(context);
	}

	// -------------------------------------------------------
	// Public Methods
	// -------------------------------------------------------
	@Override
	public final void run() {
		// The lock is taken before the try and released in finally, so the early return on a
		// missing ConnectivityManager still unlocks it.
		lock.lock();
		Logger.I(CrashHttpThread.class, "|%s| Thread is running", threadName);
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				Logger.W(CrashHttpThread.class, "Permission may not be granted, ready writeToLocal");
				writeToLocal(dataBean); // 权限未开启
				return;
			}else{
				NetworkInfo netInfo = manager.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnected()) {
					int type = netInfo.getType();
					// A connected network of any other type, such as Ethernet, is treated like no
					// network, and the report goes to the cache.
					if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {
						if (!sendRequest(context, dataBean)) {
							Logger.W(CrashHttpThread.class, "Http request failed, ready writeToLocal");
							writeToLocal(dataBean);  
						}
					} else {
						Logger.W(CrashHttpThread.class, "Extra network type:[%s], ready writeToLocal", type);
						writeToLocal(dataBean); 
					}
				} else {
					Logger.W(CrashHttpThread.class, "Network is not connected, ready writeToLocal");
					writeToLocal(dataBean);
				}
			}
		} catch (Exception e) {
			// Exceptions from the fallback writes, or from sendRequest outside its own try, are
			// only printed, and the report is then neither sent nor cached.
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 发送异常信息
	 * 
	 * @param dataBean (错误报告数据) 
	 */
	public boolean sendRequest(Context context, CrashDataBean dataBean) {
		// dataBean, its BaseBean and the configuration must be non-null; a null here throws
		// outside the try, and run catches it without caching.
		Logger.D(CrashHttpThread.class, "request - %s", dataBean.getBaseBean().getConfigeration().getCrashUrl());
		try {
			// 报告模块的JSON
			JSONObject crashModJson = crashJsonBiz.getCrashDataBeanJson(dataBean);
			// 基础模块的JSON
			JSONObject infosModJson = infosJsonBiz.generateInfos(dataBean.getBaseBean());
			// Data部分的JSON
			JSONObject dataModJson = jsonManager.generate(dataBean.getBaseBean(), infosModJson, null, crashModJson);
			// 最终JSON
			JSONObject finalModJson = jsonManager.generate(dataModJson);
			JsonUtils.printJson(finalModJson.toString());
			String httpRet = HttpUtils.httpPost(dataBean.getBaseBean().getConfigeration().getCrashUrl(),
					finalModJson.toString());
			if (readResponse(httpRet)) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This line is reached only after a JSONException, and run then caches the report through
		// writeToLocal.
		return false;
	}

	/**
	 * 写入至本地数据库---CrashDataBean类型
	 * 
	 * @param dataBean
	 *            (报告数据)
	 */
	public void writeToLocal(CrashDataBean dataBean) {
		// The row name is "log_" plus the epoch milliseconds, for example log_1500000000000 for
		// 1500000000000, and the same stamp goes into time. Only the crash JSON is stored, not the
		// envelope that sendRequest adds, and the row starts in STATE_INIT.
		long timeStamp = System.currentTimeMillis();
		StringBuffer name = new StringBuffer();
		name.append("log_");
		name.append(Long.valueOf(timeStamp).toString());
		String contentString = crashJsonBiz.getCrashDataBeanJson(dataBean).toString();
		JsonUtils.printJson(contentString);
		CachedLog cachedLog = new CachedLog();
		cachedLog.setName(name.toString());
		cachedLog.setTime(timeStamp);
		cachedLog.setState(BugCachedDao.STATE_INIT);
		cachedLog.setContent(contentString);
		// A failed insert is silent here; only success is logged.
		if (cachedDao.insert(cachedLog)) {
			Logger.D(BugCachedDao.class, "Insert table:%s success", BugCachedDao.T_NAME);
		}
	}

	/**
	 * 写入至本地数据库---String类型
	 * 
	 * @param content
	 *            (报告数据内容)
	 */
	public void writeToLocal(String content) {
		// Uses the same row layout as the bean overload, but stores content as given, with no
		// conversion.
		long timeStamp = System.currentTimeMillis();
		StringBuffer name = new StringBuffer();
		name.append("log_");
		name.append(Long.valueOf(timeStamp).toString());
		JsonUtils.printJson(content);
		CachedLog cachedLog = new CachedLog();
		cachedLog.setName(name.toString());
		cachedLog.setTime(timeStamp);
		cachedLog.setState(BugCachedDao.STATE_INIT);
		cachedLog.setContent(content);
		if (cachedDao.insert(cachedLog)) {
			Logger.D(BugCachedDao.class, "Insert table:%s success", BugCachedDao.T_NAME);
		}
	}
	/**
	 * 验证请求返回结果,返回true,服务器接收成功,返回false,服务器接收失败
	 * 
	 * @param httpRet
	 *            (请求返回结果,不一定为JSON)
	 */
	public boolean readResponse(String httpRet) {
		// An empty reply counts as failure; a null httpRet would throw here rather than return
		// false.
		if (httpRet.equals("")) {
			Logger.W(CrashHttpThread.class, "request fail.");
			return false;
		} else {
			try {
				JSONObject httpRets = new JSONObject(httpRet);
				// Success requires a JSON object whose status reads as "200". For example,
				// {"status":"500"} fails. A reply with no status field, or one that is not JSON,
				// throws JSONException and also yields false.
				if (!httpRets.getString("status").equals("200")) {
					Logger.W(CrashHttpThread.class, "Response fail.");
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
}
