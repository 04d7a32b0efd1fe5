/*
 * Wraps a StandardPipeline. Values are appended with addValue or addValues, and process hands the
 * bean to the pipeline's first element, which starts the chain. Checked exceptions from that call
 * are dropped, while runtime exceptions are rethrown to the caller.
 */
package com.rc.base;

import android.content.Context;

import com.rc.cmpt.rules.StandardPipeline;
import com.rc.cmpt.rules.Value;
import com.rc.config.Configeration;

import java.util.List;

//管道管理者
public class PipilineManager {
    private StandardPipeline pipeline = new StandardPipeline();
    private Context context;
    private Configeration configeration;

    public PipilineManager(Configeration configeration) {
        this.configeration = configeration;
    }

    public void process(Object bean) {
        try {
            pipeline.getFirst().invoke(bean);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
        }
    }

    public void addValue(Value value) {
        pipeline.addValve(value);
    }

    public void addValues(List<Value> values) {
        pipeline.addValues(values);
    }

    public Context getContext() {
        return context;
    }
}
