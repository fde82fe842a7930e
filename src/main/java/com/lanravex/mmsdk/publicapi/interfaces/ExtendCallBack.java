package com.lanravex.mmsdk.publicapi.interfaces;

import java.util.HashMap;

/**
 * Receives the outcome of MMAPI.callExtendMethod.
 */
public interface ExtendCallBack {
    /**
     * Success returns only string pairs. Failure returns only a message.
     */
    void onSuccess(HashMap<String, String> params);
    void onFailure(String msg);
}
