/*
 * Shows a web page in a WebView inside the BaseActivity frame. attachView reads the extras,
 * configures the view and loads the address. The chrome client then drives the progress bar and
 * the title, and detachPresenter destroys the view.
 */
package com.obberia.cpos.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseActivity;
import com.obberia.library.helper.LogUtil;

/**
 * 网页：打开 extras 中 "meurl" 的地址，"title" 为标题（可无）。返回键先回退网页历史。
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected int getLayout() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void attachView() {
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar_web);
        TextView titleView = findViewById(R.id.textView_title);
        findViewById(R.id.image_back).setOnClickListener(v -> finish());

        // When "meurl" is missing the page stays blank, because loading is skipped below.
        String url = getIntent().getStringExtra("meurl");
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            titleView.setText(title);
        }
        LogUtil.I("打开网页：" + url);

        // Script and DOM storage are enabled, and wide viewport with overview mode fits wide pages
        // to the screen width.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Setting a plain WebViewClient keeps link navigation inside this view instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a later load
                // reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title passed by the caller takes priority; the page's own title appears only
                // when there is none.
                if (title == null) {
                    titleView.setText(pageTitle);
                }
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that comes before attachView has set the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void detachPresenter() {
        if (webView != null) {
            webView.destroy();
        }
    }
}
