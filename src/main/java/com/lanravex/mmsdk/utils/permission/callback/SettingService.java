package com.lanravex.mmsdk.utils.permission.callback;

/**
 * 权限被永久拒绝后，引导用户到设置页面授权
 */
public interface SettingService {

    /**
     * 去设置页面
     */
    void execute();

    /**
     * 不去设置
     */
    void cancel();
}
