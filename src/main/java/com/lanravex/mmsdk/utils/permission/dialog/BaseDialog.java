/*
 * Template for the SDK's dialogs: the constructor inflates the layout the subclass names, lets the
 * subclass bind its views, wraps the view in a CustomDialog through its Builder, lets the subclass
 * adjust the builder, then keeps the built dialog. With a null context none of this runs, so show,
 * dismiss, isShow and the listener setters do nothing.
 */
package com.lanravex.mmsdk.utils.permission.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框基类
 */

public abstract class BaseDialog implements IDialog {
    private CustomDialog mDialog;
    private CustomDialog.Builder mBuilder;
    private View mView;

    private BaseDialog() {
    }

    /**
     * The abstract hooks run from inside this constructor, before the subclass's own field
     * initializers; a subclass field set in initView must have no initializer, or that initializer
     * would overwrite it once super() returns.
     */
    protected BaseDialog(Context context) {
        if (context != null) {
            mView = View.inflate(context, getLayoutId(), null);
            initView(mView,context);
            mBuilder = CustomDialog.Builder(context, mView);
            initDialog(mBuilder, context);
            mDialog = mBuilder.Builde();
        }
    }


    protected abstract void initDialog(CustomDialog.Builder builder, Context context);

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Context context);

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) mView.findViewById(id);
    }


    @Override
    public void show() {
        if (mDialog != null)
            mDialog.show();
    }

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
    public void setOnShowListener(DialogInterface.OnShowListener showListener) {
        if (mDialog != null)
            mDialog.setOnShowListener(showListener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (mDialog != null)
            mDialog.setOnDismissListener(onDismissListener);
    }

}
