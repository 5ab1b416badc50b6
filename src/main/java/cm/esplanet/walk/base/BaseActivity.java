/*
 * Gives the app's activities three things: the login token kept in shared preferences, a loading
 * dialog with a spinner, and the status bar height. The dialog is made once and reused.
 * BaseFragment reaches it through its host activity, so show and cancel act on the same dialog.
 */
package cm.esplanet.walk.base;

import android.content.Context;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import cm.esplanet.walk.utils.BaseDialog;
import cm.esplanet.walk.utils.ScreenUtils;

import demo.smart.access.xutlis.util.ZXSharedPrefUtil;

/**
 * Base of the app's activities: the stored token and the loading indicator shown during server
 * calls.
 */
public class BaseActivity extends FragmentActivity {
    private BaseDialog loading;

    public String getTokens() {
        // Returns an empty string when no token is stored under this key.
        return new ZXSharedPrefUtil().getString("token_walk", "");
    }

    public void showLoading_base(Context context) {
        // The dialog is built on the first show, with the context given then, and kept for later
        // calls.
        if (loading == null) {
            loading = new BaseDialog(context);
            loading.addView(new ProgressBar(context), 1);
        }
        loading.showDialog();
    }

    public void cancelLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight(this);
    }
}
