/*
 * Static probes of the device and of this app's surroundings: comparing stored with current
 * values, reading system properties, testing for installed packages and for named files in the
 * framework directory or this process's memory map, finding processes in /proc, running commands
 * and hashing bytes. Each probe catches its own failures and answers with a fixed fallback (-1,
 * "no message", false, null or ""), so callers can run them in any order without exception
 * handling.
 */
package com.rc.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;

/**
 * 检测用的通用工具
 */
public class ToolUtils {

    /**
     * 0 when both values are present and differ (a change), 1 when they are equal, -1 when either
     * is missing (nothing to compare).
     */
    public static int compareString(String original, String current) {
        // Empty counts as missing, e.g. ("", "x") gives -1, ("a", "a") gives 1 and ("a", "b")
        // gives 0.
        if (original == null || original.length() == 0 || current == null || current.length() == 0) {
            return -1;
        }
        return original.equals(current) ? 1 : 0;
    }

    /**
     * A system property, or "no message" when it is not set.
     */
    public static String getProp(String key) {
        try {
            // SystemProperties is not public API, so its static get(String) is looked up and
            // invoked by reflection with a null receiver.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // An unset property comes back empty and falls through to the same fallback as a
            // failed lookup.
            if (value != null && value.length() > 0) {
                return value;
            }
        } catch (Exception e) {
            Logger.e("ToolUtils.getProp:%s", e.toString());
        }
        return "no message";
    }

    /**
     * Whether the package is installed on the device.
     */
    public static boolean scanInstallApp(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data; only the NameNotFoundException signals that the
            // package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether a file of that name is in the system framework directory or mapped into this
     * process.
     */
    public static boolean findHookAppFile(String name) {
        if (new File("/system/framework/" + name).exists()) {
            return true;
        }
        // This is a plain substring match over the whole maps text, so a name inside a longer
        // library path also counts; an unreadable maps file reads as "" and gives false.
        return FileUtils.readFile("/proc/self/maps").contains(name);
    }

    /**
     * This app's user name as ps shows it, e.g. uid 10123 gives "u0_a123".
     */
    public static String getUidStrFormat() {
        int uid = Process.myUid();
        // The uid packs the user as uid / 100000 and the app id as the remainder; app ids below
        // 10000 are returned as the bare uid, e.g. 1000 gives "1000".
        int userId = uid / 100000;
        int appId = uid % 100000;
        if (appId >= 10000) {
            // Example: uid 1010123 gives user 10 and app id 10123, so "u10_a123".
            return "u" + userId + "_a" + (appId - 10000);
        }
        return String.valueOf(uid);
    }

    /**
     * Standard output of the command, or null when it cannot run.
     */
    public static String exec(String command) {
        BufferedReader br = null;
        try {
            // Runtime.exec splits the string on whitespace and runs it directly, not through a
            // shell, so pipes and quoting are not interpreted.
            java.lang.Process process = Runtime.getRuntime().exec(command);
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            // Output is drained before waitFor so the child cannot stall on a full pipe; the exit
            // code is not checked.
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
            process.waitFor();
            return sb.toString();
        } catch (Exception e) {
            Logger.e("ToolUtils.exec:%s", e.getMessage());
        } finally {
            FileUtils.close(br);
        }
        return null;
    }

    /**
     * The pid of the first process whose command line names the program, or -1.
     */
    public static int isRunning(String processName) {
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return -1;
        }
        for (File dir : dirs) {
            // Only the numeric entries of /proc are processes.
            if (!dir.getName().matches("\\d+")) {
                continue;
            }
            // cmdline separates arguments with NUL bytes; replacing them with spaces and trimming
            // gives text like "/system/bin/sh -c x".
            String cmdline = FileUtils.readFile(new File(dir, "cmdline").getPath()).replace('\0', ' ').trim();
            // Compares the last path part of the first argument, so "/system/bin/sh" matches "sh";
            // an empty cmdline, as kernel threads have, is skipped.
            if (cmdline.length() > 0 && new File(cmdline.split(" ")[0]).getName().equals(processName)) {
                return Integer.parseInt(dir.getName());
            }
        }
        return -1;
    }

    public static boolean isBackground(Context context) {
        return AppBackGroundUtil.isBackground(context);
    }

    /**
     * Lower-case hex MD5 of the bytes.
     */
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from printing with a sign, so each byte
                // becomes exactly two hex digits, e.g. -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e("ToolUtils.md5:%s", e.getMessage());
        }
        return "";
    }
}
