package com.lanravex.mmsdk.publicapi.interfaces;

/**
 * Called once MMAPI.init has done its work.
 */
public interface InitCallBack {
    /**
     * Takes no arguments, so it gives no sign of whether init succeeded.
     */
    void onInitEnd();
}
