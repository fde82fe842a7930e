/*
 * Builds HTTP requests through the inner Midway builder. The Network singleton hands out a Midway
 * tagged GET or POST, and callers chain addParam and the listener setters before calling start or
 * MMStart. MMStart first adds an MD5 sign over the sorted non-empty parameters. start runs a POST
 * on a new thread through HttpUtils, whose callbacks arrive on the main thread.
 */
package com.lanravex.hotfix.network;

import com.lanravex.hotfix.utils.MD5;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class Network {
    /**
     * These are instance fields, not constants; the inner Midway reads them from its enclosing
     * Network when start compares the method.
     */
    public int GET = 10000;
    public int POST = 10001;
    protected static Network networkUtil = null;

    protected Network() {

    }

    public static synchronized Network getI() {
        if (networkUtil == null) {
            networkUtil = new Network();
        }
        return networkUtil;
    }

    public Midway doGet(String url) {
        return new Midway(GET, url);
    }

    public Midway doPost(String url) {
        return new Midway(POST, url);
    }

    public class Midway {
        private int mRequestMethod;
        private String mUrl;
        private Listener<JSONObject> mSucessListener;
        private ErrorListener mErrorListener;

        private Map<String, String> mParameter;

        protected Midway(int requestMethod, String url) {
            mRequestMethod = requestMethod;
            mUrl = url;
        }

        public Midway setSucessListener(Listener<JSONObject> sucessListener) {
            mSucessListener = sucessListener;
            return this;
        }

        public Midway setErrorListener(ErrorListener errorListener) {
            mErrorListener = errorListener;
            return this;
        }

        /**
         * The map is created on first use; a repeated key replaces the earlier value.
         */
        public Midway addParam(String key, String value) {
            if (mParameter == null) {
                mParameter = new HashMap<>();
            }
            mParameter.put(key, value);
            return this;
        }

        public void start() {
            if (mRequestMethod == GET) {

            } else if (mRequestMethod == POST) {
                // A new thread per request is needed because HttpUtils.httpPost blocks until all
                // attempts finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpUtils.httpPost(mUrl, mParameter, mSucessListener, mErrorListener);
                    }
                }).start();
            }
        }

        // Signs the parameters with an MD5 of their sorted form, then sends the request.
        public void MMStart() {
            // Supplies a no-op listener so HttpUtils always has one to call on failure.
            if (mErrorListener == null) {
                setErrorListener(new ErrorListener() {
                    @Override
                    public void onErrorResponse() {

                    }
                });
            }
            // The sign is computed before "sign" is put into the map, so it covers only the other
            // parameters. With a null map this block throws by the put at the latest; the
            // exception is caught, and start still runs without a sign.
            String mmStr = sortMap(mParameter);
            try {
                String sign = MD5.encrypt32byte(mmStr);
                mParameter.put("sign", sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
            start();
        }

        public void stop() {
        }

        public String sortMap(Map<String, String> parametersMap) {
            if (parametersMap == null || parametersMap.isEmpty()) {
                return null;
            }
            // Orders keys by String.compareTo, which compares UTF-16 code units, so "Z" sorts
            // before "a".
            TreeMap<String, String> treeMap = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            treeMap.putAll(parametersMap);
            Set<String> set = treeMap.keySet();
            StringBuilder sb = new StringBuilder();
            String value = "";
            Boolean isFirst = true;
            // For {b=2, a=1, c=""} the result is "a=1&b=2". Values are not URL-encoded, and the
            // result is "" when every value is empty.
            for (String key : set) {
                value = parametersMap.get(key);
                if (value != null && !value.isEmpty()) {
                    if (isFirst) {
                        isFirst = false;
                        sb.append(key).append("=").append(value);
                    } else {
                        sb.append("&").append(key).append("=").append(value);
                    }
                }
            }
            return sb.toString();
        }
    }

    public interface Listener<T> {
        public void onResponse(T jsonObject);
    }

    public interface ErrorListener {
        public void onErrorResponse();
    }

}
