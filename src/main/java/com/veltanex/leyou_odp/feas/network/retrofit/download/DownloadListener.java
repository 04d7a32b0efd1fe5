/*
 * Callbacks a downloader reports through: start, integer progress, finish with a file path, or
 * failure with a message.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.download;

public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(String path);

    void onFail(String m);
}
