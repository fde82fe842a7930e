/*
 * Base for dialogs with a custom layout, wrapping a CustomDialog that the constructor builds in a
 * fixed order. It inflates getLayoutId, calls initView, creates the builder, calls initDialog,
 * then keeps the built dialog. The IDialog methods forward to that dialog. When it was never
 * built, they do nothing, and isShow reports false.
 */
package com.lanravex.mmsdk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 自定义布局对话框 基础类
 */

public abstract class BaseDialog implements IDialog {
    private CustomDialog.Builder mBuilder;
    private View mView;
    private CustomDialog mDialog;

    private BaseDialog() {
    }

    /**
     * The abstract hooks run inside this super constructor, before the subclass's own field
     * initializers, so they must not rely on subclass fields being set yet. A null context leaves
     * every field null.
     */
    protected BaseDialog(Context context) {
        if (context == null) {
            return;
        }
        mView = View.inflate(context, getLayoutId(), null);
        initView(mView, context);
        mBuilder = CustomDialog.Builder(context, mView);
        initDialog(mBuilder, context);
        mDialog = mBuilder.Builde();
    }

    /**
     * The cast is unchecked: T comes from the caller's target type, so a mismatch fails as a
     * ClassCastException at the caller.
     */
    protected <T extends View> T findViewById(int id) {
        return (T) mView.findViewById(id);
    }

    @Override
    public void show() {
        if (mDialog != null)
            mDialog.show();
    }

    /**
     * 关闭对话框
     */
    @Override
    public void dismiss() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    @Override
    public boolean isShow() {
        if (mDialog != null)
            return mDialog.isShowing();
        return false;
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        if (mDialog != null)
            mDialog.setOnShowListener(listener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mDialog != null)
            mDialog.setOnDismissListener(listener);
    }

    protected abstract void initView(View view, Context context);

    protected abstract int getLayoutId();

    protected abstract void initDialog(CustomDialog.Builder builder, Context context);

}
