package cm.esplanet.walk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtilView {
    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * @param dark       dark status bar icons, for a light page
     * @param fullscreen lay the content out under the status bar
     */
    public static void setLightStatusBar(Activity activity, boolean dark, boolean fullscreen) {
        int flags = dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0;
        if (fullscreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
