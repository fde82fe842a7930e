/*
 * Keeps a single static FloatView and lets SDK code create, wire, show and hide it. intview must
 * run first: every other call here does nothing while no view exists. The view is added to the
 * activity's content frame, on the left edge and centred vertically, at its wrapped size.
 */
package com.lanravex.mmsdk.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanravex.mmsdk.utils.ThreadUtil;

/**
 * 悬浮球管理: one FloatView over the game activity's content, made once for each activity and
 * hidden until showFloat.
 */
public class FloatManager {

    private static FloatView mFloatView;

    public static void intview(Activity activity) {
        // For the same activity, the attached view is kept, so repeated calls do not stack views.
        // A different activity gets a new view, and the old one stays in its own activity's
        // layout.
        if (mFloatView != null && mFloatView.getContext() == activity) {
            return;
        }
        mFloatView = new FloatView(activity);
        mFloatView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mFloatView, params);
    }

    /**
     * @param tag not used: its only caller passes null
     */
    public static void setFloatViewCallBack(Object tag, FloatView.UserCallBack userCallBack,
                                            FloatView.ServiceCallBack serviceCallBack) {
        if (mFloatView != null) {
            mFloatView.setCallBack(userCallBack, serviceCallBack);
        }
    }

    public static void showFloat() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public static void hideFloat() {
        if (mFloatView != null) {
            // The hide goes through ThreadUtil.executeOnMain. showFloat, by contrast, changes
            // visibility directly on the calling thread.
            ThreadUtil.executeOnMain(new Runnable() {
                @Override
                public void run() {
                    mFloatView.showMenu(false);
                    mFloatView.setVisibility(View.GONE);
                }
            });
        }
    }
}
