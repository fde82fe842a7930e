/*
 * Injects patch dex files from app-private storage into the app's own class loader so their
 * classes are found ahead of the original ones. Files arrive in a version-named "newdex"
 * directory, and fixDex moves them into the version-named "odex" directory before calling
 * loadFixDex, which also runs alone when nothing new is waiting. loadFixDex picks the .dex files
 * there, orders them by modification time and passes them to fixDexFiles. fixDexFiles opens each
 * file with its own BaseDexClassLoader, prepends that file's dex elements to the host's array and
 * writes the combined array back into the host loader's pathList by reflection.
 */
package com.lanravex.hotfix.special;

import android.content.Context;
import android.content.pm.PackageInfo;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 将私有目录中的补丁Dex注入到应用的ClassLoader中。
 */

public class FixDex {
    /**
     * Directory the patch dex files are loaded from; because its name comes from the app version,
     * a different versionCode or versionName points at a fresh directory.
     */
    private File mDexDir;
    /**
     * Incoming directory whose files fixDex moves into mDexDir; named after the version the same
     * way.
     */
    private File mNewDexDir;
    private Context mContext;
    private String TAG = "FixDex";

    /**
     * The version subdirectory is versionCode and versionName joined as text, e.g. versionCode 12
     * and versionName "1.3" give "121.3". If the package lookup throws, both fields fall back to
     * the bare private directories with no version subdirectory.
     */
    public FixDex(Context context) {
        mContext = context;
        try{
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mDexDir = new File(context.getDir("odex", Context.MODE_PRIVATE) , pi.versionCode + pi.versionName);
            mNewDexDir = new File(context.getDir("newdex", Context.MODE_PRIVATE), pi.versionCode + pi.versionName);
        }catch (Exception e){
            mDexDir = context.getDir("odex", Context.MODE_PRIVATE);
            mNewDexDir = context.getDir("newdex", Context.MODE_PRIVATE);
            e.printStackTrace();
        }
    }

    /**
     * Sets only mDexDir while mNewDexDir stays null, so with this constructor only loadFixDex can
     * be called.
     */
    public FixDex(Context context, File dexDir) {
        mContext = context;
        mDexDir = dexDir;
    }

    /**
     * fix dex，适配新dex包
     */
    public void fixDex() throws IOException, IllegalAccessException, NoSuchFieldException {
        // Missing directories are created first so that listFiles below has a directory to list.
        if (!mNewDexDir.exists()) {
            mNewDexDir.mkdirs();
        }
        if (!mDexDir.exists()) {
            mDexDir.mkdirs();
        }

        File[] paths = mNewDexDir.listFiles();
        // Each incoming file is copied over any same-named file in mDexDir and then deleted, which
        // moves it.
        for (File file : paths) {
            copyFile(file, new File(mDexDir, file.getName()));
            file.delete();
        }

        // 拷贝完成后注入Dex
        loadFixDex();
    }

    /**
     * 检测是否有新DEX
     */
    public boolean isNewDex() {
        // True when the incoming directory holds at least one entry of any kind; the directory is
        // created first so that listFiles has something to list.
        if (!mNewDexDir.exists()) {
            mNewDexDir.mkdirs();
        }
        return mNewDexDir.listFiles().length >= 1;
    }

    /**
     * 注入已有的DEX
     */
    public void loadFixDex() throws IllegalAccessException, NoSuchFieldException {
        if (!mDexDir.exists()) {
            mDexDir.mkdirs();
        }
        // Returns without touching the class loader when the directory can't be listed.
        File[] files = mDexDir.listFiles();
        if (files == null) {
            return;
        }

        List<File> jarFiles = new ArrayList();
        for (File file : files) {
            // Only names ending in .dex are taken, which also skips the "odex" subdirectory that
            // fixDexFiles creates inside this directory.
            if (file.getName().endsWith(".dex")) {// 加载所有Dex
                jarFiles.add(file);
            }
        }
        // Sorted oldest first by last-modified time; because fixDexFiles prepends each file in
        // turn, the newest file ends up at the front of the element array.
        Collections.sort(jarFiles, new FileSortComparator());//修复顺序
        fixDexFiles(jarFiles);
    }

