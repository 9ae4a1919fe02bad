// Stand-in for NoHttp (not served): builds requests and queues; the HTTP work is done by okhttp3
// in rest.RequestQueue.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.io.File;

public class NoHttp {

    /** The reply body is the request's String result. */
    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method, null);
    }

    /** A GET whose body is saved as fileFolder/fileName; the saved file's path is the result. */
    public static Request<String> createDownloadRequest(String url, String fileFolder, String fileName) {
        return new Request<>(url, RequestMethod.GET, new File(fileFolder, fileName));
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }
}
