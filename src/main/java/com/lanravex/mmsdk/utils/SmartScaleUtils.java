/*
 * Scales view sizes, margins, padding and text size against a 720 by 1280 design layout, or 1280
 * by 720 in landscape. init reads the screen size from DeviceInfo once and keeps the smaller of
 * the width and height ratios in the shared static multiple. The scaling methods multiply by
 * multiple, and all but size truncate the result to int. init must run before any scaling call:
 * until then multiple is 0 and every scaled value becomes 0. The dp, sp and px helpers stand apart
 * and convert through the context's display metrics.
 */
package com.lanravex.mmsdk.utils;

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
 * 根据屏幕像素比自动进行界面拉伸.
 */
public class SmartScaleUtils {
    /**
     * 横向缩放率.
     */
    static float scaleWidth;

    /**
     * 竖直缩放率.
     */
    static float scaleHeight;

    /**
     * 宽高固定比例的情况下，取较小的缩放比.
     */
    static float multiple;

    /**
     * 返回当前缩放比例.
     */
    public static float getMultiple() {
        // Returns 0 until init has run.
        return multiple;
    }

    /**
     * 初始化取屏幕比例.
     */
    public static void init() {
        // multiple is 0 only before the first run, so later calls keep the first result even if
        // the screen size or orientation changes.
        if (multiple == 0) {
            int width = DeviceInfo.getI().getScreenWidth();
            int height = DeviceInfo.getI().getScreenHeight();
            // A square screen, where height equals width, takes the landscape branch.
            if (height > width) { // height>width为竖屏
                scaleWidth = (float) (width / 720.0);
                scaleHeight = (float) (height / 1280.0);
            } else {
                scaleWidth = (float) (width / 1280.0);
                scaleHeight = (float) (height / 720.0);
            }
            // The smaller ratio is kept so content fits both ways. For example, a 1080 by 2340
            // portrait screen gives scaleWidth 1.5 and scaleHeight about 1.83, so multiple is 1.5.
            // A 2400 by 1080 landscape screen gives 1.875 and 1.5, so multiple is again 1.5.
            if (scaleWidth > scaleHeight) {
                multiple = scaleHeight;
            } else {
                multiple = scaleWidth;
            }
        }
    }

    /**
     * 按缩放比拉伸view的宽高.
     *
     * @param view   待伸展的view
     * @param Width  改变宽
     * @param Height 改变高
     */
    public static void WH(View view, boolean Width, boolean Height) {
        // The existing width and height are multiplied, so calling this twice on one view scales
        // it twice. Negative constants such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) are left
        // as they are.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Each dimension is scaled only when its flag is set, and the int cast truncates, so a
        // width of 45 with multiple 1.5 becomes 67, not 68.
        if (Width && layoutParams.width >= 0) {
            layoutParams.width = (int) (layoutParams.width * multiple);
        }
        if (Height && layoutParams.height >= 0) {
            layoutParams.height = (int) (layoutParams.height * multiple);
        }
        // Setting the params back makes the view request a new layout with the changed size.
        view.setLayoutParams(layoutParams);
    }

    /**
     * 改变view的宽高.
     *
     * @param view   待伸展的view
     * @param width  宽
     * @param height 高
     */
    public static void WH(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Unlike WH(View, boolean, boolean), the given design values replace the current size
        // instead of multiplying it, so repeated calls give the same result.
        layoutParams.width = (int) (width * multiple);
        layoutParams.height = (int) (height * multiple);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 按缩放比拉伸view的宽高.
     */
    public static void WH(View view) {
        WH(view, true, true);
    }

    /**
     * 按缩放比拉伸view的margin.
     */
    public static void margin(View view) {
        margin(view, true, true, true, true);
    }

    /**
     * 直接指定margin的值.
     * 会根据View的父View适配对应MarginLayoutParams
     * parent为线性则为LinearLayout.LayoutParams
     * parent为帧式则为FrameLayout.LayoutParams
     * parent为相对则为RelativeLayout.LayoutParams
     * @param view   The view
     * @param left   左边距
     * @param right  右边距
     * @param top    上边距
     * @param bottom 底边距
     */
    public static void margin(View view, int left, int right, int top, int bottom) {
        // The params are cast to the type that matches the parent layout. When the parent is none
        // of these three layouts, or the view has no parent yet, nothing changes. The values are
        // design pixels that replace the current margins.
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Each margin is scaled and truncated, so a left value of 15 with multiple 1.5 gives
            // 22.
            lp.leftMargin = (int) (left * multiple);
            lp.rightMargin = (int) (right * multiple);
            lp.topMargin = (int) (top * multiple);
            lp.bottomMargin = (int) (bottom * multiple);
            view.setLayoutParams(lp);
        } else if (viewParent instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = (int) (left * multiple);
            lp.rightMargin = (int) (right * multiple);
            lp.topMargin = (int) (top * multiple);
            lp.bottomMargin = (int) (bottom * multiple);
            view.setLayoutParams(lp);
        } else if (viewParent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = (int) (left * multiple);
            lp.rightMargin = (int) (right * multiple);
            lp.topMargin = (int) (top * multiple);
            lp.bottomMargin = (int) (bottom * multiple);
            view.setLayoutParams(lp);
        }
    }

