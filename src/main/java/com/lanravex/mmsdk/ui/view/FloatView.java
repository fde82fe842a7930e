/*
 * Inflates its layout into itself and wires three clicks: the icon toggles the menu, and each menu
 * entry closes the menu before calling its callback. Both callbacks are null until setCallBack
 * runs, so until then the entries only close the menu.
 */
package com.lanravex.mmsdk.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanravex.mmsdk.utils.MMRes;

/**
 * 悬浮球: its icon opens a small menu with the account entry and the service entry.
 */
public class FloatView extends FrameLayout {

    /**
     * Two separate interfaces, each with a no-argument back(), let the account entry and the
     * service entry get different handlers.
     */
    public interface UserCallBack {
        void back();
    }

    public interface ServiceCallBack {
        void back();
    }

    private ImageView mIvIcon;
    private View mLlMenu;
    private UserCallBack mUserCallBack;
    private ServiceCallBack mServiceCallBack;

    public FloatView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(MMRes.layout("mm_float_view"), this);
        mIvIcon = (ImageView) findViewById(MMRes.id("float_view_icon_imageView"));
        mLlMenu = findViewById(MMRes.id("ll_menu"));
        mIvIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, including INVISIBLE, opens the menu; a visible
                // menu closes.
                showMenu(mLlMenu.getVisibility() != VISIBLE);
            }
        });
        findViewById(MMRes.id("tv_account")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is already hidden by the time the callback runs, for example when it
                // opens another page.
                showMenu(false);
                if (mUserCallBack != null) mUserCallBack.back();
            }
        });
        findViewById(MMRes.id("tv_kefu")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(false);
                if (mServiceCallBack != null) mServiceCallBack.back();
            }
        });
        // Called last so the view starts with the menu hidden and the small icon set.
        showMenu(false);
    }

    public void setCallBack(UserCallBack userCallBack, ServiceCallBack serviceCallBack) {
        mUserCallBack = userCallBack;
        mServiceCallBack = serviceCallBack;
    }

    /**
     * 菜单打开时显示整个图标，收起时显示小图标
     */
    public void showMenu(boolean show) {
        mLlMenu.setVisibility(show ? VISIBLE : GONE);
        mIvIcon.setImageResource(MMRes.drawable(show ? "mm_float_loge_left" : "mm_float_loge_small"));
    }
}
