/*
 * Streams a URL's body straight into a file through one shared OkHttp client. The request is
 * enqueued, so the caller is not blocked. onStart runs synchronously on the calling thread, and
 * the download ends with onFail or onFinish. onProgress calls come in between while bytes arrive,
 * whenever the server sent a length.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file to a path in the background; the listener hears start, progress (percent), the saved path or
 * the failure. Callbacks run on the download thread.
 */
public class DownloadUtil {

    /**
     * Every download shares this client, so connections and threads are pooled; the 60-second read
     * timeout applies to each read, not to the whole file.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static void download(String url, final String filePath, final DownloadListener listener) {
        listener.onStart();
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-http(s)
            // URL; this is reported through onFail after onStart has already fired.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFail("下载地址错误");
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("下载失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFail("下载失败 http_code " + response.code());
                    return;
                }
                ResponseBody body = response.body();
                File file = new File(filePath);
                // A bare file name has no parent, so directories are created only when the path
                // names one; if they cannot be created, opening the FileOutputStream throws and
                // ends in onFail.
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // contentLength is -1 when the server sends no length; progress is then never
                // reported, but the file is still written.
                long total = body.contentLength();
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            // The product is computed in long, so large files do not overflow. For
                            // example, 4096 of 16384 bytes gives 409600 / 16384 = 25.
                            listener.onProgress((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    listener.onFail("下载失败：" + e.getMessage());
                    return;
                } finally {
                    // Runs on both the success and IOException paths; onFinish comes only after
                    // try-with-resources has closed the stream and the file.
                    response.close();
                }
                listener.onFinish(file.getAbsolutePath());
            }
        });
    }
}
