/*
 * Runs the crash-reporting step of a pipeline: on invocation it prepares a crashlog directory
 * under the app's files dir, hands the bean to a PipilineManager loaded with the configured bug
 * values, and, when the network is up, schedules a one-shot background task that resends cached
 * logs. The BaseBean given to invokeModule is kept in a field that sendCachedLogs later passes to
 * that task, so sendCachedLogs depends on invokeModule having run first. crashLogDir is static, so
 * every call to initCrashCacheDir overwrites the shared value.
 */
package com.rc.bugprover;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.base.PipilineManager;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.utils.FileUtils;
import com.rc.utils.Logger;
import com.rc.utils.NetworkUtils;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BugProverModule extends ValueBase {

	private PipilineManager manager = null;
	private Context context;
	public static String crashLogDir;

	private BaseBean baseBean;

	/**
	 * Delay before the cached-log task starts, in milliseconds (2 seconds).
	 */
	private static long timeDelay = 2000l;

	public BugProverModule(Configeration configeration) {
		super(configeration);
		manager = new PipilineManager(configeration);
		manager.addValues(configeration.getBugProverValues());
		context = configeration.getContext();
	}

	@Override
	public void invokeModule(Object obj) {
		Logger.D(BugProverModule.class, "Module invoke");
		// 初始化缓存目录
		initCrashCacheDir(context);
		baseBean = (BaseBean) obj;

		// When the upstream step flagged a failure, neither processing nor resending happens.
		if (baseBean.isStopBeforeProcess()) {
			Logger.W(BugProverModule.class,
					"Origin response failed, module shutdown");
			return;
		}

		manager.process(obj);

		if (NetworkUtils.isNetwrokConnected(context)) {
			Logger.D(BugProverModule.class,
					"Network is connected, send cached logs");
			sendCachedLogs();
		}
	}

	/**
	 * Sets crashLogDir to <filesDir>/crashlog and creates that directory with mkdir if it is
	 * absent. A null filesDir leaves crashLogDir unchanged, and a failed mkdir is only logged, so
	 * later readers may get a path to a directory that does not exist.
	 */
	public static void initCrashCacheDir(Context context) {
		try {
			File filesDir = context.getFilesDir();
			if (filesDir == null) {
				Logger.W(BugProverModule.class, "Init files cache dir failed");
				return;
			}
			crashLogDir = new File(filesDir, "crashlog").getAbsolutePath();
			if (!FileUtils.isFileExist(crashLogDir)) {
				File dir = new File(crashLogDir);
				boolean createDir = dir.mkdir();
				if (createDir)
					Logger.D(BugProverModule.class,
							"Create bug cache dir success");
				else
					Logger.E(BugProverModule.class,
							"Create bug cache dir failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendCachedLogs() {
		Logger.D(BugProverModule.class,
				"Executors schedule: timeDelay=%s mills", timeDelay);
		// Each call builds its own single-thread scheduler. Calling shutdown() right after
		// schedule still lets the delayed task run under the default executor policy, and the
		// thread ends once the task is done.
		ScheduledExecutorService exeService = Executors
				.newScheduledThreadPool(1);
		exeService.schedule(new CrashCachedLogThread(context, baseBean,
				crashLogDir), timeDelay, TimeUnit.MILLISECONDS);
		exeService.shutdown();
	}
}
