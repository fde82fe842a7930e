package com.lanravex.mmsdk.logic.netRequest;

import org.json.JSONObject;

/**
 * Called by MMHttpClient once its request has ended.
 */
public interface MMClientCallBack<T> {
    /**
     * T fixes the result type for each client. json is handed over alongside it.
     */
    void clientFinished(T result, JSONObject json);
}
