/*
 * Shortcuts for making a JsonBuilde: one wraps an existing JSONObject, the other a new empty one.
 */
package com.lanravex.mmsdk.utils;

import org.json.JSONObject;

public class JsonUtils {

    public static JsonBuilde seleJson(JSONObject obj) {
        return new JsonBuilde(obj);
    }

    public static JsonBuilde newJson() {
        return new JsonBuilde(new JSONObject());
    }

}
