/*
 * Exposes methods that page JavaScript can call once this object is registered on a WebView; the
 * JavascriptInterface annotation is what makes each one reachable. Most calls become activity
 * launches from the stored context: a web page by URL, the login screen, the recorder with a data
 * string, or the main screen. logOut clears the saved user before opening login. showInfoFromJs
 * only shows a toast with the given text, and getToken and goPay have empty bodies.
 */
package com.valmelio.app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.valmelio.app.MainActivity;
import com.valmelio.app.base.ApplicationContext;

public class JavascriptInterface {
    /**
     * Used for toasts and for starting activities; WebView invokes bridge methods on its own
     * background thread, not the UI thread.
     */
    private Context context;

    public JavascriptInterface(Context context) {
        this.context = context;
    }

    @android.webkit.JavascriptInterface
    public void showInfoFromJs(String name) {
        Toast.makeText(context, "JS页面输入内容：" + name, Toast.LENGTH_LONG).show();
    }

    @android.webkit.JavascriptInterface
    public void openWin(String url) {
        Log.e("name===", url);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public void getToken() {

    }

    @android.webkit.JavascriptInterface
    public void goPay() {

    }

    @android.webkit.JavascriptInterface
    public void logOut() {
        // The stored user is cleared before the login screen opens, so that screen starts signed
        // out.
        ApplicationContext.getInstance().getSpTools().clearUser();
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public void openVoice(String data) {
        Intent intent = new Intent(context, RecorderActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public void goHome() {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public void openLoginWin() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

}
