/*
 * Reacts to media image change notifications and sets a 0/1 flag when the newest image looks like
 * a fresh screenshot. onChange queries the changed URI for its most recently modified row. It then
 * checks that row's file path for "screenshot" and its added or modified time against a 10-second
 * window, and uses checkCallback so each path counts once. Callers read the flag with getState and
 * clear it with retState.
 */
package com.rc.detection;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * [截屏内容观察者]
 */
public class ScreenShotContentObserver extends ContentObserver {
    // 截屏依据中的路径判断关键字
    private static final String SCREENSHOT_SIGN = "screenshot";
    // 预设的截屏时间窗口(秒)
    private static final long DEFAULT_DETECT_WINDOW_SECONDS = 10;
    // 获取的时间从大到小排列
    private static final String SORT_ORDER = Media.DATE_MODIFIED + " DESC";
    // ContentProvider查询的内容
    private static final String[] PROJECTION = new String[]{
            Images.ImageColumns.DISPLAY_NAME,
            Images.ImageColumns.DATA,
            Images.ImageColumns.DATE_ADDED,
            Images.ImageColumns.DATE_MODIFIED,
    };
    // 储存已有截屏回调的路径,只保留最新的20条
    private List<String> sHasCallbackPaths = new ArrayList<String>();

    /**
     * Becomes 1 after a detection and stays 1 until retState, whatever changes follow.
     */
    private AtomicInteger state;
    public ScreenShotContentObserver(ContentResolver contentRev) {

        // With no Handler, onChange runs on the thread that delivers the notification.
        super(null);
        this.contentResolver = contentRev;
        state = new AtomicInteger(0);

    }

    public int getState() {
        return state.get();
    }

    public void retState() {
        state.set(0);
    }

    private ContentResolver contentResolver = null;

    private static final String EXTERNAL_CONTENT_URI_MATCHER = Media.EXTERNAL_CONTENT_URI
            .toString();

    public void onChange(boolean selfChange, Uri uri) {

        // Only URIs under the external images content URI are queried; any other URI goes straight
        // to the superclass call.
        if (uri.toString().startsWith(EXTERNAL_CONTENT_URI_MATCHER)) {
            Cursor cursor = null;
            try {
                // Sorting by DATE_MODIFIED descending makes the first row the most recently
                // modified image.
                cursor = contentResolver.query(uri, PROJECTION,
                        null, null, SORT_ORDER);
                if (cursor != null && cursor.moveToFirst()) {
                    // 位置
                    String data = cursor.getString(cursor
                            .getColumnIndex(Images.ImageColumns.DATA));

                    // 收集时间
                    long date_added = cursor.getLong(cursor
                            .getColumnIndex(Images.ImageColumns.DATE_ADDED));

                    long date_modified = cursor.getLong(cursor
                            .getColumnIndex(Images.ImageColumns.DATE_MODIFIED));

                    // For example, with currentTime 1000 and date_added 992 the gap is 8, inside
                    // the 10-second window, so the image passes even if date_modified is old.
                    long currentTime = System.currentTimeMillis() / 1000; // 秒
                    // checkCallback runs last, so only paths that pass the name and time checks
                    // are recorded.
                    if (data.toLowerCase(Locale.US).contains(SCREENSHOT_SIGN)
                            && (Math.abs(currentTime - date_added) <= DEFAULT_DETECT_WINDOW_SECONDS || Math
                            .abs(currentTime - date_modified) <= DEFAULT_DETECT_WINDOW_SECONDS)
                            && !checkCallback(data)) {
                        state.set(1);
                    }
                }
            } catch (Exception e) {
                // 忽略查询异常
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        super.onChange(selfChange, uri);
    }

    /**
     * 去除重复回调
     */
    private boolean checkCallback(String imagePath) {
        if (sHasCallbackPaths.contains(imagePath)) {
            return true;
        }
        // 大于20条时删除前5条
        if (sHasCallbackPaths.size() >= 20) {
            for (int i = 0; i < 5; i++) {
                sHasCallbackPaths.remove(0);
            }
        }
        sHasCallbackPaths.add(imagePath);
        return false;
    }
}
