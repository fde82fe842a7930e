/*
 * Wraps one org.json JSONObject so callers can chain writes and read typed values without handling
 * JSONException. Each reader catches the exception and returns a fallback: the given default, "",
 * 0, false, null, or a new empty array, object or wrapper. end() hands back the wrapped object
 * itself, so whatever put wrote is visible to any other holder of that object.
 */
package com.lanravex.mmsdk.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilde {

    /**
     * Held by reference and never copied, so writes through this wrapper and through the caller's
     * own reference change the same object.
     */
    private final JSONObject mJsonObject;

    public JsonBuilde(JSONObject jsonObject){
        mJsonObject = jsonObject;
    }

    /**
     * Returns this so calls chain, e.g. newJson().put("a", 1).put("b", 2).end(); a put that throws
     * JSONException is logged and the object is left as it was.
     */
    public JsonBuilde put(String key, Object val) {
        try {
            mJsonObject.put(key, val);
        } catch (JSONException e) {
            MMLog.isExceptionInfo(e);
        }
        return this;
    }

    /**
     * A key mapped to JSON null comes back as the text "null", not def; only a missing key or an
     * unreadable value gives def.
     */
    public String getString(String key, String def) {
        try {
            return mJsonObject.getString(key);
        } catch (JSONException e) {
            MMLog.isExceptionInfo(e);
            return def;
        }
    }

    /**
     * A missing key and a JSON null (which getString renders as the text "null") both become "",
     * so this never returns null.
     */
    public String getString(String key) {
        String data = "";
        try {
            data = mJsonObject.getString(key);
            if (TextUtils.isEmpty(data) || data.equals("null")) {
                data = "";
            }
        } catch (JSONException e) {
            MMLog.isExceptionInfo(e);
        }
        return data;
    }

    /**
     * getInt also accepts numeric strings; a missing key or a value that can't be read as an int
     * gives def.
     */
    public int getInt(String key, int def) {
        try {
            return mJsonObject.getInt(key);
        } catch (JSONException e) {
            MMLog.isExceptionInfo(e);
            return def;
        }
    }

    /**
     * Falls back to 0, so a stored 0 and a missing key look the same to the caller.
     */
    public int getInt(String key) {
        try {
            return mJsonObject.getInt(key);
        } catch (JSONException e) {
            MMLog.isExceptionInfo(e);
        }
        return 0;
    }

    /**
     * Returns the raw stored value, which may be JSONObject.NULL; def comes back only when the
     * lookup throws.
     */
    public Object get(String key, Object def) {
        try {
            return mJsonObject.get(key);
        } catch (JSONException e) {
            MMLog.isExceptionInfo(e);
        }
        return def;
    }

    public Object get(String key) {
        try {
            return mJsonObject.get(key);
        } catch (JSONException e) {
           MMLog.isExceptionInfo(e);
        }
        return null;
    }

    /**
     * Returns the wrapped object, not a copy.
     */
    public JSONObject end() {
        return mJsonObject;
    }

    public boolean getBoolean(String key) {
        try {
            return mJsonObject.getBoolean(key);
        } catch (JSONException e) {
            MMLog.isExceptionInfo(e);
        }
        return false;
    }

    public long getLong(String key) {
        try {
            return mJsonObject.getLong(key);
        } catch (JSONException e) {
            MMLog.isExceptionInfo(e);
        }
        return 0;
    }

    /**
     * Failures here go to printStackTrace rather than MMLog, and the fallback is a new empty array
     * not attached to the wrapped object, so adding to it changes nothing here.
     */
    public JSONArray getJSONArray(String key) {
        try {
            return mJsonObject.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * The fallback is a new empty object that is not stored under key.
     */
    public JSONObject getJSONObject(String key) {
        try {
            return mJsonObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Keeps nested reads chainable: getJsonBuilde("a").getString("b") gives "" when "a" is
     * missing, because the fallback wraps a new empty object.
     */
    public JsonBuilde getJsonBuilde(String key) {
        try {
            return new JsonBuilde(mJsonObject.getJSONObject(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JsonBuilde(new JSONObject());
    }

    @Override
    public String toString() {
        return mJsonObject.toString();
    }

}
