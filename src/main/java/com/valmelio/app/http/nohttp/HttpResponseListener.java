/*
 * Turns NoHttp callbacks for one request into calls on a ConnectTask. onStart and onFinish switch
 * the task's loading indicator, and onSucceed parses the body as a JSON envelope holding code, msg
 * and a payload. onFailed maps the request's exception to a numeric error code. With code 1,
 * JsonUtil converts the payload into the class the task names through doGetBackClass and passes it
 * to onSuccess. Other codes go to onFailure with the server's code and message. The body is cast
 * to String, so the listener expects a string response whatever T is.
 */
package com.valmelio.app.http.nohttp;

import com.valmelio.app.Tools.JsonUtil;
import com.valmelio.app.Tools.LogUtil;
import com.valmelio.app.http.ConnectTask;
import com.valmelio.app.http.NetResult;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;

import org.json.JSONObject;

public class HttpResponseListener<T> implements OnResponseListener<T> {
    private static String TAG = "no_http";

    private ConnectTask<Object> callback;

    public HttpResponseListener(Request<String> request, ConnectTask<Object> callback) {
        this.callback = callback;
    }

    /**
     * NoHttp calls this when the request starts; it pairs with closeLoading in onFinish.
     */
    @Override
    public void onStart(int what) {
        callback.openLoading();
    }

    @Override
    public void onFinish(int what) {
        callback.closeLoading();
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        try {
            LogUtil.d(TAG, "接口返回：" + response.get().toString());
            if (callback != null) {
                if (response == null) {
                    callback.onFailure(500, "");
                    return;
                }
                // The envelope is read with optInt and optString, so a missing code yields 0 and
                // goes to onFailure, and a missing msg yields an empty string.
                JSONObject resObject = new JSONObject((String) response.get());
                int code = resObject.optInt("code");
                String msg = resObject.optString("msg");

                // code 1 means the request succeeded
                if (code == 1) {
                    try {
                        // An object under data takes precedence over data_array; for data_array
                        // only its inner data_list array is converted.
                        JSONObject dataObject = resObject.optJSONObject("data");
                        JSONObject dataArray = resObject.optJSONObject("data_array");
                        if (dataObject != null) {
                            Object object = JsonUtil.jsonToResult(dataObject.toString(), this.callback.doGetBackClass());
                            this.callback.onSuccess(object, code, msg);
                        } else if (dataArray != null) {
                            // If data_list is absent, optJSONArray returns null and toString
                            // throws, which the catch below reports as onSuccess with null and
                            // code 1111.
                            Object object = JsonUtil.jsonToResult(dataArray.optJSONArray("data_list").toString(), this.callback.doGetBackClass());
                            this.callback.onSuccess(object, code, msg);
                        } else {
                            // With code 1 but no payload, a NetResult carrying the code and
                            // message becomes the result, so the caller still gets a non-null
                            // object.
                            NetResult netResult = new NetResult();
                            netResult.setErr_code(code);
                            netResult.setErr_msg(msg);
                            this.callback.onSuccess(netResult, code, msg);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        // Conversion errors are still delivered through onSuccess, with a null
                        // result and code 1111, so callers must check the result for null.
                        this.callback.onSuccess(null, 1111, "");
                    }
                } else {
                    this.callback.onFailure(code, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors on the envelope itself, such as a body that is not JSON, land here and are
            // reported through onSuccess with null and code 500, not through onFailure.
            this.callback.onSuccess(null, 500, "");
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        // Exceptions thrown while dispatching, including any thrown by the callback, are caught
        // and dropped.
        try {
            Exception exception = response.getException();
            // Timeouts map to 408 and a bad URL to 406. Network, unknown-host, missing-cache,
            // protocol and unclassified errors all map to 404.
            if (exception instanceof NetworkError) {// 网络不好
                LogUtil.e(TAG, "请检查网络。");
                callback.onFailure(404, "");
            } else if (exception instanceof TimeoutError) {// 请求超时
                LogUtil.e(TAG, "请求超时，网络不好或者服务器不稳定。");
                callback.onFailure(408, "");
            } else if (exception instanceof UnKnownHostError) {// 不知道的主机
                LogUtil.e(TAG, "未发现指定服务器，清切换网络后重试。");
                callback.onFailure(404, "");
            } else if (exception instanceof URLError) {// URL是错的
                LogUtil.e(TAG, "URL错误。");
                callback.onFailure(406, "");
            } else if (exception instanceof NotFoundCacheError) {
                // 没有找到缓存
                callback.onFailure(404, "");
            } else if (exception instanceof ProtocolException) {
                callback.onFailure(404, "");
            } else {
                callback.onFailure(404, "");
            }
            // The message is logged after the callback has run, whichever branch was taken.
            LogUtil.e(TAG, "错误：" + exception.getMessage());
        } catch (Exception e) {
        }
    }

}
