/*
 * Builds a hint dialog with an optional title, a message and one to three buttons in a fluent
 * style. builder creates it, setMessage fills the texts, addButton fills the next free button
 * slot, and the base class's show displays it. Tapping outside does not close it, and the no-exit
 * back listener consumes the back key. Each button dismisses the dialog before calling the
 * listener given for it.
 */
package com.lanravex.mmsdk.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanravex.mmsdk.utils.MMRes;
import com.lanravex.mmsdk.utils.SmartScaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示框 按钮 1-3个
 */

public class CommonHintDialog extends BaseDialog {
    private TextView mTv_title;
    private TextView mTv_hint;
    private List<TextView> mButtons;
    /**
     * Next free slot in mButtons; it reaches 3 once every button is used.
     */
    private int index = 0;

    public CommonHintDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return MMRes.layout("mm_common_dialog");
    }

    @Override
    protected void initDialog(CustomDialog.Builder builder, Context context) {
        builder.setOnClickOutClose(false);
        builder.setOnClickBackNoOut();
    }

    @Override
    protected void initView(View view, Context context) {
        // initView runs from the BaseDialog constructor before this class's field initializers, so
        // mButtons must be created here. It has no initializer, so the list survives, while index
        // is set to 0 afterwards.
        if (mButtons == null) {
            mButtons = new ArrayList<>();
        }
        View mView=findViewById(MMRes.id("ll_super"));
        SmartScaleUtils.padding(mView);
        mTv_hint = findViewById(MMRes.id("tv_hint"));
        mTv_title = findViewById(MMRes.id("tv_title"));
        SmartScaleUtils.WH(mTv_hint,true,false);
        SmartScaleUtils.margin(mTv_hint);
        SmartScaleUtils.size(mTv_hint);
        SmartScaleUtils.WH(mTv_title,true,false);
        SmartScaleUtils.margin(mTv_title);
        SmartScaleUtils.size(mTv_title);
        // Slots fill in reverse layout order: the first addButton call uses bt_3, the second bt_2,
        // the third bt_1.
        mButtons.add((TextView) findViewById(MMRes.id("bt_3")));
        mButtons.add((TextView) findViewById(MMRes.id("bt_2")));
        mButtons.add((TextView) findViewById(MMRes.id("bt_1")));
        SmartScaleUtils.WH(mButtons.get(0),false,true);
        SmartScaleUtils.margin(mButtons.get(0));
        SmartScaleUtils.padding(mButtons.get(0));
        SmartScaleUtils.size(mButtons.get(0));
        SmartScaleUtils.WH(mButtons.get(1),false,true);
        SmartScaleUtils.margin(mButtons.get(1));
        SmartScaleUtils.padding(mButtons.get(1));
        SmartScaleUtils.size(mButtons.get(1));
        SmartScaleUtils.WH(mButtons.get(2),false,true);
        SmartScaleUtils.margin(mButtons.get(2));
        SmartScaleUtils.padding(mButtons.get(2));
        SmartScaleUtils.size(mButtons.get(2));
    }

    public static CommonHintDialog builder(Context context) {
        return new CommonHintDialog(context);
    }

    public CommonHintDialog setMessage(String mess) {
        mTv_title.setVisibility(View.GONE);
        mTv_hint.setText(mess);
        return this;
    }

    /**
     * When both strings are non-empty, both views are filled. When only one is, it goes into the
     * hint view and the title is hidden, so setMessage("Notice", "") shows "Notice" as the
     * message. When both are empty, nothing changes.
     */
    public CommonHintDialog setMessage(String title, String mess) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(mess)) {
            if (!TextUtils.isEmpty(title)) {
                mTv_title.setVisibility(View.GONE);
                mTv_hint.setText(title);
            } else if (!TextUtils.isEmpty(mess)) {
                mTv_title.setVisibility(View.GONE);
                mTv_hint.setText(mess);
            }
        } else {
            mTv_title.setText(title);
            mTv_hint.setText(mess);
        }
        return this;
    }

    public CommonHintDialog addButton(String title, final OnClickListener onClickListener) {
        // Calls after the third are ignored; a fourth addButton returns without changing any
        // button.
        if (index > 2) {
            return this;
        }
        TextView mTextView = mButtons.get(index);
        mTextView.setText(title);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the listener runs, so the listener receives an
                // already dismissed dialog.
                dismiss();
                onClickListener.onClick(CommonHintDialog.this, view);
            }
        });
        mTextView.setVisibility(View.VISIBLE);
        index++;
        return this;
    }

    public interface OnClickListener {
        void onClick(CommonHintDialog dialog, View view);
    }

}
