/*
 * Callback for a permission request; accept runs synchronously inside requestPermissions when
 * nothing is missing.
 */
package com.veltanex.leyou_odp.feas.permissions;

/** answer of RxPermissionManager.requestPermissions: accept when all were granted. */
public interface RxPermissionListener {
    void accept();

    void refuse();
}
