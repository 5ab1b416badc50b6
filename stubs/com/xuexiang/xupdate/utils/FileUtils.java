/*
 * Stand-in for the file helpers of the XUpdate library (not served by any registry).
 */
package com.xuexiang.xupdate.utils;

import android.os.Environment;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static String getExtDownloadsPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    public static File getFileByPath(String path) {
        return path == null ? null : new File(path);
    }
}
