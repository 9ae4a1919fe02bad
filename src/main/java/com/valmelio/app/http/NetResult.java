package com.valmelio.app.http;

/**
 * Passed to onSuccess when a successful reply carries no data.
 */
public class NetResult {
    private int err_code;
    private String err_msg;

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
