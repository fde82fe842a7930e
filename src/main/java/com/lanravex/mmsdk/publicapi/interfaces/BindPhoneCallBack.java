package com.lanravex.mmsdk.publicapi.interfaces;

/**
 * Called when the bind phone page reports a bound phone.
 */
public interface BindPhoneCallBack {
    /**
     * Only success is reported; there is no failure or cancel method.
     */
    void onBindPhoneSuccess();
}
