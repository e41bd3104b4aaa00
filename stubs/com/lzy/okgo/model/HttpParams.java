/*
 * Stand-in for OkGo's HttpParams (see com.lzy.okgo.OkGo): the form fields of a POST.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {
    /**
     * One value per key; OkGo's map keeps a list per key.
     */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }
}
