/*
 * Shows a web page in an in-app WebView under a title bar. Callers start it through
 * openH5Activity, which passes title and url extras. onCreate binds the layout, then initView
 * moves the title bar below the status bar and sets up the WebView and back button. Last, initData
 * reads the extras and loads the page. The back button steps through the page history before it
 * closes the activity.
 */
package cm.esplanet.walk.mainView;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import cm.esplanet.walk.R;
import cm.esplanet.walk.base.BaseActivity;
import cm.esplanet.walk.databinding.ActivityWebViewBinding;

public class WebViewActivity extends BaseActivity {

    private ActivityWebViewBinding binding;
    private String mUrl;
    private boolean isRead;

    private CountDownTimer countDownTimer;
    private boolean cancel = false;

    /**
     * intent跳转H5
     *
     * @param context  上下文
     * @param title    标题
     * @param siteLink 链接
     */
    public static void openH5Activity(Context context, String title,String siteLink) {
        // The extra keys title and url must match the keys that initData reads.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", siteLink);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);
        initView();
    }

    protected void initView() {

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) binding.rlTop.getLayoutParams();
        // A top margin equal to the inherited getStatusBarHeight value keeps the title bar from
        // sitting under the status bar.
        linearParams.setMargins(0, getStatusBarHeight(), 0, 0);
        binding.rlTop.setLayoutParams(linearParams);

        WebSettings settings = binding.web.getSettings();
        settings.setLoadWithOverviewMode(true);//将图片调整到适合webview的大小
        settings.setSaveFormData(true);//保存表单数据
        settings.setSupportZoom(true);//支持放大缩小
        settings.setBuiltInZoomControls(true);//支持手势缩放
        settings.setDisplayZoomControls(true);//显示缩放控件
        settings.setAppCacheEnabled(true);//开启H5（APPCache）缓存功能
        // The value is a percentage, so page text is drawn at 1.8 times its normal size.
        settings.setTextZoom(180);//当前webview加载网页的屏幕文本的缩放百分比

        settings.setDatabaseEnabled(true);//开启数据库存储API
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据
        //缓存模式如下：
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no－cache，都使用缓存中的数据
        // LOAD_DEFAULT： 根据cache－control决定是否从网络上取数据。
        // LOAD_NO_CACHE： 不使用缓存，只从网络获取数据。
        //LOAD_CACHE_ONLY： 不使用网络，只读取本地缓存数据
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setJavaScriptEnabled(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportMultipleWindows(true);

        // setMixedContentMode exists only from API 21. With NEVER_ALLOW, a secure page will not
        // load insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//mixedContentMode
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Remote debugging of web content is on only when the app's flags mark it debuggable, as
        // in debug builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);//是否允许webview调试
        binding.web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });

        binding.web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each followed link loads in this same WebView instead of being handed to another
                // app.
                view.loadUrl(url);
                return false;
            }
        });
        countDownTimer = new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                cancel = true;
            }
        };
        binding.stepBack.setOnClickListener(view -> {
            // Back walks the WebView history first and closes the activity only from the first
            // page.
            if (binding.web.canGoBack()) {
                binding.web.goBack();
            } else {
                finish();
            }
        });
        initData();
    }

    protected void initData() {
        isRead = getIntent().getBooleanExtra("isRead", false);
        mUrl = getIntent().getStringExtra("url");
        binding.tvWebTitle.setText(getIntent().getStringExtra("title"));

        // The url extra must be present, since contains is called on it. A url without http leaves
        // the WebView blank.
        if (mUrl.contains("http")) {
            binding.web.loadUrl(mUrl);
        }
    }
}
