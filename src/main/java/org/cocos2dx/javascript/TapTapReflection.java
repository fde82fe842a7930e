/*
 * Answers TapTap-related questions for the game and opens the TapTap review page. The checks read
 * ConfigReflection settings, and the install check and review link use the activity passed to
 * setActivity, which must be called first.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class TapTapReflection {
    private static AppActivity app;
    public static void setActivity(AppActivity cocosActivity) {
        app = cocosActivity;
    }

    public static boolean isFromTapTap() {
        // Exact, case-sensitive match; a missing key yields "" and so false.
        return ConfigReflection.getProperty("market").equals("TapTap");
    }

    public static boolean isTapTapInstalled() {
        boolean isInstall = false;
        try {
            PackageManager pm = app.getApplicationContext().getPackageManager();
            // A package that isn't installed throws NameNotFoundException, which is caught below,
            // so the result stays false.
            PackageInfo packageInfo = pm.getPackageInfo("com.taptap", 0);
            if (packageInfo != null) {
                isInstall = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return isInstall;
    }

    public static void gotoTapTapRate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(String.format("taptap://taptap.com/app?tab_name=review&app_id=%s", ConfigReflection.getProperty("appid")));
        intent.setData(uri);
        app.startActivity(intent);
    }

}
