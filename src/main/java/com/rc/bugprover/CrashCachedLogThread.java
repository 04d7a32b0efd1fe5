/*
 * Resends crash logs that were stored locally but not yet delivered. run() returns at once without
 * network, waits in 500 ms steps until the shared BaseBean reports its info stage done, then loads
 * each CachedLog whose _state equals STATE_INIT and wraps each into a JSON payload posted to the
 * bean's Handler. The message carries the cached log id, so a later call to sendCachedLogSuccess
 * can mark that row STATE_SENDED.
 */
package com.rc.bugprover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rc.base.BaseBean;
import com.rc.base.DatagramManager;
import com.rc.bugprover.bean.CachedLog;
import com.rc.bugprover.dao.BugCachedDao;
import com.rc.info.biz.InfosJsonBiz;
import com.rc.utils.Logger;
import com.rc.utils.NetworkUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashCachedLogThread extends Thread implements Runnable {

	private static String threadName = "crash_cached_log";
	private Context context;
	private BaseBean baseBean;
	private String path;
	private BugCachedDao cachedDao;
	private InfosJsonBiz infosJsonBiz;
	private DatagramManager jsonManager;

	public CrashCachedLogThread(Context context, BaseBean baseBean, String path) {
		this.setName(threadName);
		this.context = context;
		this.baseBean = baseBean;
		this.path = path;
		this.cachedDao = BugCachedDao.getInstance(context);
		infosJsonBiz = new InfosJsonBiz(this.context);
		jsonManager = new DatagramManager(this.context);
	}

	@Override
	public void run() {
		Logger.D(CrashCachedLogThread.class, "|%s| thread is running",
				threadName);
		try {
			// 如果未联网，直接返回，等待下次联网操作
			boolean isNetworkConnect = NetworkUtils
					.isNetwrokConnected(context);
			if (!isNetworkConnect) {
				Logger.D(CrashCachedLogThread.class,
						"Network is not connected, waiting for next time");
				return;
			}

			// 等待info信息环节完成
			while (!baseBean.isOverInfo()) {
				Logger.D(CrashCachedLogThread.class, "sleep info exe 500ms");
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// 查询所有待发送的日志，等待发送
			List<CachedLog> cachedLogList = cachedDao.findByColCond(
					"_state=?", new String[] { String
							.valueOf(BugCachedDao.STATE_INIT) });
			int size = cachedLogList.size();
			for (int index = 0; index < size; index++) {
				CachedLog cachedLog = cachedLogList.get(index);
				sendCachedLogs(cachedLog);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 发送未正常发送出去的缓存日志
	 * 
	 * @param cachedLog
	 *            缓存的日志对象
	 * @return 是否已提交发送
	 */
	public boolean sendCachedLogs(CachedLog cachedLog) {
		try {
			// The stored content must be JSON object text. On a parse failure false is returned,
			// and nothing in this method changes the row's state.
			JSONObject joContent = new JSONObject(cachedLog.getContent());

			// Device and app info is rebuilt from the current bean on every call. It is merged
			// with the log content, and the result is wrapped again by the one-argument generate.
			JSONObject joinfos = infosJsonBiz.generateInfos(baseBean);
			// 包装日志信息
			JSONObject joTemp = jsonManager.generate(baseBean, joinfos, null, joContent);
			// 再次包装
			joTemp = jsonManager.generate(joTemp);

			Handler handler = baseBean.getHandler();
			Message log = handler.obtainMessage();
			// Message code 3 carries the JSON string as obj. The row id travels in the Bundle
			// under "cachedLogId", so the receiver can report which log was sent.
			log.what = 3;
			log.obj = joTemp.toString();
			Bundle bundle = new Bundle();
			bundle.putLong("cachedLogId", cachedLog.getId());
			log.setData(bundle);
			handler.sendMessage(log);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Marks one cached row as sent. Any failure is printed and ignored, so the row keeps its state
	 * and may be picked up again on a later run.
	 */
	public void sendCachedLogSuccess(long id) {
		try {
			cachedDao.updateStateById(id, BugCachedDao.STATE_SENDED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
