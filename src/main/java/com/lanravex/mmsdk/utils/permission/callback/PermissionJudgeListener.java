package com.lanravex.mmsdk.utils.permission.callback;

/**
 * 判断是否拥有权限的回调
 */
public interface PermissionJudgeListener {

    /**
     * 已拥有权限
     */
    void onHavePermission();

    /**
     * 没有权限（被拒绝）
     */
    void onNotPermission();
}
