/*
 * Renders a thread's stack as text, one "class.method(file:line)" line per frame, and logs it. The
 * no-argument and by-name entry points first pick a thread through checkThread and then call
 * getStackTrace(Thread). getAllStackTraces only logs the name and id of every live thread.
 */
package com.rc.utils;

import java.util.Set;

public class StackUtils {

    private static String tag = "rc-crash";

    /**
     * The stack rendered is not always the caller's own, because checkThread may substitute
     * another thread.
     */
    public static String getStackTrace() {
        Logger.d(tag, "call getStackTrace.");
        Thread thread = Thread.currentThread();
        thread = checkThread(thread);
        Logger.d(tag, LocaleUtils.format("get thread-obj {%s ,%d}", thread.getName(), thread.getId()));
        return getStackTrace(thread);
    }

    /**
     * Looks the thread up by name, not by numeric id; an unknown name falls back to the thread
     * named "main".
     */
    public static String getStackTrace(String threadId) {
        Logger.d(tag, "call getStackTrace.");
        Thread thread = checkThread(threadId);
        Logger.d(tag, LocaleUtils.format("get thread-obj {%s ,%d}", thread.getName(), thread.getId()));
        return getStackTrace(thread);
    }

    /**
     * Reads the given thread's current frames. A frame without a file name shows "null", and
     * native frames show a negative line number.
     */
    public static String getStackTrace(Thread thread) {
        Logger.d(tag, LocaleUtils.format("{{%s:{name:%s,id:%d}},{%s:{name:%s,id:%d}}}", "Thread.currentThread", Thread.currentThread().getName(), Thread.currentThread().getId(), "thread-obj", thread.getName(), thread.getId()));
        StackTraceElement[] stackElements = thread.getStackTrace();
        StringBuffer sb = new StringBuffer();
        for (StackTraceElement e : stackElements) {
            String classn = e.getClassName();
            String methodn = e.getMethodName();
            sb.append(classn);
            sb.append(".");
            sb.append(methodn);
            sb.append("(");
            sb.append(e.getFileName());
            sb.append(":");
            sb.append(e.getLineNumber());
            sb.append(")");
            sb.append("\n");
        }

        Logger.d(tag, sb.toString());

        return sb.toString();
    }

    /**
     * Scans all live threads. The first one with the given name wins, otherwise the one named
     * "main", otherwise it throws a RuntimeException.
     */
    private static Thread checkThread(String thisTID) {
        Thread mainthread = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals((thisTID))) {
                return thread;
            } else {
                if (thread.getName().equals("main")) {
                    mainthread = thread;
                }
            }
        }
        if (mainthread == null) {
            throw new RuntimeException("ThreadId does not exist.");
        }
        return mainthread;
    }

    /**
     * Returns a live thread whose id is one less than the given thread's and whose name starts
     * with "Thread-"; a thread with id 12 maps to thread 11 if that thread is named, say,
     * "Thread-3". Otherwise it falls back to the thread named "main", or to the last thread
     * scanned when the given id is 1, and throws if none qualifies. Set iteration order is
     * unspecified, so the fallback pick for id 1 can vary.
     */
    public static Thread checkThread(final Thread thisThread) {
        long thisTID = thisThread.getId();
        String sname = thisThread.getName();
        Logger.i(tag, LocaleUtils.format("check [%s,%d]", sname, thisTID));
        Thread mainthread = null;

        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getId() == (thisTID - 1) && thread.getName().startsWith("Thread-")) {
                return thread;
            } else {
                if (thisTID == 1 || thread.getName().equals("main")) {
                    mainthread = thread;
                }
            }
        }
        if (mainthread == null) {
            throw new RuntimeException("ThreadId does not exist.");
        }
        return mainthread;
    }

    public static void getAllStackTraces() {
        Set<Thread> ts = Thread.getAllStackTraces().keySet();
        for (Thread thread : ts) {
            Logger.d(tag, thread.getName() + " " + thread.getId());
        }
    }
}
