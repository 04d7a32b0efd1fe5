/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves. (The served
 * 2.x AARs, io.github.scwang90:refresh-layout-kernel 2.0.5-2.1.0, are built against the old support library,
 * android.support.v4/v7, so they cannot run beside the AndroidX classes of this build.)
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
