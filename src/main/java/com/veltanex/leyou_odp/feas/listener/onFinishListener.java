/*
 * Single no-argument callback for code that is waiting on that end.
 */
package com.veltanex.leyou_odp.feas.listener;

/** an animation has ended. */
public interface onFinishListener {
    void onFinish();
}
