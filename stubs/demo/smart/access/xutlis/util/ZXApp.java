/*
 * Part of the stand-in for the demo.smart.access.xutlis utils (not served by any registry): holds
 * the application context that the other utils use; the application calls init first.
 */
package demo.smart.access.xutlis.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class ZXApp {
    private static Context context;

    private ZXApp() {
    }

    public static void init(Context app) {
        context = app.getApplicationContext();
    }

    static Context get() {
        return context;
    }

    static PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
