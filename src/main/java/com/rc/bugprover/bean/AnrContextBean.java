/*
 * Holds what was read from one ANR trace file: the timestamp in epoch milliseconds, the process
 * id, the process name from the "Cmd line:" entry, and per-thread stacks.
 * AnrMonitorBiz.parseAnrFile fills time, pid, surfaceName and anrFileTraces, and a time of 0 means
 * none was parsed.
 */
package com.rc.bugprover.bean;

import java.util.List;

public class AnrContextBean {

	private long time;
	private long pid;
	private String surfaceName;
	private List<ThreadTrace> anrJavaTraces;
	private List<ThreadTrace> anrFileTraces;

	public AnrContextBean() {
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}

	public String getSurfaceName() {
		return surfaceName;
	}

	public void setSurfaceName(String surfaceName) {
		this.surfaceName = surfaceName;
	}

	public List<ThreadTrace> getAnrJavaTraces() {
		return anrJavaTraces;
	}

	public void setAnrJavaTraces(List<ThreadTrace> anrJavaTraces) {
		this.anrJavaTraces = anrJavaTraces;
	}

	public List<ThreadTrace> getAnrFileTraces() {
		return anrFileTraces;
	}

	public void setAnrFileTraces(List<ThreadTrace> anrFileTraces) {
		this.anrFileTraces = anrFileTraces;
	}

}
