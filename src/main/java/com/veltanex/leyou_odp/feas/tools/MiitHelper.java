/*
 * Always reports through OnIdsInAvalid. The listener is called at once, on the caller's thread,
 * before getDeviceIds returns, and OnIdsAvalid is never called. A null listener makes the request
 * do nothing.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.content.Context;

/**
 * Reads the device's advertising id (OAID) from the system's id provider. The build carries no
 * id provider, so every request answers OnIdsInAvalid with {@link #ERROR_DEVICE_NOSUPPORT} and the
 * caller falls back to its own id.
 */
public class MiitHelper {

    /** the device offers no OAID. */
    public static final int ERROR_DEVICE_NOSUPPORT = 1008612;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);

        void OnIdsInAvalid(int result);
    }

    private final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        if (listener != null) {
            listener.OnIdsInAvalid(ERROR_DEVICE_NOSUPPORT);
        }
    }
}
