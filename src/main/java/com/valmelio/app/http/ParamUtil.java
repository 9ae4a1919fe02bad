/*
 * Builds ParamBean request descriptions, each holding an action name and a parameter map. Some
 * maps are seeded with the stored user token, with paging keys, or with both. Every map passes
 * through createAndroidMap, which returns it unchanged. Token builders make the token map first
 * and then copy the caller's entries over it, so a caller key named token replaces the stored
 * value.
 */
package com.valmelio.app.http;

import com.valmelio.app.base.ApplicationContext;

import java.util.HashMap;
import java.util.Map;

public class ParamUtil {

    public static Map<String,Object> init(){
        // Gives callers an empty, mutable map to fill before passing it to a builder.
        return new HashMap<>();
    }


    public static ParamBean create(String act, Map<String, Object> params) {
        ParamBean paramBean = new ParamBean();

        // A null map becomes an empty one, so the bean never carries null params.
        if (params == null) {
            params = new HashMap<>();
        }
        params = createAndroidMap(params);
        paramBean.setParams(params);
        paramBean.setAct(act);
        return paramBean;
    }

    public static ParamBean createMy(String act, Map<String, Object> params){
        ParamBean paramBean = new ParamBean();

        Map<String, Object> map = createTokenMap();
        if(params != null && params.size() > 0){
            // putAll runs after the token is inserted, so caller values win on equal keys.
            map.putAll(params);
        }
        paramBean.setAct(act);
        paramBean.setParams(map);

        return paramBean;
    }


    public static ParamBean createPageInfo(String act, int pageNumber) {
        ParamBean paramBean = new ParamBean();
        Map<String, Object> map = new HashMap<>();
        // For example, createPageInfo("x", 2) yields pageNumber 2 and pageSize 3.
        map.put("pageNumber", pageNumber);
        map.put("pageSize", HttpConstants.DEFAULT_PAGE_SIZE);
        map = createAndroidMap(map);
        paramBean.setAct(act);
        paramBean.setParams(map);
        return paramBean;
    }



    public static ParamBean createMyPageInfo(String act, int pageNumber) {
        ParamBean paramBean = new ParamBean();
        Map<String, Object> map = createTokenMap();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", HttpConstants.DEFAULT_PAGE_SIZE);
        paramBean.setAct(act);
        paramBean.setParams(map);
        return paramBean;
    }

    public static ParamBean createMyPageInfoDlete(String act, int pageNumber) {
        ParamBean paramBean = new ParamBean();
        Map<String, Object> map = createTokenMap();
        map.put("pageNumber", pageNumber);
        // Same as createMyPageInfo except that pageSize is 20.
        map.put("pageSize", HttpConstants.DEFAULT_PAGE_SIZE2);
        paramBean.setAct(act);
        paramBean.setParams(map);
        return paramBean;
    }

    public static ParamBean createPageOtherInfo(String act, int pageNumber, Map<String, Object> map) {
        ParamBean paramBean = new ParamBean();
        if (map == null) {
            map = new HashMap<>();
        }

        // These puts write into the caller's own map, overwriting any pageNumber or pageSize
        // already there.
        map.put("pageNumber", pageNumber);
        map.put("pageSize", HttpConstants.DEFAULT_PAGE_SIZE);
        map = createAndroidMap(map);
        paramBean.setAct(act);
        paramBean.setParams(map);
        return paramBean;
    }

    public static ParamBean createMyPageOtherInfo(String act, int pageNumber, Map<String, Object> map) {
        ParamBean paramBean = new ParamBean();
        Map<String, Object> map2 = createTokenMap();
        if (map == null) {
            map = new HashMap<>();
        }
        // These builders use the lowercase keys pageindex and pagesize, unlike pageNumber and
        // pageSize elsewhere. The puts also change the caller's map.
        map.put("pageindex", pageNumber);
        map.put("pagesize", HttpConstants.DEFAULT_PAGE_SIZE);
        if(map != null && map.size() > 0){
            // The paging keys now in the caller's map are copied over the token map, so the result
            // always holds token, pageindex and pagesize.
            map2.putAll(map);
        }

        paramBean.setAct(act);
        paramBean.setParams(map2);
        return paramBean;
    }

    public static ParamBean createMyPageOtherInfoSearch(String act, int pageNumber, Map<String, Object> map) {
        ParamBean paramBean = new ParamBean();
        Map<String, Object> map2 = createTokenMap();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("pageindex", pageNumber);
        // Same as createMyPageOtherInfo except that pagesize is 20; for example, page 1 gives
        // pageindex 1 and pagesize 20.
        map.put("pagesize", HttpConstants.DEFAULT_PAGE_SIZE2);
        if(map != null && map.size() > 0){
            map2.putAll(map);
        }

        paramBean.setAct(act);
        paramBean.setParams(map2);
        return paramBean;
    }


    private static Map<String, Object> createTokenMap() {
        Map<String, Object> map = new HashMap<>();
        // The token is read from stored settings on every call, so the next request after a new
        // login uses the new token.
        map.put("token", ApplicationContext.getInstance().getSpTools().getUserToken());
        map = createAndroidMap(map);
        return map;
    }



    private static Map<String, Object> createAndroidMap(Map<String, Object> map) {
        // Returns the same map instance it receives, without copying or adding entries.
        return map;
    }


}
