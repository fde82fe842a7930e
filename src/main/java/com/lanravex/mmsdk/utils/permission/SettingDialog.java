/*
 * Fluent wrapper over a CommonHintDialog whose buttons drive a SettingService. Callers chain
 * setMessage, setNegativeButton and setPositiveButton, then show, as PermissionManage does with
 * its settings message. Each button setter adds one more button, so the chaining order decides
 * which buttons appear.
 */
package com.lanravex.mmsdk.utils.permission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lanravex.mmsdk.utils.permission.callback.SettingService;
import com.lanravex.mmsdk.utils.permission.dialog.CommonHintDialog;

public class SettingDialog {

    private final CommonHintDialog mBuilder;
    private SettingService settingService;
    /**
     * Package-private; the builder starts empty, so a message and buttons must be set before show.
     */
    SettingDialog(@NonNull Context context, @NonNull SettingService settingService) {
        this.settingService = settingService ;
        mBuilder = CommonHintDialog.builder(context);
    }

    @NonNull
    public SettingDialog setMessage(@NonNull String message){
        mBuilder.setMessage(message);
        return this;
    }

    @NonNull
    public SettingDialog setNegativeButton(@NonNull String text){
        mBuilder.addButton(text, new CommonHintDialog.OnClickListener() {
            @Override
            public void onClick(CommonHintDialog dialog, View view) {
                // The negative button hands control back to the service to abandon the settings
                // step.
                settingService.cancel();
            }
        });
        return this;
    }

    @NonNull
    public SettingDialog setPositiveButton(@NonNull String text){
        mBuilder.addButton(text, new CommonHintDialog.OnClickListener() {
            @Override
            public void onClick(CommonHintDialog dialog, View view) {
                // The positive button asks the service to carry out its settings action.
                settingService.execute();

            }
        });
        return this;
    }

    public void show(){
        mBuilder.show();
    }
}
