/*
 * Converts crash data into org.json objects for the upload envelope and for the local cache.
 * getCrashDataBeanJson always writes type and time, then adds one payload chosen by type: the
 * exception for "java", an anr object for "anr", or the ndk object for "native". Any other type
 * gets no payload. getNdkCrashDataJson builds a native CrashDataBean from three strings and passes
 * it through the same converter. getThreadTracesJson maps a ThreadTrace list to an array of id,
 * name and trace objects.
 */
package com.rc.bugprover.biz;

import android.content.Context;

import com.rc.base.BaseBiz;
import com.rc.bugprover.bean.CrashDataBean;
import com.rc.bugprover.bean.ThreadTrace;
import com.rc.utils.SystemUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 错误报告JSON业务模块
 */
public class CrashJsonBiz extends BaseBiz {
	// --------------------------------------------------------
	// Private Fields
	// --------------------------------------------------------
	private static CrashJsonBiz crashJsonBiz;

	// --------------------------------------------------------
	// Constructors
	// --------------------------------------------------------
	public static CrashJsonBiz getInstance(Context context) {
		return null == crashJsonBiz ? new CrashJsonBiz(context) : crashJsonBiz;
	}

	private CrashJsonBiz(Context context) {
		super(context);
	}

	// --------------------------------------------------------
	// Public Methods
	// --------------------------------------------------------
	public JSONArray getThreadTracesJson(List<ThreadTrace> traces) {
		// Errors mid-loop are caught, so the array keeps the traces converted before the failure;
		// a null list ends up as an empty array.
		JSONArray threadTracesJsonArray = new JSONArray();
		try {
			for (ThreadTrace trace : traces) {
				JSONObject threadTraceJson = new JSONObject();
				threadTraceJson.put("id", trace.getId());
				threadTraceJson.put("name", trace.getName());
				threadTraceJson.put("trace", trace.getTrace());
				threadTracesJsonArray.put(threadTraceJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return threadTracesJsonArray;
	}

	public String getNdkCrashDataJsonString(String processName, String threadName, String trace) {
		return getNdkCrashDataJson(processName, threadName, trace).toString();
	}

	/**
	 * 取得ndk数据json
	 * 
	 * @param processName
	 *            (进程名)
	 * @param threadName
	 *            (线程名)
	 * @param trace
	 *            (进程堆栈)
	 * @return (crashData JSONObject)
	 */
	public JSONObject getNdkCrashDataJson(String processName, String threadName, String trace) {
		CrashDataBean crashDataBean = new CrashDataBean();
		crashDataBean.setType("native");
		// The time here comes from SystemUtils.formatDate, while CrashHttpBiz fills the same field
		// with DateUtils.stampToDate.
		crashDataBean.setTime(SystemUtils.formatDate(System.currentTimeMillis()));
		JSONObject ndkJson = new JSONObject();
		try {
			ndkJson.put("pname", processName);
			ndkJson.put("tname", threadName);
			ndkJson.put("trace", trace);
			crashDataBean.setNdkTrace(ndkJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getCrashDataBeanJson(crashDataBean);
	}

	/**
	 * CrashDataBean转JSONObject
	 * 
	 * @param crashDataBean
	 *            (错误报告的数据Bean)
	 * @return (crashDataBean JSONObject)
	 */
	public JSONObject getCrashDataBeanJson(CrashDataBean crashDataBean) {
		// Exceptions are caught, so a partly filled object can be returned, such as type and time
		// without the payload; a null crashDataBean yields an empty object.
		JSONObject crashDataBeanJson = new JSONObject();
		try {
			String type = crashDataBean.getType();
			String time = crashDataBean.getTime();
			crashDataBeanJson.put("type", type);
			crashDataBeanJson.put("time", time);
			if ("java".equals(type)) {
				crashDataBeanJson.put("exception", crashDataBean.getThrowable());
			} else if ("anr".equals(type)) {
				String message = crashDataBean.getLongMsg();
				JSONArray threadTraces = crashDataBean.getAnrJavaTraces();
				JSONArray traceFiles = crashDataBean.getAnrFileTraces();
				JSONObject anr = new JSONObject();
				// JSONObject.put with a null value removes the key, so a missing message, trace
				// array or file array just leaves that key out of the anr object.
				anr.put("message", message);
				anr.put("traces", threadTraces);
				anr.put("file", traceFiles);
				crashDataBeanJson.put("anr", anr);
			} else if ("native".equals(type)) {
				crashDataBeanJson.put("ndk", crashDataBean.getNdkTrace());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return crashDataBeanJson;
	}
}
