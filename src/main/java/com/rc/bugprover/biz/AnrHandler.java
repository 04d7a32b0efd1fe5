/*
 * Runs on the ANR monitor's HandlerThread looper and turns each what=100 (MSG_ANR) message into
 * AnrMonitorBiz.sendAnr with the trace path. This keeps file parsing off the observer callback.
 */
package com.rc.bugprover.biz;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rc.utils.Logger;

public class AnrHandler extends Handler {
	private AnrMonitorBiz anrMonitor;

	public AnrHandler(AnrMonitorBiz anrBiz, Looper looper) {
		super(looper);
		this.anrMonitor = anrBiz;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 100) {
			Logger.D(AnrHandler.class, "handleMessage: message=%s",
					msg.obj.toString());
			anrMonitor.sendAnr(msg.obj.toString());
		}
		super.handleMessage(msg);
	}
}
