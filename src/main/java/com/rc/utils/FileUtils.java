/*
 * Null-tolerant static helpers for local files: existence, deletion, modification time, whole-file
 * UTF-8 read and write, and reading one blank-line-terminated block from a reader. Read and write
 * failures are caught and turned into "" or false instead of being thrown, so callers must test
 * the return value. Both share close, which swallows close errors so that a failed close never
 * replaces the result.
 */
package com.rc.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes the file; a null path or a missing file gives false.
     */
    public static boolean delFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Last modification time in milliseconds, 0 when the file is missing or unreadable.
     */
    public static long getLastModTime(String path) {
        if (path == null) {
            return 0;
        }
        return new File(path).lastModified();
    }

    /**
     * Whole file as UTF-8 text, or "" when it cannot be read.
     */
    public static String readFile(String path) {
        // in stays null until the stream opens, so when the open fails (for example a missing
        // path) the finally block has nothing to close.
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies 4096-byte chunks until read reports end of stream with -1.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("utf-8");
        } catch (IOException e) {
            Logger.e("FileUtils.readFile:%s", e.getMessage());
        } finally {
            close(in);
        }
        // Reached only after a caught IOException, so an empty file and an unreadable one both
        // give "".
        return "";
    }

    /**
     * Replaces the file's content with the text (UTF-8); false when it cannot be written.
     */
    public static boolean writeFile(String content, String path) {
        OutputStream out = null;
        try {
            // Missing parent directories are created first so a path into a new folder can be
            // opened; if mkdirs cannot create them, FileOutputStream throws and false is returned.
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Opening without append truncates any existing content before the write.
            out = new FileOutputStream(path);
            out.write(content.getBytes("utf-8"));
            return true;
        } catch (IOException e) {
            Logger.e("FileUtils.writeFile:%s", e.getMessage());
        } finally {
            close(out);
        }
        return false;
    }

    /**
     * Reads lines up to the next blank line (the end of one thread's stack in a trace file) and
     * returns them joined by newlines.
     */
    public static String readContent(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        // Stops at end of input or at the first empty or whitespace-only line; that line is
        // consumed but not kept, so the next call starts at the following block.
        while ((line = reader.readLine()) != null && line.trim().length() > 0) {
            sb.append(line).append("\n");
        }
        return sb.toString();
    }

    /**
     * Used by this class and by ToolUtils.exec; a null stream is ignored and an IOException on
     * close is printed, not rethrown.
     */
    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
