/*
 * Watches a directory tree for finished image writes and raises a flag that callers poll.
 * startWatching walks the tree from the root with an explicit stack and creates one
 * SingleFileObserver per selected directory. Each of those forwards its events to the outer
 * onEvent, with its directory prefixed to the relative name. onEvent adds observers for newly
 * written directories, and for png or jpeg files it sets state to 1 when
 * AppBackGroundUtil.isBackground returns false. The flag stays at 1 until retState clears it, and
 * stopWatching drops every observer so a later startWatching rebuilds the set.
 */
package com.rc.detection;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.FileObserver;
import android.text.TextUtils;

import com.rc.utils.AppBackGroundUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

public class RecursiveFileObserver extends FileObserver {
    private String mPath;
    private int mMask;
    private Map<String, SingleFileObserver> mObservers;
    /**
     * Deepest level to descend, counting the root as level 1; 0 means only the root is watched.
     */
    private int mRecursive;
    private Context mContext;
    /**
     * Holds 0 or 1; onEvent sets it and only retState clears it, so several detections before a
     * clear show as one.
     */
    private AtomicInteger state;

    public int getState() {
        return state.get();
    }

    public void retState() {
        state.set(0);
    }

    public RecursiveFileObserver(String path) {
        this(path, FileObserver.ALL_EVENTS);
    }

    public RecursiveFileObserver(String path, int mask) {
        this(path, mask, 0);
    }

    public RecursiveFileObserver(String path, int mask, int recursive) {
        this(path, mask, recursive, null);
    }

    public RecursiveFileObserver(String path, int mask, int recursive, Context context) {
        super(path, mask);
        mPath = path;
        mMask = mask;
        mRecursive = recursive;
        mContext = context;
        state = new AtomicInteger(0);
    }

    @Override
    public void startWatching() {
        // A non-null map means watching has already started, so a second call creates no duplicate
        // observers.
        if (mObservers != null) {
            return;
        }
        mObservers = new HashMap();
        Stack stack = new Stack();
        // Each stack entry pairs a directory with its depth, and the root starts at 1.
        stack.push(new Recursive(mPath, 1));
        while (!stack.isEmpty()) {
            Recursive pop = (Recursive) stack.pop();
            // Below the root, a directory gets an observer only if its lowercased path contains
            // pic, image or screen. Its children are still pushed below, so a matching folder
            // inside a non-matching one is still found.
            if (pop.mRecursive == 1 || pop.mPath.toLowerCase().contains("pic")
                    || pop.mPath.toLowerCase().contains("image")
                    || pop.mPath.toLowerCase().contains("screen")) {
                mObservers.put(pop.mPath,
                        new SingleFileObserver(pop.mPath, mMask));
            }
            File parent = new File(pop.mPath);
            File[] listFiles = parent.listFiles();
            // listFiles returns null for unreadable paths and non-directories, so such entries are
            // skipped after any observer was added for them.
            if (listFiles == null) {
                continue;
            }
            int i = 0;
            // Children are queued only when depth is limited and the current level is below the
            // limit. With mRecursive 3, levels 1 and 2 push children and level 3 pushes none; with
            // 0, nothing below the root is visited.
            while (i < listFiles.length
                    && mRecursive != 0
                    && pop.mRecursive < mRecursive) {
                File file = listFiles[i];
                if (file.isDirectory() && !file.getName().equals(".")
                        && !file.getName().equals("..")) {
                    String absolutePath = file.getAbsolutePath();
                    stack.push(new Recursive(absolutePath, pop.mRecursive + 1));
                }
                i++;
            }
        }
        // Observers are started only after the walk ends, so none forwards events while the map is
        // still being filled.
        Iterator it = mObservers.keySet().iterator();
        while (it.hasNext()) {
            ((SingleFileObserver) mObservers.get((String) it.next()))
                    .startWatching();
        }
    }

    @Override
    public void stopWatching() {
        if (mObservers == null) {
            return;
        }
        Iterator it = mObservers.keySet().iterator();
        while (it.hasNext()) {
            ((SingleFileObserver) mObservers.get((String) it.next()))
                    .stopWatching();
        }
        // Setting the map to null lets the next startWatching pass its guard and rebuild the set.
        mObservers.clear();
        mObservers = null;
    }

    @Override
    public void onEvent(int event, String path) {
        // Masking drops flag bits outside ALL_EVENTS, so only an event that is exactly CLOSE_WRITE
        // is handled.
        int i = event & ALL_EVENTS;
        if (i == CLOSE_WRITE) {
            File file = new File(path);
            if (file.isDirectory()) {
                // A directory added here skips the name filter and depth limit used in
                // startWatching, and is added only if it is not already in the map.
                if (!mObservers.containsKey(path)) {
                    SingleFileObserver fileObserver = new SingleFileObserver(path,
                            mMask);
                    fileObserver.startWatching();
                    mObservers.put(path, fileObserver);
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding bounds only fills outMimeType without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                String outMimeType = options.outMimeType;
                // 去掉 "image/" 前缀得到格式
                String type = "";
                if (TextUtils.isEmpty(outMimeType)) {
                    // With no MIME type, the extension after the last dot is used instead; a path
                    // with no dot yields the whole path, which then fails the format check.
                    type = path.substring(path.lastIndexOf(".") + 1);
                } else {
                    // Offset 6 is the length of "image/", so "image/png" gives "png" and
                    // "image/jpeg" gives "jpeg".
                    type = outMimeType.substring(6, outMimeType.length());
                }
                if (!(type.equalsIgnoreCase("png") || type.equalsIgnoreCase("jpeg") || type
                        .equalsIgnoreCase("jpg"))) {
                    return;
                }
                // The flag is raised only when AppBackGroundUtil.isBackground returns false for
                // the stored context.
                if (!AppBackGroundUtil.isBackground(mContext)) {
                    state.set(1);
                }
            }
        }
    }

    /**
     * Watches one directory, and its event names arrive relative to that directory.
     */
    class SingleFileObserver extends FileObserver {
        private String mPath;

        public SingleFileObserver(String path) {
            this(path, FileObserver.ALL_EVENTS);
            mPath = path;
        }

        public SingleFileObserver(String path, int mask) {
            super(path, mask);
            mPath = path;
        }

        @Override
        public void onEvent(int event, String path) {
            // A null name is skipped; otherwise "a.png" under /x/pic becomes /x/pic/a.png before
            // reaching the outer onEvent.
            if (path != null) {
                String temp = mPath + "/" + path;
                RecursiveFileObserver.this.onEvent(event, temp);
            }
        }

    }

    /**
     * Stack entry for startWatching, holding a directory path with its depth.
     */
    class Recursive {
        public int mRecursive;
        public String mPath;

        public Recursive(String path, int recursive) {
            mRecursive = recursive;
            mPath = path;
        }

        public Recursive() {
        }
    }
}
