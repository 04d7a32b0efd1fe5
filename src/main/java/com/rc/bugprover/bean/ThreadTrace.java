/*
 * Immutable holder built with all three values at once; the thread id is kept as text, not as a
 * number.
 */
package com.rc.bugprover.bean;

/**
 * 一个线程的堆栈：线程ID、线程名、堆栈文本
 */
public class ThreadTrace {

    private String id;
    private String name;
    private String trace;

    public ThreadTrace(String id, String name, String trace) {
        this.id = id;
        this.name = name;
        this.trace = trace;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTrace() {
        return trace;
    }
}
