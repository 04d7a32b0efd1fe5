/*
 * Stand-in for PullToRefresh 2.1.x (com.handmark.pulltorefresh.library), served only as a source apklib:
 * the labels of the loading rows.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
