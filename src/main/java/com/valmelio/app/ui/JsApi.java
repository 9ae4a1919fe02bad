/*
 * Handles DSBridge calls from JavaScript, and each call echoes its argument back. openWin and asyn
 * answer asynchronously by completing the handler with the received message, while syn returns the
 * message directly.
 */
package com.valmelio.app.ui;

import android.util.Log;

import org.json.JSONException;

import wendu.dsbridge.CompletionHandler;

public class JsApi {
    @android.webkit.JavascriptInterface
    public void openWin(Object msg, CompletionHandler handler) {
        Log.e("1111", "22222");
        handler.complete(msg);
    }

    @android.webkit.JavascriptInterface
    public void asyn(Object msg, CompletionHandler handler) {
        Log.e("1111", "22222");
        handler.complete(msg);
    }

    @android.webkit.JavascriptInterface
    public Object syn(Object msg) throws JSONException {
        return msg;
    }

}
