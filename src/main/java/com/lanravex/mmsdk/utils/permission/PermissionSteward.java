/*
 * Asks for Android runtime permissions and turns the answers into granted or denied lists.
 * requestPermission reports the current state at once, shows a rationale dialog first, or asks the
 * system. Every branch ends in the host activity's onRequestPermissionsResult, which must forward
 * the answer here together with a PermissionListener. hasAlwaysDeniedPermission and
 * defaultSettingDialog help send the user to the app's settings page when the system will no
 * longer prompt.
 */
package com.lanravex.mmsdk.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanravex.mmsdk.utils.permission.callback.PermissionListener;
import com.lanravex.mmsdk.utils.permission.callback.Rationale;
import com.lanravex.mmsdk.utils.permission.callback.SettingService;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请
 * <p>
 * 结果都经宿主 Activity 的 onRequestPermissionsResult 回来，由其转交 onRequestPermissionsResult 分发给监听器。
 */
public class PermissionSteward {

    /**
     * 申请权限
     */
    public static void requestPermission(@NonNull final Activity activity, final int requestCode, @NonNull final String... permissions) {
        // 已全部授权：不弹系统框，直接把授权结果交给宿主 Activity
        if (hasPermission(activity, permissions)) {
            // The reply carries the caller's requestCode, so the host handles it exactly like a
            // system answer.
            dispatchResult(activity, requestCode, permissions);
            return;
        }
        // 曾被拒绝过：先说明原因，用户同意后再申请，取消则按当前结果（拒绝）回调
        if (PermissionUtils.shouldShowRationalePermissions(activity, permissions)) {
            // At least one permission is not granted on this path. A cancel therefore reports a
            // state with a denial, which ends in onFailed.
            new RationaleDialog(activity, new Rationale() {
                @Override
                public void cancel() {
                    dispatchResult(activity, requestCode, permissions);
                }

                @Override
                public void resume() {
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }
            }).show();
            return;
        }
        // This covers a first request as well. After a permanent denial, the system replies with a
        // denial and shows no prompt.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 分发申请结果：全部授予回调 onSucceed，否则以被拒绝的权限回调 onFailed
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull PermissionListener listener) {
        // 申请被打断时结果为空，视为取消，不回调
        if (permissions.length == 0 || grantResults.length == 0) return;

        List<String> grantList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        // Bounding the loop by both lengths guards against arrays of different sizes. For example,
        // CAMERA granted and STORAGE denied gives onFailed with only STORAGE, and the granted list
        // is dropped.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantList.add(permissions[i]);
            } else {
                deniedList.add(permissions[i]);
            }
        }
        if (deniedList.isEmpty()) {
            listener.onSucceed(requestCode, grantList);
        } else {
            listener.onFailed(requestCode, deniedList);
        }
    }

    /**
     * 被拒绝的权限中是否有被永久拒绝的（勾选了不再提示，系统不会再弹框）
     */
    public static boolean hasAlwaysDeniedPermission(@NonNull Activity activity, @NonNull List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            // A denied permission for which no rationale is due counts as permanently denied. The
            // first one found returns true, and an empty list gives false.
            if (!PermissionUtils.shouldShowRationalePermissions(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 默认的设置对话框，确定后打开本应用的设置页面（startActivityForResult 带 requestCode）
     */
    @NonNull
    public static SettingDialog defaultSettingDialog(@NonNull final Activity activity, final int requestCode) {
        return new SettingDialog(activity, new SettingService() {
            @Override
            public void execute() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI opens this app's own details page.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                // The settings page returns through onActivityResult with this requestCode, where
                // the host can check the permissions again.
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void cancel() {
            }
        });
    }

    //是否已拥有全部权限
    private static boolean hasPermission(Activity activity, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission not granted. An empty array counts as all granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    //按当前授权状态回调宿主 Activity，与系统回调走同一条路
    private static void dispatchResult(Activity activity, int requestCode, String[] permissions) {
        int[] grantResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
        }
        // Activity.onRequestPermissionsResult exists from API 23. Older devices need the support
        // callback interface, and an activity without it gets no reply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
            ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
