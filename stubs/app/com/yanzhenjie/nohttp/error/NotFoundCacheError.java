// Stand-in for NoHttp's error class (NoHttp is not served): no cached reply. The stand-in keeps
// no cache, so it never raises it.
package com.yanzhenjie.nohttp.error;

public class NotFoundCacheError extends Exception {
}
