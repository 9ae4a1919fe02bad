package com.valmelio.app.http;

import java.util.Map;

/**
 * One request: the API action appended to the base URL, and its parameters.
 */
public class ParamBean {
    private String act;
    private Map<String, Object> params;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
