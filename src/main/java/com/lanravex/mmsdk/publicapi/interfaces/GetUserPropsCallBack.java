/*
 * Callback type passed to IMMAPI.GetPropsInfo; its result arrives as one string.
 */
package com.lanravex.mmsdk.publicapi.interfaces;

/**
 * Single-method interface, so a lambda or an anonymous class can implement it.
 */
public interface GetUserPropsCallBack {
    void results(String result);
}
