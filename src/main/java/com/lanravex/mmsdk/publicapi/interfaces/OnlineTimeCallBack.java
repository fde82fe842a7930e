package com.lanravex.mmsdk.publicapi.interfaces;

/**
 * Receives the minutes played today, after each online time request.
 */
public interface OnlineTimeCallBack {
    /**
     * onlineTime counts minutes for today only.
     */
    void results(int onlineTime);
}
