package com.lanravex.mmsdk.logic.netRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 请求回调: the request's own params, the parsed result and the decrypted reply (null when there is none).
 */
public interface MMRequestCallBack {
    /**
     * params are the ones the request was sent with, so one callback can tell several requests
     * apart.
     */
    void onReqFinished(HashMap<String, String> params, MMResult result, JSONObject json);
}
