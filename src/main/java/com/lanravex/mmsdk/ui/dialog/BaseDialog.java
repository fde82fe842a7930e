package com.lanravex.mmsdk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 自定义布局对话框 基础类
 */

public abstract class BaseDialog implements com.lanravex.mmsdk.ui.dialog.IDialog {
    /**
     * Filled only when a context is given; with a null context every field stays null and all
     * calls below do nothing.
     */
    private CustomDialog.Builder mBuilder;
    private View mView;
    private CustomDialog mBuilde;

    private BaseDialog() {
    }

    protected BaseDialog(Context context) {
        if (context == null) {
            return;
        }
        // Order matters: the view must exist before initView, and initDialog runs on the builder
        // before the dialog is taken out.
        mView = View.inflate(context, getLayoutId(), null);
        initView(mView, context);
        mBuilder = CustomDialog.Builder(context, mView);
        initDialog(mBuilder, context);
        mBuilde = mBuilder.Builde();
    }

    /**
     * Unchecked cast; the caller's target type must match the view behind the id.
     */
    protected <T extends View> T findViewById(int id) {
        return (T) mView.findViewById(id);
    }

    @Override
    public void show() {
        if (mBuilde != null)
            mBuilde.show();
    }

    /**
     * 关闭对话框
     */
    @Override
    public void dismiss() {
        if (mBuilde != null)
            mBuilde.dismiss();
    }

    @Override
    public boolean isShow() {
        if (mBuilde != null)
            return mBuilde.isShowing();
        return false;
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        if (mBuilde != null)
            mBuilde.setOnShowListener(listener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mBuilde != null)
            mBuilde.setOnDismissListener(listener);
    }

    protected abstract void initView(View view, Context context);

    protected abstract int getLayoutId();

    protected abstract void initDialog(CustomDialog.Builder builder, Context context);

}
