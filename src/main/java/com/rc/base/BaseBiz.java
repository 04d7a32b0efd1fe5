/*
 * Base for business helpers: subclasses pass a Context to this constructor and later reach it
 * through getContext.
 */
package com.rc.base;

import android.content.Context;

/**
 * 业务基类，持有上下文
 */
public class BaseBiz {

    private Context context;

    public BaseBiz(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
