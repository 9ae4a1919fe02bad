package com.valmelio.app.http.nohttp;

/**
 * Hears each file of a download; what is the file's index in the list.
 */
public interface NoHttpDownLoadListener {
    void onFinish(int what, String filePath);

    void onDownloadError(int what, Exception exception);
}
