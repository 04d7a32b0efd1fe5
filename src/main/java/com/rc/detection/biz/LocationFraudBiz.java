/*
 * Wraps a LocationFraudServiceThread that starts once, when the lazily created singleton is built,
 * and exposes that thread's result through locationFraud.
 */
package com.rc.detection.biz;

import android.content.Context;

import com.rc.base.BaseBiz;
import com.rc.detection.LocationFraudServiceThread;

import java.util.Map;

public class LocationFraudBiz extends BaseBiz {

	private static LocationFraudBiz locationFraudBiz;
	
	public static LocationFraudBiz getInstance(Context context) {
		synchronized (LocationFraudBiz.class) {
			if (locationFraudBiz == null) {
				locationFraudBiz = new LocationFraudBiz(context);
			}
		}
		
		return locationFraudBiz;
	}

	private LocationFraudServiceThread serviceThread;
	
	private LocationFraudBiz(Context context) {
		super(context);
		
		this.initServerThread(context);
	}
	
	private void initServerThread(Context context) {
		serviceThread = new LocationFraudServiceThread(context);
        serviceThread.start();
	}
	
	public Map<String, Object> locationFraud() {
		// When the thread's state is positive, the state is reset with retLocationFraudState and
		// the thread's location map is returned; otherwise the method returns null. The lock
		// serializes callers of locationFraud.
		synchronized (this) {
			if (serviceThread.getLocationFraudState() > 0) {
				serviceThread.retLocationFraudState();
				
				return serviceThread.getLocMap();
			}
		}
		
		return null;
	}
}
