/*
 * Stand-in for VMTools (com.vmloft.develop.library.tools; not served), a helper library whose init keeps
 * the application context for its utilities.
 */
package com.vmloft.develop.library.tools;

import android.content.Context;

public class VMTools {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

}
