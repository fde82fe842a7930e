/*
 * Adds a shared title bar to the base screen. Its init hook finds the tbv_title bar and the
 * ll_super container in the inflated layout and passes both to SmartScaleUtils.WH. It then hides
 * the right icon and wires the left icon to MMOpenWindow.closeDialog and the right icon to
 * closeAllDialog.
 */
package com.lanravex.mmsdk.ui.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.lanravex.mmsdk.logic.MMOpenWindow;
import com.lanravex.mmsdk.ui.custom.MMTitleBarView;
import com.lanravex.mmsdk.utils.MMRes;
import com.lanravex.mmsdk.utils.SmartScaleUtils;

import java.util.HashMap;

public abstract class MMCommonBaseView extends MMBaseView {
    /**
     * Assigned in init during the super constructor, so these fields must keep no initializer or
     * they would be cleared afterwards.
     */
    protected MMTitleBarView mmTitleBarView;
    protected View mLl_super;


    public MMCommonBaseView(@NonNull Context context, int type, HashMap<String, String> paramHash, @LayoutRes int layout) {
        super(context, type, paramHash, layout);

    }

    /**
     * Subclasses that override init must call super.init(), or the title bar and container stay
     * unset.
     */
    @Override
    protected void init() {
        // The layout must contain tbv_title; otherwise this is null and the calls that follow
        // throw.
        mmTitleBarView = (MMTitleBarView) mView.findViewById(MMRes.id("tbv_title"));
        SmartScaleUtils.WH(mmTitleBarView, false, true);
        mmTitleBarView.setOnClickRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMOpenWindow.closeAllDialog();
            }
        });
        mmTitleBarView.setRightIconVisibility(View.GONE);
        mmTitleBarView.setOnClickLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMOpenWindow.closeDialog();
            }
        });

        mLl_super = mView.findViewById(MMRes.id("ll_super"));
        SmartScaleUtils.WH(mLl_super);
    }

}
