/*
 * Page sizes placed into request parameters by ParamUtil's paging builders.
 */
package com.valmelio.app.http;

public class HttpConstants {
    public static final int DEFAULT_PAGE_SIZE = 3;
    public static final int DEFAULT_PAGE_SIZE2 = 20;
}
