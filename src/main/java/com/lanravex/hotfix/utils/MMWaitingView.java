/*
 * Shows a single modal loading dialog with a text label and a spinning image, built from resources
 * that MMRes finds by name. The dialog is held in a static field: showprogress dismisses any
 * dialog already held before building a new one, and dismissprogress closes and clears it.
 * MMRes.setContext has to run first so the style, layout and view ids resolve.
 */
package com.lanravex.hotfix.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 等待UI
 */

public class MMWaitingView extends Dialog {
    /**
     * At most one dialog at a time; null before the first showprogress and after dismissprogress.
     */
    private static MMWaitingView mLoadingProgress;

   public MMWaitingView(@NonNull Context context) {
        super(context);
    }

    public MMWaitingView(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static void showprogress(Context context, String info) {
        if (mLoadingProgress != null) {
            try {
                mLoadingProgress.dismiss();
            } catch (Exception e) {
            }
            mLoadingProgress = null;

        }

        // Needs a style named MMDialogStyle, plus layout mm_wait_progress with views ll_super,
        // loading_tv and im_wait, in the host package.
        mLoadingProgress = new MMWaitingView(context, MMRes.style("MMDialogStyle"));


        Window dialogwindow = mLoadingProgress.getWindow();
        // A dim amount of zero leaves the content behind the dialog at full brightness.
        dialogwindow.setDimAmount(0.0f);

        mLoadingProgress.setCanceledOnTouchOutside(false);
        View rootView = View.inflate(context,MMRes.layout("mm_wait_progress"), null);
        View allLayout = rootView.findViewById(MMRes.id("ll_super"));
        SmartScaleUtils.WH(allLayout);
        TextView tv_loading = (TextView) rootView.findViewById(MMRes.id("loading_tv"));
        SmartScaleUtils.margin(tv_loading);
        SmartScaleUtils.size(tv_loading);
        tv_loading.setText(info);

        ImageView loading_image = (ImageView) rootView.findViewById(MMRes.id("im_wait"));
        SmartScaleUtils.WH(loading_image);
        SmartScaleUtils.margin(loading_image);


        // One full turn about the image's centre every 700 ms at constant speed. 999999999 repeats
        // at 700 ms each last about 22 years, so it keeps spinning while the dialog is shown.
        Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(700);
        rotateAnimation.setRepeatCount(999999999);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        loading_image.startAnimation(rotateAnimation);

        mLoadingProgress.setContentView(rootView);
        // Neither the back key nor an outside touch closes it, so dismissprogress or a later
        // showprogress is what closes it.
        mLoadingProgress.setCancelable(false);
        // Errors from show are swallowed; the field stays set, so the next call still dismisses
        // and clears it.
        try {
            mLoadingProgress.show();
        } catch (Exception e) {
        }
    }

    public static void dismissprogress() {
        if (mLoadingProgress != null) {
            try {
                mLoadingProgress.dismiss();
            } catch (Exception e) {
            }
            mLoadingProgress = null;

        }
    }
}
