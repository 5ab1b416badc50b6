/*
 * Stand-in for the download listener of the XUpdate library (not served by any registry); every
 * method is called on the main thread.
 */
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    /**
     * @param progress share downloaded, 0 to 1
     * @param total    size in bytes, -1 when the server does not say
     */
    void onProgress(float progress, long total);

    /**
     * @return whether the listener has handled the file itself
     */
    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
