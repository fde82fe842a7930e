/*
 * Runs dex patching once per process and creates objects by class name through the context's class
 * loader, whose element list init may have replaced with patched dex files.
 */
package com.lanravex.hotfix.special;

import android.content.Context;

import java.lang.reflect.Method;

public class FixDexManager {

    private static boolean isInit;

    public static void init(Context context) {
        // The flag is set before patching starts, so a failed attempt is not repeated in the same
        // process.
        if (isInit) return;
        isInit = true;
        // Uses the application context, so the class loader that gets patched is the application
        // context's.
        FixDex fixDex = new FixDex(context.getApplicationContext());
        //有新Dex时先拷贝再注入，否则直接注入已有Dex
        if (fixDex.isNewDex()) {
            try {
                fixDex.fixDex();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                fixDex.loadFixDex();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the public no-argument constructor and returns null, after printing the stack trace,
     * when the class is missing or construction fails.
     */
    public static Object newInstance(Context context, String className) {
        Class clazz;
        Object o = null;
        try {
            clazz = context.getClassLoader().loadClass(className);
            o = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Invokes a public static no-argument getInstance method and returns its result, or null on
     * any failure.
     */
    public static Object getInstance(Context context, String className) {
        Class clazz;
        Object o = null;
        try {
            clazz = context.getClassLoader().loadClass(className);
            Method getInstance = clazz.getMethod("getInstance");
            o = getInstance.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }
}
