/*
 * Static helpers that reach the system through MMContext's application context or game activity.
 * They check whether an app is installed, open the dialer, copy text to the clipboard, start an
 * APK install, read the app's manifest meta-data, report the screen orientation, throttle repeated
 * clicks and decide adulthood from an ID number. The only shared state is lastClickTime, which
 * isFastDoubleClick reads and rewrites on every call.
 */
package com.lanravex.mmsdk.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.lanravex.mmsdk.logic.MMContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Function: app工具类.
 */
public class AppUtils {

    ///防抖动时间戳
    private static long lastClickTime = 0L;

    // 抖动时间
    private static final int DOUBLE_CLICK_INTERVAL = 2000;

    /**
     * 判断app是否安装
     *
     * @param packageName
     */
    public static boolean isAppInstalled(String packageName) {

        // The method asks for every installed package and collects the names, then does a linear
        // search. A null list from the package manager leaves the name list empty, so the method
        // returns false.
        PackageManager packageManager = MMContext.getApplicationContext().getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String packageN = packageInfoList.get(i).packageName;
                packageNames.add(packageN);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * 拨打电话
     */
    public static void call(String phone) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call. When no activity can handle the intent, the exception is caught and a toast is
            // shown instead.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MMContext.getGameActivity().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.ToastShort("手机不存在拨号器!");
        }
    }

    /**
     * 复制文本到剪切板
     */
    public static void copyText(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) MMContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
    }

    /* 安装应用的意图 */
    public static void installUseAS(Context context, File file) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断版本大于等于7.0，版本高的版本 使用FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, "com.mmcy.mmapi", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Before 7.0 the plain file URI is accepted, and no read grant is needed.
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(installIntent);
    }

    /**
     * 获取 Manifest中字符串数据
     *
     * @param act
     * @param key
     * @return
     */
    public static String getString(Activity act, String key) {
        // The result is "" when the lookup throws, including when there is no meta-data bundle. It
        // is null when the bundle exists but has no string under the key.
        String value = "";
        try {
            ApplicationInfo applicationInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(key);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取 Manifest中整形数据
     *
     * @param act
     * @param key
     * @return
     */
    public static int getInt(Activity act, String key) {
        // Returns 0 on any failure, and also when the key is missing or its value is not an
        // integer, because Bundle.getInt falls back to 0.
        int value = 0;
        try {
            ApplicationInfo applicationInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getInt(key);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取 Manifest中布尔性数据
     *
     * @param act
     * @param key
     * @return
     */
    public static boolean getBoolean(Activity act, String key) {
        // Returns false on failure, or when the key is missing or not a boolean.
        boolean value = false;
        try {
            ApplicationInfo applicationInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getBoolean(key);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 横竖屏判断，true为竖屏
     * @return
     */
    public static boolean isPorirait(){
        // Any orientation other than portrait, including undefined, counts as false.
        return MMContext.getGameActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 快速双击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        // The method returns true only when the previous call was more than 0 and less than 2000
        // ms ago, and every call resets lastClickTime. With calls at 0, 1500, 3000 and 5500 ms,
        // the call at 1500 returns true, 3000 returns true (1500 after the last call) and 5500
        // returns false (2500 after). The very first call sees a gap from 0, so it returns false;
        // so does a clock that has gone backwards.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ((0 < timeD) && (timeD < DOUBLE_CLICK_INTERVAL)) {
            lastClickTime = time;
            //如果要防抖动，这里应该是true
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 判断是否是成人
     *
     * @param idCard 身份证号码
     * @return true - 已成年，false - 未成年
     */
    public static boolean isAdult(String idCard) {
        // A null idCard throws here. Calendar.set changes only the year, month, day, hour and
        // minute, so the seconds and milliseconds keep the current time's values. Calendar is
        // lenient by default, so a month of 13 rolls into the next year instead of failing.
        if (idCard.isEmpty() || (15 != idCard.length() && 18 != idCard.length())) {
            return false;
        }
        //身份证出生时期
        int birthdayIndex = 6;
        //身份证出生日期
        String birthdayDate = 15 == idCard.length() ? "19" + idCard.substring(birthdayIndex, 12) : idCard.substring(birthdayIndex,idCard.length() - 4);
        //当前日期
        Calendar currentDate = Calendar.getInstance();
        //成年日期：出生日期加18年，当天23:59
        Calendar adultDate = Calendar.getInstance();
        // For an 18-character ID the birthday is characters 6 to 13, as YYYYMMDD. For example,
        // 19900101 gives the adult time 2008-01-01 23:59. A 15-character ID holds YYMMDD at
        // characters 6 to 11, a year of the 1900s, so "19" is put before it.
        // Non-digit characters throw NumberFormatException.
        adultDate.set(
                Integer.parseInt(birthdayDate.substring(0, 4)) + 18,
                Integer.parseInt(birthdayDate.substring(4, 6)) - 1,
                Integer.parseInt(birthdayDate.substring(6)),
                23, 59
        );

        //当前时间减去成年时间.
        long value = currentDate.getTimeInMillis() - adultDate.getTimeInMillis();

        //大于等于0，已成年，否则，未成年
        return value >= 0;
    }
}
