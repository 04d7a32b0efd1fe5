/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves: the 1.x
 * names hand on to the served SmartRefreshLayout kernel and classic header/footer (io.github.scwang90
 * 3.0.0-alpha, the served build on AndroidX), which do the work.
 * The classic load-more footer: the served ClassicsFooter as a 1.x RefreshFooter.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
