/*
 * The same contract as the UI package's dialog interface, here for the permission dialogs: show,
 * dismiss, a visibility query, and listeners for both events.
 */
package com.lanravex.mmsdk.utils.permission.dialog;

import android.content.DialogInterface;

/**
 * 对话框接口
 */
public interface IDialog {

    /**
     * 显示对话框
     */
    void show();

    /**
     * 关闭对话框
     */
    void dismiss();

    /**
     * 是否正在显示
     */
    boolean isShow();

    void setOnShowListener(DialogInterface.OnShowListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);
}
