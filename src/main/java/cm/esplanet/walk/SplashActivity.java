package cm.esplanet.walk;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Launcher: opens the main screen and closes.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No interceptor is registered, so navigation skips the interceptor service.
        ARouter.getInstance().build("/mx/mainView/MainHomeActivity").greenChannel().navigation(this);
        finish();
    }
}
