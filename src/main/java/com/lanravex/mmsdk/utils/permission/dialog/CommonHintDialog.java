/*
 * Builds a modal hint dialog with an optional title, a message and up to three buttons, set up by
 * chained calls on the instance from builder(context). BaseDialog's constructor runs initView and
 * initDialog, which load views through MMRes and scale them with SmartScaleUtils. The caller then
 * calls show() on the result to display it.
 */
package com.lanravex.mmsdk.utils.permission.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanravex.mmsdk.utils.MMRes;
import com.lanravex.mmsdk.utils.SmartScaleUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonHintDialog extends BaseDialog {
    private TextView mTv_title, mTv_hint;
    /**
     * Next free button slot; its initializer runs after super() returns, which is harmless because
     * initView never touches it.
     */
    private int index = 0;
    private List<Button> mButtons;

    private CommonHintDialog(Context context) {
        super(context);

    }

    @Override
    protected int getLayoutId() {
        return MMRes.layout("mm_common_dialog");
    }

    @Override
    protected void initDialog(CustomDialog.Builder builder, Context context) {
        // Touches outside don't close the dialog and back presses are consumed, so in practice
        // only a button click, through dismiss, closes it.
        builder.setOnClickOutClose(false);
        builder.setOnClickBackNoOut();
    }

    @Override
    protected void initView(View view, Context context) {
        // The list is made here because initView runs from the superclass constructor; mButtons
        // has no initializer, so the list built here survives.
        if (mButtons == null) mButtons = new ArrayList<>();
        SmartScaleUtils.padding(findViewById(MMRes.id("ll_super")));

        mTv_hint = findViewById(MMRes.id("tv_hint"));
        mTv_title = findViewById(MMRes.id("tv_title"));
        SmartScaleUtils.WH(mTv_hint, true, false);
        SmartScaleUtils.margin(mTv_hint);
        SmartScaleUtils.size(mTv_hint);

        SmartScaleUtils.WH(mTv_title, true, false);
        SmartScaleUtils.margin(mTv_title);
        SmartScaleUtils.size(mTv_title);


        // Slots bt_1, bt_2 and bt_3 are filled by addButton in this order.
        mButtons.add((Button) findViewById(MMRes.id("bt_1")));
        mButtons.add((Button) findViewById(MMRes.id("bt_2")));
        mButtons.add((Button) findViewById(MMRes.id("bt_3")));

        SmartScaleUtils.WH(mButtons.get(0), false, true);
        SmartScaleUtils.margin(mButtons.get(0));
        SmartScaleUtils.padding(mButtons.get(0));
        SmartScaleUtils.size(mButtons.get(0));

        SmartScaleUtils.WH(mButtons.get(1), false, true);
        SmartScaleUtils.margin(mButtons.get(1));
        SmartScaleUtils.padding(mButtons.get(1));
        SmartScaleUtils.size(mButtons.get(1));

        SmartScaleUtils.WH(mButtons.get(2), false, true);
        SmartScaleUtils.margin(mButtons.get(2));
        SmartScaleUtils.padding(mButtons.get(2));
        SmartScaleUtils.size(mButtons.get(2));

    }

    public static CommonHintDialog builder(Context context) {
        return new CommonHintDialog(context);
    }

    public CommonHintDialog setMessage(String message) {
        mTv_title.setVisibility(View.GONE);
        mTv_hint.setText(message);
        return this;
    }

    /**
     * Null or empty parts are hidden rather than shown blank; for example setMessage(null,
     * "Retry?") shows only the hint.
     */
    public CommonHintDialog setMessage(String title, String hint) {
        if (!TextUtils.isEmpty(title))
            mTv_title.setText(title);
        else
            mTv_title.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(hint))
            mTv_hint.setText(hint);
        else
            mTv_hint.setVisibility(View.GONE);
        return this;
    }

    public CommonHintDialog addButton(String describe, final OnClickListener onClickListener) {
        // Calls beyond the third are ignored: with index at 3 the method returns without touching
        // any button.
        if (index > 2) return this;
        final Button button = mButtons.get(index);
        button.setText(describe);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs.
                dismiss();
                onClickListener.onClick(CommonHintDialog.this,v);
            }
        });
        button.setVisibility(View.VISIBLE);
        index++;
        return this;
    }

    public interface OnClickListener {
        void onClick(CommonHintDialog dialog, View button);
    }
}
