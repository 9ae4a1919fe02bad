// Stand-in for NoHttp (not served): runs each request off the main thread with okhttp3 and
// delivers onStart, onSucceed or onFailed, then onFinish on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class RequestQueue {
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        main.post(() -> listener.onStart(what));
        executor.execute(() -> {
            Response<T> response = execute(request);
            main.post(() -> {
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    @SuppressWarnings("unchecked")
    private <T> Response<T> execute(Request<T> request) {
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url);
            // Parameters added to a GET are dropped in this stub, whereas NoHttp itself appends
            // them to the URL as a query string.
            if (request.method == RequestMethod.POST) {
                builder.post(body(request.params));
            }
            try (okhttp3.Response reply = client.newCall(builder.build()).execute()) {
                if (!reply.isSuccessful()) {
                    throw new IOException("HTTP " + reply.code());
                }
                if (request.saveTo == null) {
                    return new Response<>((T) reply.body().string(), null);
                }
                request.saveTo.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(request.saveTo)) {
                    out.write(reply.body().bytes());
                }
                return new Response<>((T) request.saveTo.getPath(), null);
            }
        } catch (IllegalArgumentException e) {
            return new Response<>(null, new URLError(e.getMessage()));
        } catch (ConnectException e) {
            return new Response<>(null, new NetworkError(e.getMessage()));
        } catch (SocketTimeoutException e) {
            return new Response<>(null, new TimeoutError(e.getMessage()));
        } catch (UnknownHostException e) {
            return new Response<>(null, new UnKnownHostError(e.getMessage()));
        } catch (Exception e) {
            return new Response<>(null, e);
        }
    }

    /** Form fields, or multipart when a value is a file. */
    private static RequestBody body(Map<String, Object> params) {
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof FileBinary;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.add(entry.getKey(), (String) entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof FileBinary) {
                FileBinary binary = (FileBinary) entry.getValue();
                parts.addFormDataPart(entry.getKey(), binary.file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), binary.file));
            } else {
                parts.addFormDataPart(entry.getKey(), (String) entry.getValue());
            }
        }
        return parts.build();
    }
}
