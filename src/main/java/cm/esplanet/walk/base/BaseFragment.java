package cm.esplanet.walk.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import demo.smart.access.xutlis.util.ZXSharedPrefUtil;

/**
 * Base of the app's fragments: the stored token and the loading indicator of the hosting
 * BaseActivity.
 */
public class BaseFragment extends Fragment {
    private BaseActivity host;

    public String getTokens() {
        return new ZXSharedPrefUtil().getString("token_walk", "");
    }

    public void showLoading_base(Activity activity) {
        if (activity instanceof BaseActivity) {
            host = (BaseActivity) activity;
            host.showLoading_base(activity);
        }
    }

    public void cancelLoading() {
        if (host != null) {
            host.cancelLoading();
        }
    }
}
