/*
 * Stand-in for ZXScreenUtil of the demo.smart.access.xutlis utils (not served by any registry).
 */
package demo.smart.access.xutlis.util;

import android.content.res.Resources;

public final class ZXScreenUtil {
    private ZXScreenUtil() {
    }

    /**
     * The status bar height in pixels, 0 where the system names none.
     */
    public static int getStatusHeight() {
        Resources res = ZXApp.get().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
