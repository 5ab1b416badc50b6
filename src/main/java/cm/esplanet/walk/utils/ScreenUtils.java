package cm.esplanet.walk.utils;

import android.content.Context;

public class ScreenUtils {
    /**
     * The status bar height in pixels, 0 where the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
