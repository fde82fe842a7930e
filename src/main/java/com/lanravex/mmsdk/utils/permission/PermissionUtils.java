/*
 * Helpers that accept a caller typed as Object, which must be an Activity, a support Fragment or a
 * platform Fragment. One helper turns the caller into a Context, and the other asks whether any
 * requested permission should show a rationale before it is requested again.
 */
package com.lanravex.mmsdk.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

class PermissionUtils {
    //获取上下文对象
    static Context getContext(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        } else if (object instanceof Fragment) {
            // A Fragment yields its host Activity, which can be null while the fragment is not
            // attached.
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        } else {
            // Any other caller type is rejected with its class name in the message.
            throw new IllegalArgumentException("The " + object.getClass().getName() + " is not support.");
        }
    }

    //是否应该显示需要的权限
    static boolean shouldShowRationalePermissions(Object object, String... permissions) {
        //6.0一下不做处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;

        // Stops at the first permission that needs a rationale; e.g. with two permissions where
        // only the second qualifies, the loop returns true on its second pass.
        for (String permission : permissions) {
            if (object instanceof Activity) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(((Activity) object), permission))
                    return true;
            } else if (object instanceof Fragment) {
                if (((Fragment) object).shouldShowRequestPermissionRationale(permission)) return true;
            } else if (object instanceof android.app.Fragment) {
                if (((android.app.Fragment) object).shouldShowRequestPermissionRationale(permission))
                    return true;
            }
        }
        // Also reached for an unsupported caller type, since no branch matches it.
        return false;
    }
}