    /**
     * 按缩放比拉伸view的margin.
     * 会根据View的父View适配对应MarginLayoutParams
     * parent为线性则为LinearLayout.LayoutParams
     * parent为帧式则为FrameLayout.LayoutParams
     * parent为相对则为RelativeLayout.LayoutParams
     *
     * @param view   待伸展的view
     * @param left   左边距
     * @param right  右边距
     * @param top    上边距
     * @param bottom 底边距
     */
    public static void margin(View view, boolean left, boolean right, boolean top, boolean bottom) {
        // Margins are multiplied in place, so calls compound: running margin(view) twice with
        // multiple 1.5 turns a margin of 10 into 15 and then 22. A view whose parent is not one of
        // the three layouts is left unchanged.
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (left) {
                lp.leftMargin = (int) (lp.leftMargin * multiple);
            }
            if (right) {
                lp.rightMargin = (int) (lp.rightMargin * multiple);
            }
            if (top) {
                lp.topMargin = (int) (lp.topMargin * multiple);
            }
            if (bottom) {
                lp.bottomMargin = (int) (lp.bottomMargin * multiple);
            }
            view.setLayoutParams(lp);
        } else if (viewParent instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (left) {
                lp.leftMargin = (int) (lp.leftMargin * multiple);
            }
            if (right) {
                lp.rightMargin = (int) (lp.rightMargin * multiple);
            }
            if (top) {
                lp.topMargin = (int) (lp.topMargin * multiple);
            }
            if (bottom) {
                lp.bottomMargin = (int) (lp.bottomMargin * multiple);
            }
            view.setLayoutParams(lp);
        } else if (viewParent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (left) {
                lp.leftMargin = (int) (lp.leftMargin * multiple);
            }
            if (right) {
                lp.rightMargin = (int) (lp.rightMargin * multiple);
            }
            if (top) {
                lp.topMargin = (int) (lp.topMargin * multiple);
            }
            if (bottom) {
                lp.bottomMargin = (int) (lp.bottomMargin * multiple);
            }
            view.setLayoutParams(lp);
        }

    }

    /**
     * 按缩放比拉伸view的padding.
     */
    public static void padding(View view) {
        padding(view, true, true, true, true);
    }

    /**
     * 按缩放比拉伸view的padding.
     *
     * @param view   待伸展的view
     * @param left   左边距
     * @param right  右边距
     * @param top    上边距
     * @param bottom 底边距
     */
    public static void padding(View view, boolean left, boolean right, boolean top, boolean bottom) {
        // All four paddings are read first because View.setPadding sets all four at once. Sides
        // whose flag is off are passed back unchanged.
        int l = view.getPaddingLeft();
        int r = view.getPaddingRight();
        int t = view.getPaddingTop();
        int b = view.getPaddingBottom();
        if (left) {
            l = (int) (l * multiple);
        }
        if (right) {
            r = (int) (r * multiple);
        }
        if (top) {
            t = (int) (t * multiple);
        }
        if (bottom) {
            b = (int) (b * multiple);
        }
        view.setPadding(l, t, r, b);
    }

    /**
     * 设置padding.
     */
    public static void setPadding(View view, int left, int right, int top, int bottom) {
        // The parameters arrive in left, right, top, bottom order and are reordered here into the
        // left, top, right, bottom order View.setPadding expects. Each value is a design value,
        // scaled and truncated.
        view.setPadding((int) (left * multiple), (int) (top * multiple), (int) (right * multiple), (int) (bottom * multiple));
    }

    /**
     * 根据设备等比例规则拉伸Size.
     *
     * @param view 待伸展的view
     */
    public static void size(View view) {
        // Views other than TextView are ignored. getTextSize is already in pixels, so the new size
        // is set in px to scale it by exactly multiple. Calls compound: with multiple 1.5, 30px
        // becomes 45px and then 67.5px.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            float textSize = textView.getTextSize();

            if (DeviceInfo.getI().getScreenHeight() > DeviceInfo.getI().getScreenWidth()) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * multiple);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * multiple);
            }

        }
    }

    /**
     * dp转化px大小.
     */
    public static int dp2px(Context context, float dpVal) {
        // applyDimension multiplies by the display density and the cast truncates, so 10.5dp at
        // density 3.0 gives 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * sp转化为px大小.
     */
    public static int sp2px(Context context, float spVal) {
        // The scaled density also follows the user's font scale setting, and the result is
        // truncated as in dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, context.getResources().getDisplayMetrics());
    }

    /**
     * px转为dp.
     */
    public static float px2dp(Context context, float value) {
        // No rounding is done, so 100px at density 3.0 gives about 33.33dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return value / scale;
    }

    /**
     * px转为sp.
     */
    public static float px2sp(Context context, float value) {
        // Dividing by scaledDensity also removes the user's font scale.
        return value / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Ratio of the screen width to the design width, set by init; 0 before init runs.
     */
    public static float getScaleWidth() {
        return scaleWidth;
    }

    public static float getScaleHeight() {
        return scaleHeight;
    }
}
