/*
 * Shows a fixed web page in a WebView under a top bar with the back control hidden, and clears the
 * inherited handler's pending messages when destroyed. onCreateView inflates the layout and then
 * runs initView, which sets the title and hands the address to the inherited addWebView.
 * handleMessage accepts message 1 without further work. onHiddenChanged calls initData only when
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

public class ProductionFragment extends BaseFragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private View rootView;
    private TextView top_bar_titleTv;
    private LinearLayout top_bar_left_back;
    private WebView webView;

    public static ProductionFragment newInstance() {
        return new ProductionFragment();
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
        // rootView is stored before initView because initView finds its views through it.
        rootView = inflater.inflate(R.layout.fragment_production, container, false);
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
        // Only a change to visible with isCreateView false reaches initData.
        if (!hidden && !isCreateView) {
            initData();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Case 1 breaks straight out, and any other value also passes through with no effect
        // beyond the superclass call.
        switch (msg.what) {
            case 1:
                break;

        }
    }

    private void initView() {
        top_bar_titleTv = (TextView) rootView.findViewById(R.id.top_bar_titleTv);
        top_bar_titleTv.setText("课程");
        top_bar_left_back = (LinearLayout) rootView.findViewById(R.id.top_bar_left_back);
        top_bar_left_back.setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(R.id.webview);
        String url = "https://portal.example/index/index/live";
        // addWebView from BaseFragment receives the view, the address and the host activity.
        addWebView(webView,url,getActivity());

    }

    private void initData() {
    }

    @Override
    public void onDestroy() {
        // Messages 1 and 2 are removed before super.onDestroy, so the inherited handler does not
        // deliver them to a fragment that is being destroyed.
        handler.removeMessages(1);
        handler.removeMessages(2);
        super.onDestroy();
    }

    @Override
    public void loadingBgRefresh() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public static void startActivityAnim(Activity context, Intent i) {
        context.startActivity(i);
        // The transition call must follow startActivity immediately to take effect for that
        // launch.
        context.overridePendingTransition(R.anim.activity_left_in,
                R.anim.activity_left_out);
    }
}
