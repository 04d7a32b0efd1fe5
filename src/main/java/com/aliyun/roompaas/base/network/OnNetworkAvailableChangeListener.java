/*
 * Callback interface that receives a boolean telling whether the network is now available.
 */
package com.aliyun.roompaas.base.network;

public interface OnNetworkAvailableChangeListener {
    /**
     * 网络可用状态变更回调
     */
    void onNetworkAvailableChanged(boolean isAvailable);
}
