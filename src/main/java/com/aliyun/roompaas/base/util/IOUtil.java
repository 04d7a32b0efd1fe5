/*
 * Closes a stream in one call so callers need no try block of their own, for example inside
 * finally.
 */
package com.aliyun.roompaas.base.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * IO 工具
 */
public class IOUtil {

    /**
     * 关闭流，null 忽略，关闭时的异常不抛出
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // An IOException from close is printed and dropped; any other exception still
                // reaches the caller.
                e.printStackTrace();
            }
        }
    }
}
