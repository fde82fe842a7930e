/*
 * Reports the active connection type as a lowercase name, using the context held by MMContext.
 */
package com.lanravex.mmsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanravex.mmsdk.logic.MMContext;

public class NetworkUtils {

    /**
     * 当前网络类型: "wifi", "mobile", another type's name, or "none".
     */
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) MMContext.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // getTypeName gives names such as "WIFI" or "MOBILE", which are lowercased here.
            return info.getTypeName().toLowerCase();
        } catch (Exception e) {
            MMLog.isExceptionInfo(e);
            return "none";
        }
    }
}
