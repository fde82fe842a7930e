package com.lanravex.mmsdk.publicapi.interfaces;

import com.lanravex.mmsdk.publicapi.bean.MMUser;

/**
 * Receives the outcome of every login call.
 */
public interface LoginCallBack {
    void loginSuccess(MMUser user);
    void loginFailed(String msg);
    /**
     * Cancel is separate from failure and carries no message.
     */
    void loginCannel();
}
