/*
 * Keeps a static flag recording whether external-storage read and write access has been granted,
 * and reports the outcome to one stored listener. A caller passes an Activity and listener to
 * isPermissionWriteReadSD; it answers at once when the flag is already set or the device is below
 * Android 6.0, and otherwise asks PermissionSteward for both storage permissions under code 300.
 * The host must forward the system result to onRequestPermissionsResult, which hands it to
 * PermissionSteward with a new instance as callback. onSucceed and onFailed then update the flag
 * and notify the listener, or show a toast for the SMS/contacts and calendar codes.
 */
package com.lanravex.mmsdk.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.utils.ToastUtils;
import com.lanravex.mmsdk.utils.permission.callback.PermissionJudgeListener;
import com.lanravex.mmsdk.utils.permission.callback.PermissionListener;

import java.util.List;

public class PermissionManage implements PermissionListener {


    /**
     * 写入读取存储卡
     */
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 300;
    /**
     * 日历
     */
    public static final int REQUEST_CODE_PERMISSION_CALENDAR = 100;
    /**
     * 短信联系人
     */
    public static final int REQUEST_CODE_PERMISSION_SMS_AND_CONTACTS = 200;

    /**
     * Static, so each call to isPermissionWriteReadSD replaces the listener; only the most recent
     * caller hears the result of a pending request.
     */
    private static PermissionJudgeListener sdWriteReadListener;
    private static final int REQUEST_CODE_SETTING = 80000;
    /**
     * Once true, later calls skip the runtime request for the rest of the process unless onFailed
     * clears it.
     */
    public static boolean isPermissionWriteRead = false;

    public static void isPermissionWriteReadSD(Activity activity, PermissionJudgeListener sdWriteReadListener){
        PermissionManage.sdWriteReadListener = sdWriteReadListener;

        // Below API 23 permissions are granted at install time, so the request is skipped and the
        // flag is set to short-circuit later checks.
        if (isPermissionWriteRead || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            isPermissionWriteRead = true ;
            if(PermissionManage.sdWriteReadListener!=null) PermissionManage.sdWriteReadListener.onHavePermission();
            return;
        }
        // No listener call happens here; the answer arrives later through
        // onRequestPermissionsResult and then onSucceed or onFailed.
        PermissionSteward.requestPermission(activity, REQUEST_CODE_WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Needs both the cached grant and a mounted card, e.g. flag true but storage state not
     * MEDIA_MOUNTED gives false.
     */
    public static boolean isPermissionWriteReadSD() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return isPermissionWriteRead&&sdCardExist;
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A fresh instance works as the callback because every field it reads or writes is static.
        PermissionSteward.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionManage());
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantlList) {
        switch (requestCode) {
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE: {
                isPermissionWriteRead = true ;
                if(sdWriteReadListener!=null) sdWriteReadListener.onHavePermission();
            }
            break;
            case REQUEST_CODE_PERMISSION_SMS_AND_CONTACTS:
                ToastUtils.ToastShort("获取到短信、联系人权限");
                break;
            case REQUEST_CODE_PERMISSION_CALENDAR:
                ToastUtils.ToastShort("获取到日历权限");
                break;

        }
    }

    /**
     * Whatever the code, the settings dialog further down may appear; it is built on
     * MMContext.getGameActivity(), not on the Activity that started the request.
     */
    @Override
    public void onFailed(int requestCode, List<String> deniedList) {
        switch (requestCode) {
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE: {
                // Whether both storage permissions or only one was denied, the flag is cleared and
                // the listener gets onNotPermission; get(0) needs a non-empty list when the size
                // is not 2.
                if(deniedList.size()==2){
                    isPermissionWriteRead = false ;
                    if(sdWriteReadListener!=null) sdWriteReadListener.onNotPermission();
                }else if(deniedList.get(0).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    isPermissionWriteRead = false;
                    if(sdWriteReadListener!=null) sdWriteReadListener.onNotPermission();
                }else{
                    isPermissionWriteRead = false;
                    if(sdWriteReadListener!=null) sdWriteReadListener.onNotPermission();
                }
            }break;
            // These two codes change no state here; only the shared settings-dialog check below
            // applies to them.
            case REQUEST_CODE_PERMISSION_SMS_AND_CONTACTS: {
                if (deniedList.size() != 2) {
                    deniedList.get(0).equals(Manifest.permission.READ_SMS);
                }
            }break;
            case REQUEST_CODE_PERMISSION_CALENDAR:
                break;

        }
        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
        if (PermissionSteward.hasAlwaysDeniedPermission(MMContext.getGameActivity(), deniedList)) {
            // 用默认的提示语。
            PermissionSteward.defaultSettingDialog(MMContext.getGameActivity(), REQUEST_CODE_SETTING).setMessage("需要的一些权限被拒绝授权，请到设置页面手动授权，否则功能无法正常使用")
                    .setNegativeButton("取消")
                    .setPositiveButton("好，去设置")
                    .show();
        }

    }


}
