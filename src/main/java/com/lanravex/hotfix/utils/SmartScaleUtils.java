/*
 * Scales view sizes, margins, padding and text sizes that were laid out for a 720×1280 reference
 * screen by one shared factor, multiple, and converts between dp, sp and px. init must run first:
 * it reads the screen size from DeviceInfo, stores the per-axis ratios and picks the smaller as
 * multiple; until then multiple is 0 and every scaled value becomes 0. The boolean overloads
 * multiply the values a view already has, so calling them twice on the same view compounds the
 * factor, while the int overloads overwrite with design values times multiple.
 */
package com.lanravex.hotfix.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * description: 屏幕适配工具类,所有密度单位均为px
 */
public class SmartScaleUtils {

    static float scaleWidth;
    static float scaleHeight;
    /**
     * The smaller of scaleWidth and scaleHeight, so scaled content fits both axes; 0 also marks
     * that init has not run yet.
     */
    static float multiple;

    public static float getMultiple() {
        return multiple;
    }

    public static void init() {
        // Runs only while multiple is 0, so later calls keep the first factor even if DeviceInfo
        // later reports other sizes.
        if (multiple == 0) {
            int screenWidth = DeviceInfo.getI().getScreenWidth();
            int screenHeight = DeviceInfo.getI().getScreenHeight();
            if (screenHeight > screenWidth) {
                scaleWidth = (float) (screenWidth / 720.0);
                scaleHeight = (float) (screenHeight / 1280.0);
            } else {
                scaleWidth = (float) (screenWidth / 1280.0);
                scaleHeight = (float) (screenHeight / 720.0);
            }
            // Example: a 1080×2340 portrait screen gives scaleWidth 1.5 and scaleHeight about
            // 1.83, so multiple is 1.5.
            if (scaleWidth > scaleHeight) {
                multiple = scaleHeight;
            } else {
                multiple = scaleWidth;
            }
        }
    }

    /**
     * Multiplies the current layout width and/or height and truncates; negative values such as
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) are left alone. Example: width 100 with multiple
     * 1.333 becomes 133.
     */
    public static void WH(View view, boolean width, boolean height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (width && lp.width >= 0)
            lp.width = (int) (lp.width * multiple);
        if (height && lp.height >= 0)
            lp.height = (int) (lp.height * multiple);
        view.setLayoutParams(lp);
    }

    /**
     * Overwrites both dimensions with the given design values times multiple, ignoring what the
     * layout params held.
     */
    public static void WH(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = (int) (width * multiple);
        lp.height = (int) (height * multiple);
        view.setLayoutParams(lp);
    }

    public static void WH(View view) {
        WH(view, true, true);
    }

    public static void margin(View view) {
        margin(view, true, true, true, true);
    }

    /**
     * Takes effect only when the parent is a LinearLayout, FrameLayout or RelativeLayout; any
     * other parent, or no parent yet, leaves the view unchanged. Each cast expects the params to
     * match that parent's type.
     */
    public static void margin(View view, int left, int right, int top, int bottom) {
        ViewParent p = view.getParent();
        if (p instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = (int) (left * multiple);
            lp.rightMargin = (int) (right * multiple);
            lp.topMargin = (int) (top * multiple);
            lp.bottomMargin = (int) (bottom * multiple);
            view.setLayoutParams(lp);
        } else if (p instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = (int) (left * multiple);
            lp.rightMargin = (int) (right * multiple);
            lp.topMargin = (int) (top * multiple);
            lp.bottomMargin = (int) (bottom * multiple);
            view.setLayoutParams(lp);
        } else if (p instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = (int) (left * multiple);
            lp.rightMargin = (int) (right * multiple);
            lp.topMargin = (int) (top * multiple);
            lp.bottomMargin = (int) (bottom * multiple);

            view.setLayoutParams(lp);
        }
    }

    /**
     * Same parent rule as the int overload, but multiplies the margins already present, only on
     * the flagged sides.
     */
    public static void margin(View view, boolean left, boolean right, boolean top, boolean bottom) {
        ViewParent p = view.getParent();
        if (p instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (left)
                lp.leftMargin = (int) (lp.leftMargin * multiple);
            if (right)
                lp.rightMargin = (int) (lp.rightMargin * multiple);
            if (top)
                lp.topMargin = (int) (lp.topMargin * multiple);
            if (bottom)
                lp.bottomMargin = (int) (lp.bottomMargin * multiple);

            view.setLayoutParams(lp);
        } else if (p instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (left)
                lp.leftMargin = (int) (lp.leftMargin * multiple);
            if (right)
                lp.rightMargin = (int) (lp.rightMargin * multiple);
            if (top)
                lp.topMargin = (int) (lp.topMargin * multiple);
            if (bottom)
                lp.bottomMargin = (int) (lp.bottomMargin * multiple);
            view.setLayoutParams(lp);
        } else if (p instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (left)
                lp.leftMargin = (int) (lp.leftMargin * multiple);
            if (right)
                lp.rightMargin = (int) (lp.rightMargin * multiple);
            if (top)
                lp.topMargin = (int) (lp.topMargin * multiple);
            if (bottom)
                lp.bottomMargin = (int) (lp.bottomMargin * multiple);

            view.setLayoutParams(lp);
        }
    }

    public static void padding(View view) {
        padding(view, true, true, true, true);
    }

    /**
     * All four paddings are read and written back, so unflagged sides keep their current values.
     */
    public static void padding(View view, boolean left, boolean right, boolean top, boolean bottom) {
        int pl = view.getPaddingLeft();
        int pr = view.getPaddingRight();
        int pt = view.getPaddingTop();
        int pb = view.getPaddingBottom();

        if (left)
            pl = (int) (pl * multiple);
        if (right)
            pr = (int) (pr * multiple);
        if (top)
            pt = (int) (pt * multiple);
        if (bottom)
            pb = (int) (pb * multiple);
        view.setPadding(pl, pt, pr, pb);
    }

    /**
     * Argument order is left, right, top, bottom, unlike View.setPadding's left, top, right,
     * bottom; the call below reorders them.
     */
    public static void setPadding(View view, int left, int right, int top, int bottom) {
        view.setPadding((int) (left * multiple), (int) (top * multiple), (int) (right * multiple), (int) (bottom * multiple));
    }

    /**
     * getTextSize returns px, and the result is set back in px so no density conversion is applied
     * a second time; views that are not TextViews are ignored.
     */
    public static void size(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            float tvs = tv.getTextSize();

            if (DeviceInfo.getI().getScreenHeight() > DeviceInfo.getI().getScreenWidth())
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvs * multiple);
            else
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvs * multiple);
        }
    }

    /**
     * Converts through the display metrics and truncates, so 10 dp at density 2.75 gives 27, not
     * 28.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Inverse of dp2px without rounding, e.g. 27 px at density 2.75 is about 9.82 dp.
     */
    public static float px2dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return px / scale;
    }

    /**
     * Divides by scaledDensity, which includes the user's font scale, so it mirrors sp2px.
     */
    public static float px2sp(Context context, float px) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return px / fontScale;
    }

    public static float getScaleWidth() {
        return scaleWidth;
    }

    public static float getScaleHeight() {
        return scaleHeight;
    }
}
