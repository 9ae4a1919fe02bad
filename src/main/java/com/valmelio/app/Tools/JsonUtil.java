/*
 * Turns a JSON string into whatever type the given Gson TypeToken describes.
 */
package com.valmelio.app.Tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtil {

    public static <T> T jsonToResult(String json, TypeToken<T> type) {
        return new Gson().fromJson(json, type.getType());
    }
}
