/*
 * Stand-in for Umeng's MobclickAgent (analytics; the served SDK needs UMConfigure, which fails JVM
 * verification). A plain analytics stand-in: page and session events are accepted and dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
