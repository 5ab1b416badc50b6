/*
 * Stand-in for the install helper of the XUpdate library (not served by any registry): hands the
 * downloaded apk to the system installer through the app's FileProvider.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

public final class _XUpdate {
    private _XUpdate() {
    }

    public static void startInstallApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", apk),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
