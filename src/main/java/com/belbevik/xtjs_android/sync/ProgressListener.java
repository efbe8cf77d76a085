package com.belbevik.xtjs_android.sync;

/**
 * 下载、上传的进度回调，回调发生在 OkHttp 的工作线程上
 */
public interface ProgressListener {
    /**
     * @param progress 0-100
     */
    void onProgress(long progress);

    /**
     * result is the local path for a download, or the server's data field for an upload.
     */
    void onFinish(String result);

    void onFail(String errorMsg);
}
