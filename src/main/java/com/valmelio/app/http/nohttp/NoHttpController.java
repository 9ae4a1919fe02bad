/*
 * Runs HTTP work through NoHttp queues. Each of the two lazily created singletons owns its own
 * RequestQueue, so API calls and file downloads are queued apart. requestNet pairs a built request
 * with a ConnectTask through HttpResponseListener. downLoadNet turns each DownFileBean into a
 * download request and reports every outcome to one NoHttpDownLoadListener.
 */
package com.valmelio.app.http.nohttp;

import com.valmelio.app.http.ConnectTask;
import com.valmelio.app.http.DownFileBean;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Map;

/**
 * Two process-wide queues: one for API requests, one for downloads.
 */
public class NoHttpController {
    private static NoHttpController requestInstance;
    private static NoHttpController downloadInstance;

    private RequestQueue queue = NoHttp.newRequestQueue();

    /**
     * synchronized so that two threads asking at the same time cannot each create an instance.
     */
    public static synchronized NoHttpController getRequestInstance() {
        if (requestInstance == null) {
            requestInstance = new NoHttpController();
        }
        return requestInstance;
    }

    public static synchronized NoHttpController getDownloadInstance() {
        if (downloadInstance == null) {
            downloadInstance = new NoHttpController();
        }
        return downloadInstance;
    }

    public void requestNet(String url, Map<String, Object> params, ConnectTask task, int what) {
        Request<String> request = NoHttpRequest.getRequestInstance().postFileOrStringRequest(url, params);
        // what is the caller's tag for this request and is handed to the queue along with it.
        queue.add(what, request, new HttpResponseListener<String>(request, task));
    }

    public void downLoadNet(ArrayList<DownFileBean> downFileBeans, final NoHttpDownLoadListener listener) {
        for (int i = 0; i < downFileBeans.size(); i++) {
            DownFileBean bean = downFileBeans.get(i);
            Request<String> request = NoHttp.createDownloadRequest(bean.getUrl(), bean.getFolder(), bean.getFileName());
            // The list index is the what value, so the listener learns which file finished: with
            // three beans, the third reports what 2.
            queue.add(i, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    // For a download request, the response body is the path of the saved file.
                    listener.onFinish(what, response.get());
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    listener.onDownloadError(what, response.getException());
                }

                @Override
                public void onFinish(int what) {
                }
            });
        }
    }
}
