/*
 * An immutable record of one process found in /proc: its pid, its full process name and a
 * foreground flag. The package name is derived from the name on demand.
 */
package com.rc.utils.processutil.models;

/**
 * 一个应用进程：pid、包名（进程名冒号前部分）与是否在前台
 */
public class AndroidAppProcess {

    public final int pid;
    public final String name;
    public final boolean foreground;

    public AndroidAppProcess(int pid, String name, boolean foreground) {
        this.pid = pid;
        this.name = name;
        this.foreground = foreground;
    }

    /**
     * "com.example:remote" gives "com.example".
     */
    public String getPackageName() {
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(0, colon);
    }
}
