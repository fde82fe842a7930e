/*
 * Prepares a CommonHintDialog with a fixed message about a refused SD card grant and two buttons.
 * The first button calls rationale.cancel() and the second calls rationale.resume(). Building the
 * dialog does not display it; show() does.
 */
package com.lanravex.mmsdk.utils.permission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lanravex.mmsdk.utils.permission.callback.Rationale;
import com.lanravex.mmsdk.utils.permission.dialog.CommonHintDialog;

public class RationaleDialog {
    private CommonHintDialog mBuilder;
    private Rationale rationale;

    /**
     * Package-private, so only code in this package creates it; the click handlers capture the
     * final parameter.
     */
    RationaleDialog(@NonNull Context context, @NonNull final Rationale rationale) {
        mBuilder = CommonHintDialog.builder(context)
                .setMessage("应用曾被拒绝SD卡读写授权，请您同意授权，否则部分功能将无法正常使用")
                .addButton("取消", new CommonHintDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonHintDialog dialog, View view) {
                        rationale.cancel();
                    }
                })
                .addButton("确定", new CommonHintDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonHintDialog dialog, View view) {
                        rationale.resume();
                    }
                });

        this.rationale = rationale;
    }

    public void show(){
        mBuilder.show();
    }
}
