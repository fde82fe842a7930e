/*
 * Downloads a file into a subfolder named after the app version inside the app's private newdex
 * directory and, when the download reports success, saves the given dexVar string in shared
 * preferences. One static DownloadUtils is created on first use and reused.
 */
package com.lanravex.hotfix.utils.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;

public class MMDownload {
    public static DownloadUtils mDownloadUtils;

    // 下载补丁dex,成功后保存版本标识
    public static void  fixDexDownload(final Context context, final String dexVar, String url, final String fixFile) {
        Context nContext=context.getApplicationContext();
        if (mDownloadUtils == null) {
            mDownloadUtils = new DownloadUtils(nContext);
        }

        PackageManager manager = nContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(nContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        File fixFileDir = null;
        if (info != null) {
            // versionCode and versionName are concatenated, e.g. 12 and "1.3" give folder "121.3";
            // if package info cannot be read, the file goes directly into newdex.
            String version = info.versionCode + info.versionName;
            fixFileDir = nContext.getDir("newdex", Context.MODE_PRIVATE);
            fixFileDir = new File(fixFileDir, version);
        } else {
            fixFileDir = nContext.getDir("newdex", Context.MODE_PRIVATE);
        }
        File fixFileToInstall = new File(fixFileDir, fixFile);
        DownloadBean downloadBean = new DownloadBean(url, fixFileToInstall);
        // onSuccess also fires at once when the target file already exists, so dexVar is saved in
        // that case too.
        mDownloadUtils.start(downloadBean, new BaseDownloadListener(){
            @Override
            public void onSuccess() {
                super.onSuccess();
                saveDexVar(context,dexVar);
            }
        });
    }

    // 存储版本标识dexvar
    public static boolean saveDexVar(Context context, String dexVar) {
        // Null or empty values are rejected and nothing is written.
        if (TextUtils.isEmpty(dexVar)) {
            return false;
        }
        SharedPreferences mSp = context.getApplicationContext().getSharedPreferences("dexVar", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEDITOR = mSp.edit();
        mEDITOR.putString("var", dexVar);
        // commit writes synchronously, but its result is not checked, so true only means a
        // non-empty value was given.
        mEDITOR.commit();
        return true;
    }

}
