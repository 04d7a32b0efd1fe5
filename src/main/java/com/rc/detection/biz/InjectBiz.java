/*
 * Keeps a lazily created singleton whose construction starts an InjectServiceThread. It also holds
 * a five-second timer that repeat reads and resets.
 */
package com.rc.detection.biz;

import android.content.Context;

import com.rc.base.BaseBiz;
import com.rc.detection.InjectServiceThread;

public class InjectBiz  extends BaseBiz{
	
	private static InjectBiz injectBiz;
	
	public static InjectBiz getInstance(Context context) {
		synchronized (InjectBiz.class) {
			if (injectBiz == null) {
				injectBiz = new InjectBiz(context);
			}
		}
		
		return injectBiz;
	}

	private InjectServiceThread serviceThread;
	
	private InjectBiz(Context context) {
		super(context);
		
		this.initServerThread(context);
	}
	
	private void initServerThread(Context context) {
		serviceThread = new InjectServiceThread(context);
        serviceThread.start();
	}

	private long runTime = 0;
	
	/**
	 * 首次调用开始计时，超过5秒后重置计时并返回true
	 * @return
	 */
	public boolean repeat() {
		
		// A runTime of 0 means the timer is idle. If the first call is at t=1000 it stores 1000
		// and returns false; a call at t=6001 gives 5001 > 5000, so it returns true and resets to
		// 0, and the next call starts a new window.
		if (runTime == 0) {
			runTime = System.currentTimeMillis();
		}
		
		if (System.currentTimeMillis() - runTime > 5000) {
			runTime = 0;
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * 注入检测
	 * @return
	 */
	public boolean isInject() {
		return false;
	}
}
