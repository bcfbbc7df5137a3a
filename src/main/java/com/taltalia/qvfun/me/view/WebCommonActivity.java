/*
 * Shows a web page in an embedded WebView. The URL and a title string resource come from the
 * launching intent, and the screen closes at once if the URL is empty. A WebViewClient shows a
 * loading indicator while pages load. It also catches links with the js scheme and the webview
 * host, turning their function query parameter into an app action; only sendLog is handled, and it
 * opens the report screen. Each callback first checks isViewAttached, because callbacks can still
 * fire after the activity is destroyed.
 */
package com.taltalia.qvfun.me.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvlib.util.LogUtil;

public class WebCommonActivity extends TitlebarBaseActivity {

    /**
     * Intent extra keys: the URL as a string and the title as a string resource id.
     */
    public static final String INTENT_TARGET_URL = "intent_target_url";
    public static final String INTENT_TITLE = "intent_title";

    @BindView(R.id.webview)
    WebView webview;

    /**
     * The page callbacks may still arrive after the screen is destroyed.
     */
    private boolean isViewAttached() {
        return !isDestroyed();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void processLogic() {
        String url = getIntent().getStringExtra(INTENT_TARGET_URL);
        // -1 marks a missing title and gives an empty title bar.
        int titleRes = getIntent().getIntExtra(INTENT_TITLE, -1);
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("url is null");
            // Return after finish so no empty URL is loaded.
            finish();
            return;
        }
        setTitlebar(titleRes == -1 ? "" : getString(titleRes));
        WebSettings webSettings = webview.getSettings();
        webview.loadUrl(url);
        webSettings.setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isViewAttached()) return;
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isViewAttached()) return;
                showLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // After destroy, every navigation is consumed and nothing loads.
                if (!isViewAttached()) return true;
                Uri uri = request.getUrl();
                // Any js-scheme URL returns true so the WebView never loads it; only the webview
                // host runs a function, and any other host is dropped.
                if (uri.getScheme() != null&&uri.getScheme().equals("js")) {
                    if ("webview".equals(uri.getAuthority())) {
                        //执行JS所调用的方法
                        String function = uri.getQueryParameter("function");
                        LogUtil.i("click: " + function);
                        doJsFunction(function);
                    }
                    return true;
                }
                // Other schemes get the default handling.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    @Override
    public void setListener() {

    }

    private void doJsFunction(String function) {
        // A js link with no function parameter does nothing, and unknown names fall through the
        // switch.
        if (function == null) return;
        switch (function) {
            case "sendLog":
                startActivity(AppReportActivity.class);
                break;
        }
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter; this screen has no data layer.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_user_help;
    }
}
