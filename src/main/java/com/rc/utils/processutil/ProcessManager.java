/*
 * Scans /proc and builds one AndroidAppProcess for each process whose name looks like an app,
 * marking each as foreground or not by its oom_score_adj; a process this app cannot read gives
 * empty text and is skipped.
 */
package com.rc.utils.processutil;

import android.content.Context;

import com.rc.utils.FileUtils;
import com.rc.utils.processutil.models.AndroidAppProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过 /proc 读取应用进程
 */
public class ProcessManager {

    /**
     * App processes (command line like a package name) whose oom_score_adj is 0, the foreground
     * level; empty when /proc cannot be read.
     */
    public static List<AndroidAppProcess> getRunningForegroundApps(Context context) {
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return processes;
        }
        for (File dir : dirs) {
            if (!dir.getName().matches("\\d+")) {
                continue;
            }
            String name = FileUtils.readFile(new File(dir, "cmdline").getPath()).replace('\0', ' ').trim();
            // Keeps names like "com.example" or "com.example:remote"; paths such as
            // "/system/bin/sh" and names with spaces are dropped.
            if (name.length() == 0 || name.startsWith("/") || !name.matches("[\\w.]+(:[\\w.]+)?")) {
                continue;
            }
            String adj = FileUtils.readFile(new File(dir, "oom_score_adj").getPath()).trim();
            // Every matching process is added, and the flag only records whether the value is "0";
            // an unreadable oom_score_adj reads as "" and counts as not foreground.
            processes.add(new AndroidAppProcess(Integer.parseInt(dir.getName()), name, adj.equals("0")));
        }
        return processes;
    }
}
