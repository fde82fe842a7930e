package com.lanravex.mmsdk.publicapi.interfaces;

/**
 * A bind callback held by MMCallbackManage.
 */
public interface BindCallBack {
}
