/*
 * Callback type whose only method, signListener, takes no arguments and returns nothing.
 */
package com.veltanex.leyou_odp.feas.live.custom;

public interface LiveCallBack {
    void signListener();
}
