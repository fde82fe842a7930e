/*
 * Resolves resource ids by name at runtime through Resources.getIdentifier, in the package of the
 * Context stored by setContext. The methods differ only in the resource type they ask for.
 * getIdentifier returns 0 when no such resource exists, and any lookup made before setContext
 * throws NullPointerException.
 */
package com.lanravex.mmsdk.utils;

import android.content.Context;

public class MMRes {

    /**
     * Static and shared by every lookup; the Context is held as given.
     */
    private static Context s_context;

    public static void setContext(Context context) {
        s_context = context;
    }

    /**
     * 通过id获取资源
     */
    public static int id(String idStr) {
        // Example: id("btn_ok") returns the value of R.id.btn_ok in the app package, or 0 if no
        // view id has that name.
        int id = s_context.getResources().getIdentifier(idStr, "id",
                s_context.getPackageName());
        return id;
    }

    /**
     * 通过anim id获取资源
     */
    public static int anim(String idStr) {
        int id = s_context.getResources().getIdentifier(idStr, "anim",
                s_context.getPackageName());
        return id;
    }

    /**
     * 通过layout id获取资源
     */
    public static int layout(String idStr) {
        int id = s_context.getResources().getIdentifier(idStr, "layout",
                s_context.getPackageName());
        return id;
    }

    /**
     * 通过drawable id获取资源
     */
    public static int drawable(String idStr) {
        int id = s_context.getResources().getIdentifier(idStr, "drawable",
                s_context.getPackageName());
        return id;
    }

    /**
     * 通过string id获取资源
     */
    public static int string(String idStr) {
        int id = s_context.getResources().getIdentifier(idStr, "string",
                s_context.getPackageName());
        return id;
    }

    /**
     * 通过raw id获取资源
     */
    public static int raw(String idStr) {
        int id = s_context.getResources().getIdentifier(idStr, "raw",
                s_context.getPackageName());
        return id;
    }

    /**
     * 通过style id获取资源
     */
    public static int style(String idStr) {
        int id = s_context.getResources().getIdentifier(idStr, "style",
                s_context.getPackageName());
        return id;
    }

    /**
     * 通过color id获取资源
     */
    public static int color(String idStr) {
        int id = s_context.getResources().getIdentifier(idStr, "color",
                s_context.getPackageName());
        return id;
    }
}
