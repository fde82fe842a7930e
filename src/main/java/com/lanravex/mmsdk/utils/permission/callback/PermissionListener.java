package com.lanravex.mmsdk.utils.permission.callback;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface PermissionListener {

    /**
     * 申请的权限全部被授予
     */
    void onSucceed(int requestCode, List<String> grantPermissions);

    /**
     * 至少一个权限被拒绝，列表中只有被拒绝的权限
     */
    void onFailed(int requestCode, List<String> deniedPermissions);
}
