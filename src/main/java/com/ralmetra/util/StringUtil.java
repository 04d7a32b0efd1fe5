/*
 * Null-safe emptiness test for strings; a string of only spaces, such as " ", has length 1 and so
 * counts as not empty.
 */
package com.ralmetra.util;

public class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
