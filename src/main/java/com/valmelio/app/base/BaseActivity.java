package com.valmelio.app.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.WebView;
import com.valmelio.app.ui.JavascriptInterface;

/**
 * Base of every screen: hands the intent's extras to getBundleExtras, sets the layout, then runs
 * initView and initDatas.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        setContentView(getContentViewLayoutID());
        initView();
        initDatas();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void initView();

    protected abstract void initDatas();

    protected abstract View getLoadingTargetView();

    @Override
    public void onClick(View v) {
    }

    public void addWebView(WebView webView, String url) {
        setUpWebView(webView, url, this);
    }

    /**
     * Shared by screens and tabs: JavaScript on, links stay in this WebView, the page may call
     * JavascriptInterface as "android".
     */
    static void setUpWebView(WebView webView, String url, Activity activity) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JavascriptInterface(activity), "android");
        webView.loadUrl(url);
    }
}
