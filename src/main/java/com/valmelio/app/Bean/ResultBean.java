package com.valmelio.app.Bean;

/**
 * Reply data of the SMS code and registration requests: the number they were for.
 */
public class ResultBean {
    private String mobile;

    @Override
    public String toString() {
        return "ResultBean{mobile=" + mobile + "}";
    }
}
