/*
 * Reads values from the application's manifest meta-data through the package manager. Each method
 * returns a fixed default instead of throwing when the lookup fails or the app declares no
 * meta-data, since a null metaData bundle throws inside the try.
 */
package com.lanravex.hotfix.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CommonUtils {

    public static  String getString(Activity activity, String key){
        // The empty string comes back only when the lookup throws; a key missing from an existing
        // bundle gives null from Bundle.getString.
        String value="";
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(key);
        }catch (Exception e){

        }
        return value;
    }

    public static  int getInt(Activity activity, String key){
        // Bundle.getInt also yields 0 for a missing key, so absence and a stored 0 look the same.
        int value=0;
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
             value = applicationInfo.metaData.getInt(key);
        }catch (Exception e){

        }
        return value;
    }

    public static  boolean getBoolean(Activity activity, String key){
        boolean value=false;
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getBoolean(key);
        }catch (Exception e){

        }
        return value;
    }


    public static  boolean getBoolean2(Activity activity, String key){
        // Unlike getBoolean, a missing key or a missing metaData bundle gives true; the value is
        // read only when the key is present.
        boolean value=true;
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
          if (applicationInfo.metaData.containsKey(key)){
              value = applicationInfo.metaData.getBoolean(key);
          }else {
              value = true;
          }
        }catch (Exception e){

        }
        return value;
    }
}
