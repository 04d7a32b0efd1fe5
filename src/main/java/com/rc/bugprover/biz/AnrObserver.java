/*
 * Watches a directory for files closed after writing. Each file whose path, prefixed with
 * "/data/anr/", contains "trace" is forwarded to AnrMonitorBiz.sendMessage. That prefix is fixed
 * regardless of the directory passed to the constructor.
 */
package com.rc.bugprover.biz;

import android.os.FileObserver;

import com.rc.utils.Logger;

public class AnrObserver extends FileObserver {
	private AnrMonitorBiz monitor;

	public AnrObserver(AnrMonitorBiz monitor, String path) {
		super(path, FileObserver.CLOSE_WRITE);
		this.monitor = monitor;
	}

	@Override
	public void onEvent(int event, String path){
		if (path != null) {
			Logger.D(AnrMonitorBiz.class, "onEvent: event=%d[CLOSE], path=%s",
					Integer.valueOf(event), path);

			String str = "/data/anr/" + path;
			if (str.contains("trace"))
				this.monitor.sendMessage(str);
		}
	}
}
