/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves. (The served
 * 2.x AARs, io.github.scwang90:refresh-layout-kernel 2.0.5-2.1.0, are built against the old support library,
 * android.support.v4/v7, so they cannot run beside the AndroidX classes of this build.)
 * The classic footer: one line of text saying what a pull up does now, or that there is no more data.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsFooter extends TextView implements RefreshFooter {

    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight(DensityUtil.dp2px(50));
        setText("上拉加载更多");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case ReleaseToLoad: setText("释放立即加载"); break;
            case Loading: setText("正在加载..."); break;
            case LoadFinish: setText("加载完成"); break;
            case PullUpToLoad:
            case None: setText("上拉加载更多"); break;
            default: break;
        }
    }
}
