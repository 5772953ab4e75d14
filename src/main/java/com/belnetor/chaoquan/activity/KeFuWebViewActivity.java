/*
 * Inflates a WebView, enables JavaScript and loads the kefu_url string resource, then returns the
 * view for the base screen to place under the header titled ui_kefu_title.
 */
package com.belnetor.chaoquan.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.base.BaseActivity;

/**
 * Customer service: the service page (string kefu_url, a setting) in a WebView.
 */
public class KeFuWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.ui_kefu_title);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getContentView() {
        WebView webView = (WebView) inflate(R.layout.activity_kefu_web_view);
        // Links of the page open here, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Loading starts while the view is still being built, before the base class has attached
        // it to the window.
        webView.loadUrl(getString(R.string.kefu_url));
        return webView;
    }
}
