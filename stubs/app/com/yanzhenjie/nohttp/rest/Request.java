// Stand-in for NoHttp (not served): one request, its parameters and where its body is saved.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request<T> {
    final String url;
    final RequestMethod method;
    final File saveTo;
    final Map<String, Object> params = new LinkedHashMap<>();
    private Object tag;

    public Request(String url, RequestMethod method, File saveTo) {
        this.url = url;
        this.method = method;
        this.saveTo = saveTo;
    }

    /**
     * A second add with the same key replaces the first value in this stub, whereas NoHttp's own
     * request keeps both values.
     */
    public void add(String key, String value) {
        params.put(key, value);
    }

    public void add(String key, FileBinary value) {
        params.put(key, value);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
