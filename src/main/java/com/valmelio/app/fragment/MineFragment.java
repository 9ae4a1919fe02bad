/*
 * Shows the user's own web page in a WebView under a top bar with the back control hidden.
 * onCreateView inflates the layout and then runs initView, which sets the title, builds the page
 * address from the token of the stored login and hands it to the inherited addWebView. The token
 * is read once per view creation, so a later login change shows only after the view is built
 * again. onHiddenChanged calls initData only when the fragment becomes visible and isCreateView is
 * false.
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
import com.valmelio.app.base.ApplicationContext;
import com.valmelio.app.base.BaseFragment;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private View rootView;
    private TextView top_bar_titleTv;
    private LinearLayout top_bar_left_back;
    private WebView webView;

    public static MineFragment newInstance() {
        return new MineFragment();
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
        // The view is inflated without attaching to container; the fragment framework attaches the
        // returned rootView itself.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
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
        // Becoming visible with isCreateView false is the only case that reaches initData; hiding
        // does nothing here.
        if (!hidden && !isCreateView) {
            initData();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    private void initView() {
        top_bar_titleTv = (TextView) rootView.findViewById(R.id.top_bar_titleTv);
        top_bar_titleTv.setText("我的");
        top_bar_left_back = (LinearLayout) rootView.findViewById(R.id.top_bar_left_back);
        // GONE removes the back control from the top bar's layout instead of leaving an empty gap.
        top_bar_left_back.setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(R.id.webview);
        // The stored login's token is joined to the address as the token query parameter, so the
        // page receives it exactly as it is stored.
        String urlString =  "https://portal.example/index/index/user?token=" + ApplicationContext.getInstance().getSpTools().getLogin().getToken();
        addWebView(webView, urlString, getActivity());
    }

    private void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadingBgRefresh() {
    }


    @Override
    public void onClick(View v) {
    }

    public static void startActivityAnim(Activity context, Intent i) {
        // overridePendingTransition must come straight after startActivity to animate that launch.
        context.startActivity(i);
        context.overridePendingTransition(R.anim.activity_left_in,
                R.anim.activity_left_out);
    }

}
