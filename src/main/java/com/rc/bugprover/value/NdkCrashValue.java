/*
 * Hands native crash handling to Library.nativeCrash when the module is invoked, passing the
 * Context taken from the configuration, the BaseBean given as the invoke value, and the app's
 * package name.
 */
package com.rc.bugprover.value;

import android.content.Context;

import com.rc.Library;
import com.rc.base.BaseBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.utils.Logger;

public class NdkCrashValue extends ValueBase {

    private Context context = null;

    public NdkCrashValue(Configeration configeration) {
        super(configeration);
        this.context = configeration.getContext();
    }

    @Override
    public void invokeModule(Object value) {
        Logger.D(NdkCrashValue.class, "Module invoke");
        BaseBean baseBean = (BaseBean) value;
        //Crash主流程入口
        Library.nativeCrash(context, baseBean, context.getPackageName());
    }

}
