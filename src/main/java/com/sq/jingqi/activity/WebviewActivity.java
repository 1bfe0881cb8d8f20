/*
 * Displays one page chosen by its launching intent: the "title" extra goes to the title bar and
 * the "url" extra is loaded.
 */
package com.sq.jingqi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sq.jingqi.R;

/**
 * 文章页：标题在标题栏，内容在WebView里打开，点链接也留在页内。
 */
public class WebviewActivity extends Activity {
    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        setTitle(getIntent().getStringExtra("title"));
        // Set before loadUrl so the first load already goes through this client.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
