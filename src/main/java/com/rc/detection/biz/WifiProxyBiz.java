/*
 * Reports the HTTP proxy host when one is configured. It reads JVM system properties on API 14 and
 * later, and the legacy android.net.Proxy calls before that.
 */
package com.rc.detection.biz;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.rc.base.BaseBiz;
import com.rc.utils.DeviceUtils;

public class WifiProxyBiz extends BaseBiz {
	
	public WifiProxyBiz(Context context) {
		super(context);
	}
	
	/**
	 * 是否是代理wifi ret：host
	 * 
	 * @param context
	 * @return
	 */
	public String isWifiProxy(Context context) {

		String host = null;
		int port = -1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			host = System.getProperty("http.proxyHost");
			String portStr = System.getProperty("http.proxyPort");
			// A missing port property becomes -1, which counts as no proxy; a non-numeric port
			// throws NumberFormatException.
			port = Integer.parseInt(portStr != null ? portStr : "-1");
		} else {
			host = Proxy.getHost(context);
			port = Proxy.getPort(context);
		}
		if (!TextUtils.isEmpty(host) && port != -1) {
			// 获取网络号
			String host_net = host.substring(0, Math.max(0, host.lastIndexOf(".")));
			host_net = host_net.substring(0, Math.max(0, host_net.lastIndexOf(".")));

			String localIP = DeviceUtils.getLocalIP();
			if (localIP == null || localIP.equals("")) {
				return null;
			}
			// The local IP is cut the same way without the Math.max guard, so it must contain at
			// least two dots.
			String wifiIP = localIP.substring(0, localIP.lastIndexOf("."));
			wifiIP = wifiIP.substring(0, wifiIP.lastIndexOf("."));

			if (wifiIP.equals(host_net)) {
				return host;
			}
		} else {
			// With no usable proxy, a null host becomes an empty string. null is returned only
			// when a proxy is set but the local IP is unavailable.
			if (host == null) {
				host = "";
			}
		}

		return host;
	}
	
	private long ip2Int(String ip) {

		String[] p = ip.split("\\.");

		long temp = Integer.parseInt(p[0]) * 256L * 256L * 256L
				+ Integer.parseInt(p[1]) * 256L * 256L
				+ Integer.parseInt(p[2]) * 256L + Integer.parseInt(p[3]);

		return temp;

	}
}
