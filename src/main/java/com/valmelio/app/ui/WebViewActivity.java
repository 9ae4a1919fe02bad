/*
 * Shows a web page in the SDK WebView, with the path taken from the "url" extra and appended to a
 * fixed base address; a back bar closes the screen.
 */
package com.valmelio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.valmelio.app.R;
import com.valmelio.app.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private TextView top_bar_titleTv;
    private LinearLayout top_bar_left_back;
    private WebView webview;
    private String url;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // url is replaced only when the extra is present; otherwise it stays null.
        if(extras.getString("url")!=null){
            url = extras.getString("url");
        }
    }

    @Override
    protected void initView() {
        webview = (WebView)findViewById(R.id.webview);//定义WebView显示网页
        // The address is built by string concatenation, so url must be set before this runs; a
        // null url is appended as the text null.
        addWebView(webview, "https://app.example/"+url);

        top_bar_titleTv = (TextView) findViewById(R.id.top_bar_titleTv);

        top_bar_left_back = (LinearLayout) findViewById(R.id.top_bar_left_back);
        top_bar_left_back.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back bar finishes the activity; every click first passes through the base class's
        // handler above.
        switch (v.getId()) {
            case R.id.top_bar_left_back:
                finish();
                break;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
