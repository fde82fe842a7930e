/*
 * Wraps an Android Dialog themed with the MMDialogStyle resource and sets it up through a nested
 * Builder. The static Builder(context, view) factory creates the dialog and a Builder, which adds
 * the content view and installs a default back-key handler that dismisses and then notifies. The
 * factory keeps that builder in a static field, which the setters return for chaining. Callers
 * chain setters and finish with Builde() to get the dialog. Each back-key setter replaces the key
 * listener, so the last one called decides what back does.
 */
package com.lanravex.mmsdk.utils.permission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanravex.mmsdk.utils.MMRes;

/**
 * 对话框
 * <p>
 * 控制对话框属性，能控制动画、位置和尺寸
 */

public class CustomDialog extends Dialog {
    private CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private CustomDialog(Context context) {
        super(context);
    }

    public static Builder Builder(Context context, View contentView) {
        // The theme resource ID is looked up by name through MMRes.
        CustomDialog dialog = new CustomDialog(context, MMRes.style("MMDialogStyle"));
        Builder builder = new Builder(dialog, contentView);
        mBuilder = builder;
        return builder;
    }

    /**
     * Holds the builder from the latest Builder(...) factory call; every setter returns this
     * field, not this.
     */
    private static Builder mBuilder;

    public static class Builder {
        private CustomDialog mDialog;
        private Window mWindow;

        public interface BackClickListener {
            void onBackClickListener();
        }

        /**
         * Shared by all three back-key handlers, each of which reads it when the key arrives, so
         * it may be set before or after a handler is chosen.
         */
        private BackClickListener mBackClickListener;

        public Builder(CustomDialog dialog, View contentView) {
            mDialog = dialog;
            mWindow = dialog.getWindow();
            // Content fills the dialog in both directions; the window's own size is set separately
            // by the setMeasured methods.
            mDialog.addContentView(contentView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only events with a zero repeat count act, so held-key repeats are ignored;
                    // returning false leaves the event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                        mDialog.dismiss();

                        if (mBackClickListener != null)
                            mBackClickListener.onBackClickListener();
                    }
                    return false;
                }
            });
        }


        /**
         * 返回对话框
         */
        public CustomDialog Builde() {

            return mDialog;
        }

        public Builder setRemoveOutBackground() {


            return mBuilder;
        }

        /**
         * 点击外部退出
         */
        public Builder setOnClickOutClose(boolean isBack) {
            mDialog.setCanceledOnTouchOutside(isBack);
            return mBuilder;
        }

        /**
         * 设置动画
         */
        public Builder setAnima(@StyleRes int style) {
            mWindow.setWindowAnimations(style);
            return mBuilder;
        }

        /**
         * 设置位置底部
         */
        public Builder setBottom() {
            mWindow.setGravity(Gravity.BOTTOM);
            return mBuilder;
        }

        /**
         * 设置高度
         */
        public Builder setMeasuredHeight(View contentView) {
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            // measure(0, 0) passes UNSPECIFIED specs, so the view reports the height it wants with
            // no parent limit, and the window takes that pixel value.
            contentView.measure(0, 0);
            attributes.height = contentView.getMeasuredHeight();
            mWindow.setAttributes(attributes);
            return mBuilder;
        }

        /**
         * 设置高度
         */
        public Builder setMeasuredHeight(Context context) {
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            // Uses the full display height in pixels, for example 1920 on a 1080x1920 screen, so
            // the window is as tall as the screen.
            attributes.height = context.getResources().getDisplayMetrics().heightPixels;
            mWindow.setAttributes(attributes);
            return mBuilder;
        }

        public Builder setMeasuredWidth(Context context) {
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            attributes.width = context.getResources().getDisplayMetrics().widthPixels;
            mWindow.setAttributes(attributes);
            return mBuilder;
        }

        public Builder setMeasuredWidth(View contentView) {
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            // Same UNSPECIFIED measure as the height variant, applied to width.
            contentView.measure(0, 0);
            attributes.width = contentView.getMeasuredWidth();
            mWindow.setAttributes(attributes);
            return mBuilder;
        }

        /**
         * 点击返回键退出对话框并返回
         */
        public Builder setOnClickBackAllOut(final Activity activity) {
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                        mDialog.dismiss();

                        // instanceof is false here only for null, so a null activity skips
                        // finish() but the dialog is still dismissed and the listener still
                        // notified.
                        if (activity instanceof Activity)
                            activity.finish();

                        if (mBackClickListener != null)
                            mBackClickListener.onBackClickListener();
                    }
                    return false;
                }
            });
            return mBuilder;
        }

        /**
         * 返回键不关闭对话框，只通知监听器
         */
        public Builder setOnClickBackNoOut() {
            // Returning true consumes back, so the dialog stays open and only the listener hears
            // about it, once per press, on the key-down.
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                        if (mBackClickListener != null && event.getAction() == KeyEvent.ACTION_DOWN)
                            mBackClickListener.onBackClickListener();
                        return true;
                    }
                    return false;
                }
            });
            return mBuilder;
        }

        /**
         * 返回键监听器
         */
        public Builder setOnBackClickListener(BackClickListener listener) {
            mBackClickListener = listener;
            return mBuilder;
        }
    }
}
