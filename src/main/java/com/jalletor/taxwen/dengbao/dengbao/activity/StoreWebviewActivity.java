/*
 * Shows one web page in a WebView with JavaScript on; the title comes first from the passed item
 * and then from each page that loads. Back steps through the page history before closing.
 * onDestroy clears the static field only if it still points here, so a newer instance stays
 * registered.
 */
package com.jalletor.taxwen.dengbao.dengbao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.entity.GzhMsgItem;

/** Shows the web page of the GzhMsgItem in extra "gzhitem" (the store's payment result pages). */
public class StoreWebviewActivity extends BaseActivity implements View.OnClickListener {
    /** The open store page, so that a newer result page can close it first. */
    public static Activity mallWebviewActivity;
    private TextView title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_webview);
        mallWebviewActivity = this;
        findViewById(R.id.back_layout).setOnClickListener(this);
        title = (TextView) findViewById(R.id.store_webview_title);
        webView = (WebView) findViewById(R.id.store_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links loading inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }
        });
        GzhMsgItem item = (GzhMsgItem) getIntent().getSerializableExtra("gzhitem");
        // Without an item nothing loads, and the title stays as the layout set it.
        if (item != null) {
            if (item.getTitle() != null) {
                title.setText(item.getTitle());
            }
            webView.loadUrl(item.getUrl());
        }
    }

    /**
     * Only back_layout has this listener, so every click is a back press.
     */
    @Override
    public void onClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mallWebviewActivity == this) {
            mallWebviewActivity = null;
        }
        super.onDestroy();
    }
}
