/*
 * Shows a fixed web page in a WebView under a top bar with the back control hidden, and removes
 * the inherited handler's pending messages on destroy. onCreateView inflates the layout and then
 * runs initView, which sets the title and passes the address to the inherited addWebView.
 * handleMessage accepts message 1 with no further action. onHiddenChanged calls initData only when
 * the fragment is shown and isCreateView is false.
 */
package com.valmelio.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.valmelio.app.R;
import com.valmelio.app.base.BaseFragment;

public class QualityFragment extends BaseFragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private View rootView;
    private TextView top_bar_titleTv;
    private LinearLayout top_bar_left_back;
    private WebView webView;

    public static QualityFragment newInstance() {
        return new QualityFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // The layout is inflated unattached; the returned rootView is attached by the fragment
        // framework.
        rootView = inflater.inflate(R.layout.fragment_quality, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean isCreateView = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // initData is reached only when the fragment becomes visible and isCreateView is false.
        if (!hidden && !isCreateView) {
            initData();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                break;

        }
    }

    private void initView() {
        top_bar_titleTv = (TextView) rootView.findViewById(R.id.top_bar_titleTv);
        top_bar_titleTv.setText("分类");
        top_bar_left_back = (LinearLayout) rootView.findViewById(R.id.top_bar_left_back);
        // GONE takes the back control out of the top bar's layout entirely.
        top_bar_left_back.setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(R.id.webview);
        String url = "https://portal.example/index/index/type";
        addWebView(webView,url,getActivity());

    }

    private void initData() {
    }

    @Override
    public void onDestroy() {
        // Removing messages 1 and 2 before super.onDestroy stops the inherited handler from
        // delivering them after the fragment is gone.
        handler.removeMessages(1);
        handler.removeMessages(2);
        super.onDestroy();
    }

    @Override
    public void loadingBgRefresh() {
    }


    @Override
    public void onClick(View v) {
    }

    public static void startActivityAnim(Activity context, Intent i) {
        context.startActivity(i);
        // Must follow startActivity directly for the animations to apply to that launch.
        context.overridePendingTransition(R.anim.activity_left_in,
                R.anim.activity_left_out);
    }
}
