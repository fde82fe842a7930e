package com.lanravex.mmsdk.utils.permission.callback;

/**
 * 权限被拒绝过后再次申请时的说明，由用户决定是否继续申请
 */
public interface Rationale {

    /**
     * 取消申请
     */
    void cancel();

    /**
     * 继续申请
     */
    void resume();
}
