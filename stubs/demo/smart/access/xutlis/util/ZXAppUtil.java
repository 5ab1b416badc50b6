/*
 * Stand-in for ZXAppUtil of the demo.smart.access.xutlis utils (not served by any registry).
 */
package demo.smart.access.xutlis.util;

public final class ZXAppUtil {
    private ZXAppUtil() {
    }

    public static String getAppVersionName() {
        return ZXApp.packageInfo().versionName;
    }
}
