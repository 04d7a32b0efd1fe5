/*
 * Builds crash reports and hands them to CrashHttpThread, which stores them as rows in the local
 * cache table instead of posting them. The three-argument overload wraps a native crash's process
 * name, thread name and trace into a CrashDataBean built from the stored BaseBean, then delegates
 * to the bean overload. That overload runs writeToLocal on the calling thread, and the
 * CrashHttpThread it creates is never started.
 */
package com.rc.bugprover.biz;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.bugprover.bean.CrashDataBean;
import com.rc.utils.DateUtils;
import com.rc.utils.Logger;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * CrashUtils Http业务模块
 */
public class CrashHttpBiz extends BaseBiz {
	// -------------------------------------------------------
	// Private Fields
	// -------------------------------------------------------
	private BaseBean baseBean;
	private Context context;
	private CrashHttpThread httpThread;
	private static ReentrantLock lock = new ReentrantLock();

	// -------------------------------------------------------
	// Constructors
	// -------------------------------------------------------
	public CrashHttpBiz(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only instances built with this constructor can report native crashes, because the
	 * three-argument overload returns false when baseBean is null.
	 */
	public CrashHttpBiz(Context context, BaseBean baseBean) {
		super(context);
		this.context = context;
		this.baseBean = baseBean;
	}

	// -------------------------------------------------------
	// Public Methods
	// -------------------------------------------------------
	
	/**
	 * 将错误报告写入本地缓存,等待上报服务器
	 * 
	 * @param dataBean(原始的报告数据)
	 */
	public boolean asySendReportToServer(CrashDataBean dataBean) {
		Logger.D(CrashHttpBiz.class, "Send report to server");
		if (dataBean != null) {
			try {
				// A null bean is passed because writeToLocal takes the report as an argument; run
				// is never invoked, so no network request is made here.
				httpThread = new CrashHttpThread(context, null);
				httpThread.writeToLocal(dataBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// True is returned even when writeToLocal threw, so the result means only that the
			// bean was non-null.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 发送Ndk错误报告至服务器
	 * 
	 * @param processName
	 *            (进程名)
	 * @param threadName
	 *            (线程名)
	 * @param trace
	 *            (进程堆栈)
	 */
	public boolean asySendReportToServer(String processName, String threadName, String trace) {
		if (baseBean == null) {
			Logger.W(CrashHttpBiz.class, "context is null!");
			return false;
		}
		CrashDataBean dataBean = new CrashDataBean(baseBean);
		dataBean.setType("native");
		dataBean.setTime(DateUtils.stampToDate(System.currentTimeMillis()));
		JSONObject ndkValue = new JSONObject();
		try {
			ndkValue.put("pname", processName);
			ndkValue.put("tname", threadName);
			ndkValue.put("trace", trace);
			dataBean.setNdkTrace(ndkValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return asySendReportToServer(dataBean);
	}
}
