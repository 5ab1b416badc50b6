/*
 * Stand-in for ZXSystemUtil of the demo.smart.access.xutlis utils (not served by any registry).
 */
package demo.smart.access.xutlis.util;

public final class ZXSystemUtil {
    private ZXSystemUtil() {
    }

    public static int getVersionCode() {
        return ZXApp.packageInfo().versionCode;
    }
}
