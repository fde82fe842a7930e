/*
 * Creates a themed Dialog around a given content view and configures it through a nested Builder.
 * The static Builder factory makes the dialog and its Builder, which adds the view at full size
 * and installs a default back-key listener. The setters change the window's gravity, animation,
 * width and height, or replace the back-key behaviour, and Builde hands back the dialog. A static
 * field keeps the builder from the latest factory call, and every setter returns that field.
 */
package com.lanravex.mmsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanravex.mmsdk.utils.MMRes;

public class CustomDialog extends Dialog {
    /**
     * Set by each Builder(context, view) call and returned by the setters; it is shared across all
     * dialogs.
     */
    private static Builder mBuilder;


    private CustomDialog(Context context) {
        super(context);
    }

    private CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The dialog uses the MMDialogStyle theme, looked up by name through MMRes.
     */
    public static Builder Builder(Context context, View view) {
        CustomDialog mCustomDialog =new CustomDialog(context,MMRes.style("MMDialogStyle"));
        mBuilder = new Builder(mCustomDialog,view);
        return mBuilder;
    }

    public static class Builder {
        private CustomDialog mDialog;
        private Window mWindow;
        /**
         * Called after a back press is handled by whichever key listener is installed; null means
         * no callback.
         */
        private BackClickListener mBackClickListener;

        public Builder(final CustomDialog dialog,View view) {
            mDialog = dialog;
            mWindow = mDialog.getWindow();
            // The content is added with MATCH_PARENT in both directions, so it fills the dialog
            // window; the window's own size is set separately by the setMeasured methods.
            mDialog.addContentView(view,new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            mDialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // A back press dismisses the dialog and notifies the listener. Returning false
                    // leaves the key event to the dialog's default handling as well.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                        mDialog.dismiss();
                        if (mBackClickListener != null)
                            mBackClickListener.onBackClickListener();
                    }
                    return false;
                }
            });
        }

        public CustomDialog Builde() {
            return mDialog;
        }

        public Builder setRemoveOutBackground() {
            return mBuilder;
        }

        /**
         * 是否可点击外面关闭
         */
        public Builder setOnClickOutClose(boolean canceled) {
            mDialog.setCanceledOnTouchOutside(canceled);
            return mBuilder;
        }

        public Builder setAnima(@StyleRes int resid) {
            mWindow.setWindowAnimations(resid);
            return mBuilder;
        }

        /**
         * 显示到底部
         */
        public Builder setBottom() {
            mWindow.setGravity(Gravity.BOTTOM);
            return mBuilder;
        }

        /**
         *  根据view自动设置高度
         */
        public Builder setMeasuredHeight(View view) {
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural height,
            // which becomes the window height in pixels.
            view.measure(0,0);
            int height=view.getMeasuredHeight();
            attributes.height=height;
            mWindow.setAttributes(attributes);
            return mBuilder;
        }

        /**
         * 根据屏幕设置高度
         *
         * @return Builder
         */
        public Builder setMeasuredHeight(Context mContext) {
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            DisplayMetrics outMetrics = mContext.getResources().getDisplayMetrics();
            // The window becomes as tall as the display metrics report, e.g. 1920 pixels on a 1080
            // by 1920 screen.
            attributes.height = outMetrics.heightPixels;
            mWindow.setAttributes(attributes);
            return mBuilder;
        }

        /**
         * 根据屏幕设置宽度
         *
         * @return Builder
         */
        public Builder setMeasuredWidth(Context mContext) {
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            DisplayMetrics outMetrics = mContext.getResources().getDisplayMetrics();
            attributes.width = outMetrics.widthPixels;
            mWindow.setAttributes(attributes);
            return mBuilder;
        }

        public Builder setMeasuredWidth(View view) {
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            // Measured the same way as the view-based height setter, here taking the view's
            // natural width.
            view.measure(0,0);
            int width = view.getMeasuredWidth();
            attributes.width = width;
            mWindow.setAttributes(attributes);
            return mBuilder;
        }

        public Builder setOnClickBackAllOut(Activity mActivity) {
            final  Activity activity=mActivity;
            // A dialog holds one key listener, so this replaces the default one installed in the
            // constructor. On back it dismisses the dialog, finishes the activity if one was
            // given, then notifies the listener.
            mDialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                        mDialog.dismiss();
                        if (activity instanceof Activity) {
                            activity.finish();
                        }
                        if (mBackClickListener != null)
                            mBackClickListener.onBackClickListener();
                    }
                    return false;
                }
            });
            return mBuilder;
        }

        /**
         * 不可返回
         *
         * @return Builder
         */
        public Builder setOnClickBackNoOut() {
            // Replaces the default listener. Returning true consumes the back key, so the dialog
            // stays open. Down and up events both arrive with repeat count zero, so the
            // ACTION_DOWN check calls the listener once per press.
            mDialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                        if (mBackClickListener != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                            mBackClickListener.onBackClickListener();
                        return true;
                    }
                    return false;
                }
            });
            return mBuilder;
        }

        /**
         * Only stores the listener; whichever key listener is installed reads it at key time, so
         * the order of setter calls does not matter.
         */
        public Builder setOnBackClickListener(BackClickListener listener) {
            this.mBackClickListener = listener;
            return mBuilder;
        }

        public interface BackClickListener {
            public void onBackClickListener();
        }

    }
}
