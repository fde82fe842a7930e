/*
 * Shows and hides one app-wide waiting dialog with a spinning image and an optional message. A
 * static field holds the current dialog. showprogress dismisses any earlier dialog before building
 * and showing a new one. dismissprogress closes it on the game activity's UI thread and clears the
 * field. Touches and the back key cannot cancel the dialog, so dismissprogress is how the code
 * closes it.
 */
package com.lanravex.mmsdk.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.utils.AppUtils;
import com.lanravex.mmsdk.utils.MMLog;
import com.lanravex.mmsdk.utils.MMRes;
import com.lanravex.mmsdk.utils.SmartScaleUtils;

public class MMWaitingView extends Dialog {
    /**
     * Shared by both static methods; null means no waiting dialog is tracked.
     */
    private static MMWaitingView mLoadingProgress;

    public MMWaitingView(@NonNull Context context) {
        super(context);
    }

    public MMWaitingView(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Uses the game activity and an empty message, so it always takes the compact layout branch
     * with no text.
     */
    public  static void showprogress() {
        showprogress(MMContext.getGameActivity(),"");
    }

    public static void showprogress(Context context,String mess) {
        // When AppUtils.isFastDoubleClick reports true, the call returns before touching the
        // current dialog, so any dialog already shown stays up.
        if (AppUtils.isFastDoubleClick()){
            return;
        }
        // Errors from dismissing the old dialog are swallowed, so they do not stop a new one being
        // shown.
        if(mLoadingProgress!=null){
            try {
                mLoadingProgress.dismiss();
            }catch (Exception e){}
            mLoadingProgress=null;
        }
        mLoadingProgress = new MMWaitingView(context, MMRes.style("MMDialogStyle"));
        mLoadingProgress.getWindow().setDimAmount(0f); //设置背景透明度0.0-1.0 数字越小越淡
        mLoadingProgress.setCanceledOnTouchOutside(false);//点击屏幕外时不取消dialog
        View view= View.inflate(context, MMRes.layout("mm_wait_progress"),null);
        View mView=view.findViewById(MMRes.id("ll_super"));
        SmartScaleUtils.WH(mView);
        TextView mTextView=view.findViewById(MMRes.id("loading_tv"));
        ImageView mWaitImageView=view.findViewById(MMRes.id("im_wait"));
        SmartScaleUtils.WH(mWaitImageView);
        SmartScaleUtils.margin(mWaitImageView);
        // With a message, the text is scaled and made visible. With an empty or null message, the
        // container is resized with fixed 100, 100 arguments, the image with 80, 80, and its
        // margins are reset, giving a smaller box around the spinner alone.
        if(!TextUtils.isEmpty(mess)){
            SmartScaleUtils.margin(mTextView);
            SmartScaleUtils.size(mTextView);
            mTextView.setText(mess);
            mTextView.setVisibility(View.VISIBLE);
        }else {
            SmartScaleUtils.WH(mView,100,100);
            SmartScaleUtils.margin(mWaitImageView,0,0,10,0);
            SmartScaleUtils.WH(mWaitImageView,80,80);
        }
        // Pivots of 0.5 relative to the image itself rotate it around its center. It makes one
        // full turn every 700 ms at constant speed because of the linear interpolator.
        Animation    animation    = new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        animation.setFillAfter(true);//保持在最后一帧动画效果
        animation.setDuration(700);
        animation.setRepeatCount(999999999);
        animation.setInterpolator(new LinearInterpolator());
        mWaitImageView.startAnimation(animation);
        try {
            mLoadingProgress.setContentView(view);
            if(mLoadingProgress!=null) {
                // Not cancelable and not cancelled by outside touches, so the back key and outside
                // taps are ignored until dismissprogress runs.
                mLoadingProgress.setCancelable(false);
                mLoadingProgress.show();
            }

        }catch (Exception e){
            MMLog.isExceptionInfo(e);
        }
    }
    public static void dismissprogress(){
        if(MMContext.getGameActivity()==null||mLoadingProgress==null){
            return;
        }
        // Dismissal is posted to the UI thread, so callers may be on any thread. The field is read
        // when the runnable runs, not when it is posted.
        MMContext.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mLoadingProgress.dismiss();
                }catch (Exception e){
                    MMLog.isExceptionInfo(e);
                }
                mLoadingProgress=null;
            }
        });
    }
}
