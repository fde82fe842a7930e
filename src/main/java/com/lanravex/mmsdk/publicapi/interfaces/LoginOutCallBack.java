package com.lanravex.mmsdk.publicapi.interfaces;

/**
 * Called after logout has cleared the saved token.
 */
public interface LoginOutCallBack {
    /**
     * No result is passed, so logout is never reported as failed.
     */
    void onLoginOut();
}
