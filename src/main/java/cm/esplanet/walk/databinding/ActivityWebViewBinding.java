/*
 * Holds the views of the activity_web_view layout, each found once by id in the root: a top
 * layout, a back text, a title text and a WebView.
 */
package cm.esplanet.walk.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import cm.esplanet.walk.R;

/**
 * Binding of layout activity_web_view: its views with ids.
 */
public class ActivityWebViewBinding extends StaticBinding {
    public final RelativeLayout rlTop;
    public final TextView stepBack;
    public final TextView tvWebTitle;
    public final WebView web;

    public ActivityWebViewBinding(DataBindingComponent bindingComponent, View root) {
        // Java requires super to run first; it tags the root with this binding before the lookups.
        super(bindingComponent, root);
        rlTop = root.findViewById(R.id.rl_top);
        stepBack = root.findViewById(R.id.step_back);
        tvWebTitle = root.findViewById(R.id.tv_web_title);
        web = root.findViewById(R.id.web);
    }
}
