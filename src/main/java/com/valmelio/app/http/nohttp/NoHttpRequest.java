/*
 * Builds POST string requests for NoHttp from an endpoint and a parameter map, through a lazily
 * created shared instance. Each map entry becomes a form field: File values are sent as file
 * binaries and anything else as its string form. The request is tagged and returned unsent, for
 * the caller to queue.
 */
package com.valmelio.app.http.nohttp;

import android.util.Log;

import com.valmelio.app.Tools.LogUtil;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.util.Map;

public class NoHttpRequest {
    private static String TAG = "no_http";

    private static NoHttpRequest noHttpRequest;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NoHttpRequest getRequestInstance() {
        if (noHttpRequest == null) {
            noHttpRequest = new NoHttpRequest();
        }
        return noHttpRequest;
    }

    public Request<String> postFileOrStringRequest(String API, Map<String, Object> params) {
        Request<String> stringRequest = NoHttp.createStringRequest(API, RequestMethod.POST);
        LogUtil.d(TAG, "请求地址:" + API);
        if (params != null && params.size() > 0) {
            // only the keys are logged, values may hold passwords
            LogUtil.d(TAG, "请求参数:" + params.keySet().toString());
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof File) {
                    stringRequest.add(key, new FileBinary((File) value));
                } else {
                    // Concatenating with an empty string turns a null value into the text "null"
                    // instead of skipping the field.
                    stringRequest.add(key, value + "");
                }
            }
        }
        // The tag is the creation time in milliseconds and is logged under MyTag, so two requests
        // built in the same millisecond share a tag.
        String myTag = System.currentTimeMillis() + "";
        stringRequest.setTag(myTag);
        Log.i("MyTag", myTag);
        return stringRequest;
    }
}
