package com.lanravex.mmsdk.publicapi.interfaces;

/**
 * Receives the outcome of MMAPI.pay.
 */
public interface PayCallBack {
    /**
     * Both outcomes carry only a message; there is no separate cancel method.
     */
    void onSuccess(String msg);
    void onFailure(String msg);
}
