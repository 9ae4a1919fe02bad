/*
 * Shows a fixed web page in this tab's WebView under a top bar whose back control is hidden, and
 * asks the user to accept the privacy agreement when the stored flag says they have not.
 * onCreateView inflates the layout and then runs initView, which sets the title and passes the
 * page address to the inherited addWebView. After that it reads the agreement flag from the app's
 * stored settings to decide whether the dialog appears. onHiddenChanged is the only caller of
 * initData, and it calls it only when the fragment is shown again.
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
import com.valmelio.app.ui.MyAgreementDialog;

public class DeviceFragment extends BaseFragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private View rootView;
    private TextView top_bar_titleTv;
    private LinearLayout top_bar_left_back;
    private WebView webview;

    public static DeviceFragment newInstance() {
        return new DeviceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be assigned before initView runs, because initView looks up every child
        // view through it.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_device, container, false);
        initView();
        // Ask for the privacy agreement until the user has accepted it
        if(!ApplicationContext.getInstance().getSpTools().getYszc()){
            MyAgreementDialog myAgreementDialog = new MyAgreementDialog(getContext());
            myAgreementDialog.showDiglog("", new MyAgreementDialog.agreementDialogBtn() {
                @Override
                public void btnOK() {
                    // The flag is stored only on accept, so after a cancel the check fails again
                    // the next time the view is created.
                    ApplicationContext.getInstance().getSpTools().saveYszc(true);
                }

                @Override
                public void btnCancel() {
                    // Finishing the host activity also removes this fragment, so the page cannot
                    // be used without accepting.
                    getActivity().finish();
                }
            });
        }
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
        // initData runs only when the fragment turns visible and isCreateView is false. A hide
        // event does nothing beyond the superclass call.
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
        top_bar_titleTv.setText("首页");
        top_bar_left_back = (LinearLayout) rootView.findViewById(R.id.top_bar_left_back);
        // GONE rather than INVISIBLE frees the space the back control would take in the top bar.
        top_bar_left_back.setVisibility(View.GONE);
        webview = (WebView) rootView.findViewById(R.id.webview);
        String urlString =  "https://portal.example/index/index/index";
        // addWebView comes from BaseFragment and receives the WebView, the address and the host
        // activity.
        addWebView(webview, urlString, getActivity());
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
        switch (v.getId()) {
            default:
                break;
        }
    }

    public static void startActivityAnim(Activity context, Intent i) {
        context.startActivity(i);
        // overridePendingTransition must directly follow startActivity for the left-in and
        // left-out animations to apply to that launch.
        context.overridePendingTransition(R.anim.activity_left_in,
                R.anim.activity_left_out);
    }

}
