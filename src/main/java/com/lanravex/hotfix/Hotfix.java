/*
 * Sets up the hot-fix shell at launch: the resource, toast and device-info helpers get the
 * application context, screen scaling is initialised, and a loading view is shown over the given
 * activity.
 */
package com.lanravex.hotfix;

import android.app.Activity;
import android.content.Context;

import com.lanravex.hotfix.utils.DeviceInfo;
import com.lanravex.hotfix.utils.MMRes;
import com.lanravex.hotfix.utils.MMWaitingView;
import com.lanravex.hotfix.utils.SmartScaleUtils;
import com.lanravex.hotfix.utils.ToastUtils;

/**
 * 热更新外壳: sets up the shell's own helpers and shows the waiting view, which MMAPI.init
 * dismisses at its end.
 */
public class Hotfix {

    private static Hotfix instance;

    public static Hotfix getI() {
        if (instance == null) {
            instance = new Hotfix();
        }
        return instance;
    }

    private Hotfix() {
    }

    public void init(Activity activity) {
        // The helpers get the application context, which lives as long as the process. Only the
        // waiting view, which is shown over the activity, gets the activity itself.
        Context application = activity.getApplicationContext();
        MMRes.setContext(application);
        ToastUtils.setContext(application);
        DeviceInfo.getI().initDeviceInfo(application);
        SmartScaleUtils.init();
        MMWaitingView.showprogress(activity, "加载中...");
    }
}
