// Stand-in for NoHttp's error class (NoHttp is not served): no connection could be made.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }
}
