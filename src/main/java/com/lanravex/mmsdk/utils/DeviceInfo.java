/*
 * Gathers device, app and screen details once per process for the rest of the SDK. initDeviceInfo
 * fills the singleton's fields from the context's system services; until then the string getters
 * return empty strings and the int getters return 0. Each guarded group of reads has its own try,
 * so a denied permission or missing service skips only that group, and the error is logged through
 * MMLog. Model and OS release come from Build on each call.
 */
package com.lanravex.mmsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 设备信息: read once from the Android API of the context by initDeviceInfo; getRequestId gives a
 * new id for each request.
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private String udid = "";
    private String imei = "";
    private String imsi = "";
    private String mac = "";
    private String apkVersion = "";
    private String apkVersionCode = "";
    private String carrierName = "";
    private String source = "";
    private int dpi;
    private int screenWidth;
    private int screenHeight;

    public static DeviceInfo getI() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    private DeviceInfo() {
    }

    public void initDeviceInfo(Context context) {
        // A null ANDROID_ID becomes the text "null" through String.valueOf.
        udid = String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Carrier is read first, so it is still set when the permission-guarded IMEI read
            // throws. The IMEI and IMSI calls may also return null, which replaces the empty
            // default.
            carrierName = tm.getNetworkOperatorName();
            imei = tm.getDeviceId();
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            // 无读取手机状态权限
            MMLog.isExceptionInfo(e);
        }
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mac = wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            MMLog.isExceptionInfo(e);
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            apkVersion = pi.versionName;
            // versionCode is kept as text; for example, 12 is stored as "12".
            apkVersionCode = String.valueOf(pi.versionCode);
        } catch (Exception e) {
            MMLog.isExceptionInfo(e);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dpi = dm.densityDpi;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The screen and channel reads have no try, so a failure here propagates to the caller of
        // initDeviceInfo.
        source = Channel.getId(context);
    }

    public String getUdid() {
        return udid;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public String getApkVersionCode() {
        return apkVersionCode;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public int getDpi() {
        return dpi;
    }

    public String getRequestId() {
        return UUID.randomUUID().toString();
    }

    public String getSource() {
        return source;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