    /**
     * 在现有项目Elements数组加载新dex
     */
    private void injectDexElements(ClassLoader classLoader, Object combinedDexElements)
            throws IllegalAccessException, NoSuchFieldException {
        // Replaces the host loader's element array outright. Both fields are private framework
        // fields reached through reflection, and a missing one surfaces as NoSuchFieldException.
        Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
        pathListField.setAccessible(true);
        Object dexPathList = pathListField.get(classLoader);

        Field dexElementsField = dexPathList.getClass().getDeclaredField("dexElements");
        dexElementsField.setAccessible(true);
        dexElementsField.set(dexPathList, combinedDexElements);
    }

    /**
     * 将两个数组合并成一个
     *
     * @return 合并后的Elements数组
     */
    private static Object combineArray(Object arrayLhs, Object arrayRhs) {
        // Builds a new array of the left array's component type holding all left elements followed
        // by all right ones. For example, lengths 2 and 3 give 5 slots: indices 0-1 come from the
        // left and 2-4 from the right at m - 2. Neither input is changed.
        Class<?> localClass = arrayLhs.getClass().getComponentType();
        int i = Array.getLength(arrayLhs);
        int j = Array.getLength(arrayRhs);
        int k = i + j;
        Object result = Array.newInstance(localClass, k);
        for (int m = 0; m < k; ++m) {
            if (m < i) {
                Array.set(result, m, Array.get(arrayLhs, m));
            } else {
                Array.set(result, m, Array.get(arrayRhs, m - i));
            }
        }
        return result;
    }

    /**
     * 拷贝文件
     */
    public static void copyFile(File source, File dest) throws IOException {
        // Deletes any existing destination so the copy replaces it, then transfers the whole
        // source in one channel call; both channels are closed in finally even when the copy
        // throws.
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            if (dest.exists()) {
                dest.delete();
            }
            dest.createNewFile();

            inChannel = new FileInputStream(source).getChannel();
            outChannel = new FileOutputStream(dest).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * 根据ClassLoader对象得到Elements数组对象
     */
    private Object getDexElementsByClassLoader(ClassLoader classLoader)
            throws IllegalAccessException, NoSuchFieldException {
        // Reads the same two private fields as injectDexElements, so the loader must be a
        // BaseDexClassLoader or a subclass of it.
        Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
        pathListField.setAccessible(true);
        Object pathListObj = pathListField.get(classLoader);

        Field dexElementsField = pathListObj.getClass().getDeclaredField("dexElements");
        dexElementsField.setAccessible(true);
        return dexElementsField.get(pathListObj);
    }

    /**
     * 按文件修改时间排序,便于修复
     */
    public class FileSortComparator implements Comparator<File> {
        /**
         * Orders files oldest first by turning the sign of the long time difference into -1, 0 or
         * 1 rather than casting it; e.g. 5000 against 2000 gives 3000 and returns 1.
         */
        @Override
        public int compare(File lhs, File rhs) {
            long diff = lhs.lastModified() - rhs.lastModified();
            if (diff > 0) {
                return 1;
            }
            if (diff == 0) {
                return 0;
            }
            return -1;
        }
    }

    /**
     * 修复DEX文件
     *
     * @param jarFiles DEX文件
     */
    private void fixDexFiles(List<File> jarFiles) throws IllegalAccessException, NoSuchFieldException {
        // The host array is read once, grown by each patch in the loop and written back once at
        // the end, so an exception part-way leaves the host loader unchanged.
        ClassLoader hostClassLoader = mContext.getClassLoader();
        Object hostDexElements = getDexElementsByClassLoader(hostClassLoader);//原Dex
        // Optimized-output directory shared by every patch loader, kept inside mDexDir.
        File odexFile = new File(mDexDir, "odex");
        if (!odexFile.exists()) {
            odexFile.mkdirs();
        }
        for (File jar : jarFiles) {
            // Each file gets its own loader with the host loader as parent; it is used only so the
            // framework builds that file's dex elements.
            ClassLoader dexClassLoader = new BaseDexClassLoader(
                    jar.getAbsolutePath(),
                    odexFile,
                    null,
                    hostClassLoader);
            // With files [a, b] sorted oldest first, the array becomes [a, host...] and then [b,
            // a, host...].
            Object jarDexElements = getDexElementsByClassLoader(dexClassLoader);
            //补丁dex放在前面，优先于原dex加载
            hostDexElements = combineArray(jarDexElements, hostDexElements);
        }
        //把合并的数组注入到原来的类中
        injectDexElements(hostClassLoader, hostDexElements);
    }
}
