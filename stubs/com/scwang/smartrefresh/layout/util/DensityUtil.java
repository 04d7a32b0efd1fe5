/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves: the 1.x
 * names hand on to the served SmartRefreshLayout kernel and classic header/footer (io.github.scwang90
 * 3.0.0-alpha, the served build on AndroidX), which do the work.
 * dp to px with the screen density (the served SmartUtil).
 */
package com.scwang.smartrefresh.layout.util;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class DensityUtil {

    public static int dp2px(float dpValue) {
        return SmartUtil.dp2px(dpValue);
    }
}
