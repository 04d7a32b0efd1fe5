/*
 * Thread tied to /data/anr/traces.txt. The constructor records the file's last modification time
 * and a Handler on the main looper. run() sets the thread name when the file exists and is
 * readable and takes no further action. postNumber is volatile and is read and written through
 * accessors that take the target thread as an argument.
 */
package com.rc.bugprover.biz;

import android.os.Handler;
import android.os.Looper;

import com.rc.utils.FileUtils;

import java.io.File;

public class AnrWatchThread extends Thread {
	private final static String anrTracesPath = "/data/anr/traces.txt";
	/** 线程名字 */
	private static String threadName = "|ANR-WatchThread|";

	private boolean isDebug = false;

	private volatile int postNumber = 0;

	private AnrMonitorBiz anrMonitorBiz;
	/** 上次ANR文件修改时间 */
	private long lastModTime = 0;

	public AnrWatchThread(AnrMonitorBiz anrMonitorBiz) {
		this.anrMonitorBiz = anrMonitorBiz;
		handler = new Handler(Looper.getMainLooper());
		lastModTime = FileUtils.getLastModTime(anrTracesPath);
	}

	/** 监听间隔 */
	private int postSleepTime = 5000;
	/** 主线程Handler */
	private final Handler handler;

	public int getPostNumber(AnrWatchThread anrWatchThread) {
		return anrWatchThread.postNumber;
	}

	public int setPostNumber(AnrWatchThread anrWatchThread, int num) {
		anrWatchThread.postNumber = num;
		return anrWatchThread.postNumber;
	}

	@Override
	public void run() {

		File file = new File(anrTracesPath);
		// canRead is false when the file does not exist, so run() leaves the thread name unchanged
		// in that case.
		boolean canRead = file.exists() ? file.canRead() : false;
		if (canRead) {
			this.setName(threadName);
			if (!isInterrupted()) {
			}
		}
	}

}
