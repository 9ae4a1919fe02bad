/*
 * Forwards main-thread Handler messages to an overridable hook and gives tabs the same WebView
 * setup that activities use.
 */
package com.valmelio.app.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.tencent.smtt.sdk.WebView;
import com.valmelio.app.listening.LoadingBgRefreshListening;

/**
 * Base of the tabs: messages sent to handler arrive in handleMessage on the main thread.
 */
public abstract class BaseFragment extends Fragment implements LoadingBgRefreshListening {

    /**
     * Bound to the main looper, so messages posted from any thread are handled on the thread that
     * may touch views.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseFragment.this.handleMessage(msg);
        }
    };

    /**
     * By default every message is ignored; tabs override this to act on them.
     */
    protected void handleMessage(Message msg) {
    }

    public void addWebView(WebView webView, String url, Activity activity) {
        BaseActivity.setUpWebView(webView, url, activity);
    }
}
