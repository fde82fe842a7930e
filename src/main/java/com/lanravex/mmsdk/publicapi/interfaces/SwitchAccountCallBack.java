package com.lanravex.mmsdk.publicapi.interfaces;

/**
 * Called when the user center page logs the user out to switch account.
 */
public interface SwitchAccountCallBack {
    /**
     * It carries no user. A logged-in user comes only through LoginCallBack.
     */
    void back();
}
