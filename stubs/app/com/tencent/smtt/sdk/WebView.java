// Stand-in for the Tencent X5 WebView, which no registry serves: the system WebView under the
// X5 class name, so the app's calls go to android.webkit.WebView (hosted by Robolectric here).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
