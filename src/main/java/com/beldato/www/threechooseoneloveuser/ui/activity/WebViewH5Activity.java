package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;

/**
 * Shows the page at the "url" extra under the "title" extra.
 */
public class WebViewH5Activity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_h5);
        isShowDefaultBack(true);
        setTopTitle(getIntent().getStringExtra("title"));
        bindView();
    }

    @Override
    public void bindView() {
        super.bindView();
        webView = findViewById(R.id.h5_WebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this screen rather than in the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
