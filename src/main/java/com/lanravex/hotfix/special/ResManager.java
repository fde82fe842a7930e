/*
 * Builds a separate Resources object from a res.apk kept in app-private storage under a directory
 * named after the versionCode. getResPath computes the path. getResources first parses the file
 * with PackageParser and gives up if that yields no package or no applicationInfo. It then loads
 * the file into a fresh AssetManager and wraps that with the host's display metrics and
 * configuration, returning null instead of throwing on any failure.
 */
package com.lanravex.hotfix.special;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ResManager {

    private File mResourcesDir;

    public static Resources getResources(Context context) {
        File resPath = getResPath(context);
        if (resPath == null)
            return null;

        try {
            Class<?> packageParserClass = Class.forName("android.content.pm.PackageParser");
            // PackageParser and addAssetPath are reached by reflection, so a platform that lacks
            // them lands in the catch and the method returns null.
            Object packageParser = packageParserClass.getConstructor(String.class).newInstance(resPath.getAbsolutePath());
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();

            Method parsePackageMethod = packageParserClass.getDeclaredMethod("parsePackage", new Class[]{File.class, String.class, DisplayMetrics.class, Integer.TYPE});
            Object pkg = parsePackageMethod.invoke(packageParser, new Object[]{resPath, resPath.getAbsolutePath(), metrics, 0});

            if (pkg == null)
                return null;

            Field applicationInfoField = pkg.getClass().getDeclaredField("applicationInfo");

            Object applicationInfo = applicationInfoField.get(pkg);

            if (applicationInfo == null)
                return null;

            Class<?> assetMagClass = Class.forName("android.content.res.AssetManager");
            Object assetMag = assetMagClass.newInstance();

            Method addAssetPath = assetMagClass.getDeclaredMethod("addAssetPath", new Class[]{String.class});

            // Only this apk is added to the new AssetManager, not the host apk, so lookups go to
            // the patch resources.
            addAssetPath.invoke(assetMag, new Object[]{resPath.getAbsolutePath()});

            Class<Resources> resourcesClass = Resources.class;
            Resources resources = context.getResources();
            // The constructor is found from the runtime classes of the host's metrics and
            // configuration, matching the signature (AssetManager, DisplayMetrics, Configuration).
            Constructor<Resources> resConstructor = resourcesClass
                    .getConstructor(assetMag.getClass(), resources
                                    .getDisplayMetrics().getClass(),
                            resources.getConfiguration().getClass());
            return resConstructor.newInstance(assetMag, resources
                    .getDisplayMetrics(), resources
                    .getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    private static File getResPath(Context context) {
        File resDir = null;
        try {
            // Unlike FixDex, only versionCode names the directory, e.g. versionCode 12 gives
            // res/12/res.apk; if the lookup throws, the unversioned res directory is used.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            resDir = new File(context.getDir("res", Context.MODE_PRIVATE), pi.versionCode + "");
        }catch (Exception e){
            resDir = context.getDir("res", Context.MODE_PRIVATE);
            e.printStackTrace();
        }
        if (resDir == null) {
            return null;
        }
        return new File(resDir, "res.apk");
    }
}
