/*
 * Detects application-not-responding events and reports them. start() watches /data/anr/ for files
 * closed after writing, and each trace path is posted as a MSG_ANR message to a dedicated
 * HandlerThread, where AnrHandler calls sendAnr. sendAnr parses the trace file for this process,
 * drops repeats within 10 seconds, and requires an ActivityManager error-state entry for the
 * current pid. It then snapshots live Java stacks of all threads and sends a CrashDataBean with
 * both stack sets through CrashHttpBiz. runTime is the only state carried between sendAnr calls.
 */
package com.rc.bugprover.biz;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.bugprover.bean.AnrContextBean;
import com.rc.bugprover.bean.CrashDataBean;
import com.rc.bugprover.bean.ThreadTrace;
import com.rc.utils.DateUtils;
import com.rc.utils.FileUtils;
import com.rc.utils.Logger;
import com.rc.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class AnrMonitorBiz extends BaseBiz {

	public static final int MSG_ANR = 100;
	private Context context;
	private BaseBean baseBean;
	// 监视线程
	private HandlerThread monitorThread;
	private Handler anrHandler;
	private FileObserver anrObserver;
	/**
	 * Time of the last ANR handled, in milliseconds. It is 0 until the first one and is used to
	 * skip repeats.
	 */
	private long runTime = 0;
	private CrashJsonBiz crashJsonBiz;
	private CrashHttpBiz crashHttpBiz;

	private final static String anrHome = "/data/anr/";

	public AnrMonitorBiz(Context context, BaseBean baseBean) {
		super(context);
		this.context = context;
		this.baseBean = baseBean;
		this.crashJsonBiz = CrashJsonBiz.getInstance(context);
		this.crashHttpBiz = new CrashHttpBiz(context);
	}

	public void start() {
		// If starting the thread or watching throws, the observer reference is cleared and no file
		// events are delivered.
		anrObserver = new AnrObserver(this, AnrMonitorBiz.anrHome);
		try {
			monitorThread = new HandlerThread("anr_monitor");
			monitorThread.start();
			anrHandler = new AnrHandler(this, monitorThread.getLooper());
			if (anrObserver == null) {
				Logger.W(AnrMonitorBiz.class, "ANR observer error");
				return;
			}
			Logger.D(AnrMonitorBiz.class, "ANR observer is running");
			anrObserver.startWatching();
		} catch (Throwable localThrowable) {
			anrObserver = null;
		}
	}

	/**
	 * Hands the path to the monitor thread. Before start() has created the handler, the path is
	 * dropped without notice.
	 */
	public final void sendMessage(String obj) {
		if (anrHandler != null)
			anrHandler.obtainMessage(MSG_ANR, obj).sendToTarget();
	}

	public final void sendAnr(String path) {
		AnrContextBean anrContextBean = new AnrContextBean();
		try {
			// A false result stops here. If parsing throws instead, execution goes on with an
			// empty bean, and its time of 0 is replaced by the current time below.
			boolean isParseAnrOk = parseAnrFile(path, anrContextBean);
			if (!isParseAnrOk) {
				Logger.E(AnrMonitorBiz.class,
						"ANR parse failed, may be interrupted!");
				return;
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

		long time = anrContextBean.getTime();
		if (time == 0) {
			time = System.currentTimeMillis();
		}
		// Example: with runTime 1,000,000 and a new time of 1,006,000, the gap is 6,000 ms, which
		// is under 10,000, so this event is skipped and runTime keeps its old value.
		if (runTime != 0 && Math.abs(runTime - time) < 10000) {
			Logger.W(AnrMonitorBiz.class,
					"Multiple call ANR process, force return");
			return;
		}
		// 记录本次ANR时间，用于过滤10秒内的重复处理
		runTime = time;

		ActivityManager.ProcessErrorStateInfo procStat = SystemUtils
				.getProcessErrorStateInfo(context);
		if (procStat == null) {
			Logger.W(AnrMonitorBiz.class,
					"There is no error state info in current process");
			return;
		}
		// Only ANRs of this process are reported; an error entry for another pid stops here.
		if (procStat.pid != android.os.Process.myPid()) {
			String message = "procStat.pid " + procStat.pid + " current pid:"
					+ android.os.Process.myPid();
			Logger.W(AnrMonitorBiz.class, "%s", message);
			return;
		}

		StringBuilder messageForInfo = new StringBuilder();
		messageForInfo.append("ANR pid:").append(procStat.pid).append("\n");
		messageForInfo.append("shortMsg:").append(procStat.shortMsg)
				.append("\n");
		messageForInfo.append("longMsg:").append(procStat.longMsg).append("\n");
		messageForInfo.append("processName:").append(procStat.processName);

		List<ThreadTrace> anrJavaTraces = getAnrJavaTraces();

		ThreadTrace mainThreadTrace = getMainThreadTrace(anrJavaTraces);
		String blockReason = getTraceReason(procStat);

		// 堆栈转JSON
		JSONArray javaTracesJson = crashJsonBiz
				.getThreadTracesJson(anrJavaTraces);
		// File traces are null when parsing never reached setAnrFileTraces.
		JSONArray fileTracesJson = crashJsonBiz.getThreadTracesJson(anrContextBean.getAnrFileTraces());

		CrashDataBean crashDataBean = new CrashDataBean(baseBean);
		// The report time is the moment of sending, not the ANR time read from the file.
		crashDataBean.setType("anr")
				.setTime(DateUtils.stampToDate(System.currentTimeMillis()))
				.setLongMsg(procStat.longMsg).setAnrJavaTraces(javaTracesJson)
				.setAnrFileTraces(fileTracesJson);
		crashHttpBiz.asySendReportToServer(crashDataBean);
	}

	/**
	 * Returns the first trace, in list order, whose name starts with "main", or null if there is
	 * none. A name such as "mainWorker" would also match.
	 */
	public static ThreadTrace getMainThreadTrace(List<ThreadTrace> traces) {
		for (ThreadTrace trace : traces) {
			if (trace.getName().startsWith("main")) {
				return trace;
			}
		}
		return null;
	}

	public static String getTraceReason(
			ActivityManager.ProcessErrorStateInfo procStat) {
		// procStat is ignored; the same constant prefix is always returned.
		return "Reason:";
	}

	/**
	 * Snapshots every live thread's stack via Thread.getAllStackTraces and makes one ThreadTrace
	 * per thread with a non-empty stack, holding the thread id, the name, and the frames joined by
	 * newlines. Collection stops after the thread whose stack brings the running total to 250000
	 * characters or more, so threads later in map order are left out.
	 */
	public static List<ThreadTrace> getAnrJavaTraces() {
		// 定义方法的返回值ArrayList
		List<ThreadTrace> list = new ArrayList<ThreadTrace>();
		Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
		if (map == null) {
			return list;
		}
		try {
			// 用来记录堆栈总长度
			int stackLengthSum = 0;
			// 用来记录线程数量，最多记到100
			int threadSize = 0;
			for (Map.Entry<Thread, StackTraceElement[]> entry : map
					.entrySet()) {
				Thread key = entry.getKey();
				StackTraceElement[] value = entry.getValue();
				if (value == null || value.length == 0) {
					continue;
				}
				StringBuffer buffer = new StringBuffer("");
				// 将堆栈信息列表拼接为文本
				for (int i = 0; i < value.length; i++) {
					StackTraceElement ste = value[i];
					// The length check runs before each append, so a stack can end a little over
					// 15000 characters, plus the truncation note.
					if (buffer.length() > 15000) {
						// 单条堆栈信息超过15000字符则截断
						buffer.append("\n[Stack is too long,has been truncated!]");
						break;
					}
					buffer.append(ste.toString());
					buffer.append("\n");
				}

				long threadId = key.getId();
				String threadName = key.getName();
				Logger.D(AnrMonitorBiz.class,
						"%d | %s | *********************************************************",
						threadId, threadName);
				Logger.D(AnrMonitorBiz.class, "%s", buffer.toString());
				list.add(new ThreadTrace(String.valueOf(threadId),
						threadName, buffer.toString()));

				stackLengthSum += buffer.length();
				if (stackLengthSum >= 250000) {
					// 堆栈信息总长度达到250000字符，则不再收集
					return list;
				}

				if (threadSize < 100) {
					threadSize++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads the trace file forward in one pass: first the header "----- pid N at date time -----",
	 * then the "Cmd line:" line, then each thread header followed by its stack text. Thread
	 * reading stops at the end marker or at end of file. Returns true only when the header is
	 * found and its pid equals this process, and only then is the bean filled. Returns false for a
	 * null path, a missing file, another process's file, a missing Cmd line, or any Exception.
	 */
	public boolean parseAnrFile(String path, AnrContextBean bean)
			throws Throwable {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			Logger.W(AnrMonitorBiz.class, "ANR file is not exists");
			return false;
		}
		Logger.D(AnrMonitorBiz.class, "Starting parse ANR file");
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			// Used only as a tag to group this parse's log lines.
			final int hashCode = br.hashCode();
			boolean parseAnrOK = false;
			/**
			 * 获取ANR标志，格式如下：
			 * ----- pid 11453 at 2017-03-16 08:04:02 -----
			 */
			Pattern flagPattern = Pattern
					.compile("-{5}\\spid\\s\\d+\\sat\\s\\d+-\\d+-\\d+\\s\\d{2}:\\d{2}:\\d{2}\\s-{5}");
			/**
			 * 获取ANR结束，格式如下：
			 * ----- end 11453 -----
			 */
			Pattern endPattern = Pattern.compile("-{5}\\send\\s\\d+\\s-{5}");
			/**
			 * 获取当前进程名，格式如下：
			 * Cmd line: <包名>
			 */
			Pattern surfacedivisorPattern = Pattern
					.compile("Cmd\\sline:\\s(\\S+)");
			/**
			 * 获取堆栈信息项标志，格式如下：
			 * "main" prio=5 tid=1 ...
			 */
			Pattern subjectPattern = Pattern
					.compile("\".+\"\\s(daemon\\s){0,1}prio=\\d+\\stid=\\d+\\s.*");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.US);
			Object[] flagMatcher = match(br, flagPattern);
			if (flagMatcher != null) {
				String flagLine = flagMatcher[1].toString();
				// Example: "----- pid P at D T -----" splits on single spaces into [-----, pid, P,
				// at, D, T, -----], so index 2 is the pid and indexes 4 and 5 are the date and the
				// time.
				String[] flagSta = flagLine.split("\\s");
				long pid = Long.parseLong(flagSta[2]);
				if (pid != android.os.Process.myPid()) {
					br.close();
					Logger.W(AnrMonitorBiz.class,
							"%d | pid:%d, myPid:%d",
							hashCode,
							pid,
							(long) android.os.Process.myPid());
					return false;
				}
				Logger.D(AnrMonitorBiz.class, "%d | pid:%d, myPid:%d", hashCode,
						pid, (long) android.os.Process.myPid());
				parseAnrOK = true;

				String anrTime = flagSta[4] + " " + flagSta[5];
				long time = 0;
				try {
					// The text is parsed in the device's default time zone. On failure time stays
					// 0, and sendAnr later replaces it with the current time.
					time = sdf.parse(anrTime).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Logger.D(AnrMonitorBiz.class, "%d | time=(long)%s (string)%s",
						hashCode, time, anrTime);

				// Scanning resumes after the header line, so the Cmd line has to appear later in
				// the file.
				Object[] cmdSurfaceMatcher = match(br, surfacedivisorPattern);
				if (cmdSurfaceMatcher == null) {
					br.close();
					return false;
				}
				String cmdSurface = cmdSurfaceMatcher[1].toString();
				// Matches the line again to extract the name captured by (\S+).
				Matcher matcher = surfacedivisorPattern.matcher(cmdSurface);
				matcher.find();
				String surfaceName = matcher.group(1);
				Logger.D(AnrMonitorBiz.class, "%d | %s", hashCode,
						surfaceName);
				List<ThreadTrace> threadTraces = new ArrayList<ThreadTrace>();
				// 逐个读取线程堆栈，直到遇到结束标志或文件结尾
				for (;;) {
					// match returns whichever of the two patterns matches first. Hitting the end
					// marker, or end of file, ends the loop.
					Object[] subjectMatcher = match(br, subjectPattern,
							endPattern);
					if (subjectMatcher == null) {
						break;
					}
					if (subjectMatcher[0] != subjectPattern) {
						break;
					}
					String subject = subjectMatcher[1].toString();

					String refer = "\".+\"";
					Pattern referPattern = Pattern.compile(refer);
					matcher = referPattern.matcher(subject);
					matcher.find();
					// The greedy quoted pattern runs to the last quote on the line, and the
					// substring then strips the outer quotes. For example, "main" prio=5 tid=1
					// gives main.
					String threadName = matcher.group();
					threadName = threadName.substring(1,
							threadName.length() - 1);

					String refer2 = "tid=\\d+";
					Pattern referPattern2 = Pattern.compile(refer2);
					matcher = referPattern2.matcher(subject);
					matcher.find();
					String tid = matcher.group();
					int tidint = Integer.parseInt(tid.substring(tid
							.indexOf("=") + 1));
					// Text read by FileUtils.readContent from the current position becomes this
					// thread's stack. The next match resumes wherever that read stopped.
					String httpmodel = FileUtils.readContent(br);
					Logger.D(AnrMonitorBiz.class, "%d | %s", hashCode, tid);
					Logger.D(AnrMonitorBiz.class, "%d | %s", hashCode, threadName);
					Logger.D(AnrMonitorBiz.class, "%d | %s", hashCode, httpmodel);
					// The id stored here is the whole "tid=N" text, not just the number.
					threadTraces.add(new ThreadTrace(tid, threadName, httpmodel));
				}
				Logger.D(AnrMonitorBiz.class, "%d | Parse ANR file finished",
						hashCode);
				// 读取成功
				bean.setTime(time);
				bean.setPid(pid);
				bean.setSurfaceName(surfaceName);
				bean.setAnrFileTraces(threadTraces);
			}
			br.close();
			return parseAnrOK;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Advances the reader until a line fully matches one of the patterns, tried in argument order,
	 * and returns {pattern, line}. Lines skipped on the way are consumed and lost, and null means
	 * end of stream. Callers tell which pattern matched by comparing element 0 by reference.
	 */
	public static Object[] match(BufferedReader reader,
			Pattern... patterns) throws IOException {
		final int sta = reader.hashCode();
		String line;
		while ((line = reader.readLine()) != null) {
			for (Pattern pattern : patterns) {
				if (pattern.matcher(line).matches()) {
					Logger.D(AnrMonitorBiz.class, "++++++++++ %d | %s", sta,
							line);
					return new Object[] { pattern, line };
				}
			}
		}
		return null;
	}
}
