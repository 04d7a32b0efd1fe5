/*
 * Turns a throwable's printed stack trace into a string.
 */
package com.rc.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具
 */
public class CrashUtils {

    /**
     * The full stack trace of the throwable, causes included.
     */
    public static String throwable(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Flushes so all printed text reaches the StringWriter before it is read.
        printWriter.flush();
        return writer.toString();
    }
}
