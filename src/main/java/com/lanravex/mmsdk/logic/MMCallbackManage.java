/*
 * Holds the game's registered callbacks as one shared instance, passes SDK outcomes to them, and
 * runs the timed work that follows a login. LoginSucceed copies the user model into MMContext and
 * starts the repeating menu refresh. It then either opens the certification page, or hands an
 * MMUser to the login callback and opens DialogActivity for a minor. run starts a background loop
 * that each minute may show an addiction dialog and queries online time; logout stops it.
 * initBefore must supply the activity before any of these dialogs can launch.
 */
package com.lanravex.mmsdk.logic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.util.Log;

import com.lanravex.mmsdk.MMConst;
import com.lanravex.mmsdk.MMSDK;
import com.lanravex.mmsdk.Model.MMMenuItemModel;
import com.lanravex.mmsdk.Model.MMUserModel;
import com.lanravex.mmsdk.logic.netRequest.MMNetRequest;
import com.lanravex.mmsdk.logic.netRequest.MMRequestActionType;
import com.lanravex.mmsdk.logic.netRequest.MMRequestCallBack;
import com.lanravex.mmsdk.logic.netRequest.MMResult;
import com.lanravex.mmsdk.publicapi.bean.MMUser;
import com.lanravex.mmsdk.publicapi.interfaces.BindCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.BindPhoneCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.ExtendCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.InitCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.LoginCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.LoginOutCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.OnlineTimeCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.PayCallBack;
import com.lanravex.mmsdk.ui.AddictionDialogActivity;
import com.lanravex.mmsdk.ui.DialogActivity;
import com.lanravex.mmsdk.utils.MMLog;
import com.lanravex.mmsdk.utils.ThreadUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MMCallbackManage {
    private Activity activity;
    /**
     * getI creates this lazily without locking; clear drops it, so the next getI builds a fresh
     * instance with no callbacks.
     */
    private static MMCallbackManage instance;// 单例模式
    private LoginCallBack mLoginCallBack;
    private InitCallBack mInitCallBack;
    private LoginOutCallBack mLoginOutCallBack;
    private PayCallBack mPayCallBack;
    private BindPhoneCallBack mBindPhoneCallBack;
    private ExtendCallBack mPlayerInfoCallBack;
    private BindCallBack mBindCallBack;
    private OnlineTimeCallBack onlineTimeCallBack;
    private MMRunnable runnable;
    private Thread thread;
    /**
     * uid, isAdult and isHoliday are set only on the authenticated login branch, and onlineTime
     * and the minute loop read them.
     */
    private String uid = "";
    private boolean isAdult = false, isHoliday = false, isLoggedIn = false;

    public void initBefore(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requires setInitCallBack first; with no init callback this call throws.
     */
    public void initAfter() {
        mInitCallBack.onInitEnd();
    }

    /**
     * Expects MMContext to hold a user model already. Its name, token, nickname and head URL are
     * saved, and the float view and menu refresh start, whether or not a login callback is set.
     */
    public void LoginSucceed() {
        Log.e("kk-LoginSucceed", MMContext.getI().getUserModel().getUserName());
        MMContext.getI().setUserName(MMContext.getI().getUserModel().getUserName());
        MMContext.getI().setUserToken(MMContext.getI().getUserModel().getToken());
        MMContext.getI().setNickName(MMContext.getI().getUserModel().getNickName());
        MMContext.getI().setHeadUrl(MMContext.getI().getUserModel().getHeadImgUrl());

        MMContext.getI().saveInfo();
        Log.e("kk","登陆成功");

        MMSDK.getInstance().IsLogin = true;
        MMSDK.getInstance().showFloat();
        updateMenu();

        if (mLoginCallBack != null) {
            MMUserModel model = MMContext.getI().getUserModel();
            // An unauthenticated user gets the certification page and no callback; loginSuccess
            // fires only once auth is true.
            if (!model.isAuth()) {
                MMOpenWindow.closeAllDialog();
                MMOpenWindow.openCertificationPage();
            } else {
                MMUser user = new MMUser(model.getSign(), model.getUid(), model.isBindPhone(),
                        model.getHeadImgUrl(), model.getNickName(), model.isAdult(), model.isHoliday(), model.getAge());
                Map<String, String> map = new HashMap<>();
                map.put("unionId", model.getUnionId());
                map.put("userName", model.getUserName());
                // Extra fields travel as strings, so isTokenLogin arrives as "true" or "false".
                map.put("isTokenLogin", String.valueOf(MMContext.getI().isTokenLogin()));
                map.put("openId", model.getOpenId());
                map.put("phoneNo", model.getPhoneNo());
                user.setExtend(map);
                MMOpenWindow.closeAllDialog();
               mLoginCallBack.loginSuccess(user);
                MMSDK.getInstance().showFloat();
                uid = user.getUid();
                isAdult = user.isAdult();
                isHoliday = user.isHoliday();
                isLoggedIn = true;
                // Adults see no dialog; minors are sent to DialogActivity after the callback has
                // run.
                if (isAdult) {
                    return;
                } else {
                    Intent intent = new Intent(activity, DialogActivity.class);
                    activity.startActivity(intent);
                }
            }
        }
    }

    public void run() {
        // A second call while a loop exists does nothing; stop clears runnable so that a later
        // call can start a new loop.
        if (runnable != null) {
            return;
        }
        runnable = new MMRunnable();
        thread = new Thread(runnable);
        thread.start();
    }

    /**
     * 停止线程
     */
    private void stop() {
        if (runnable != null) {
            // The flag ends the loop, and interrupt cuts a pending sleep short so the loop notices
            // the flag at once instead of up to a minute later.
            runnable.stop();
            runnable = null;
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    class MMThread extends Thread {
        MMRunnable mmRunnable;//线程接口

        public MMThread(MMRunnable imRunnable) {
            super();
            this.mmRunnable = imRunnable;
        }

        /**
         * 关闭线程中的任务
         */
        public void close() {
            mmRunnable.stop();
        }
    }

    /**
     * Posts today's local date as yyyy-MM-dd, the stored uid and total "1", then gives the
     * callback a total in every outcome the handler reaches.
     */
    public void onlineTime(final OnlineTimeCallBack callBack) {
        Date date = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

        HashMap<String, String> map = new HashMap<>();
        map.put("date", f.format(date));
        map.put("uid", "" + uid);
        map.put("total", "1");
        MMLog.d("kk-time", "请求:  " + map.toString());
        MMNetRequest.getI().postClient(MMRequestActionType.API_ONLINE_TIME, map, new MMRequestCallBack() {
            @Override
            public void onReqFinished(HashMap<String, String> params, MMResult result, JSONObject orgJSONObj) {

                try {

                    MMLog.d("kk-time", "结果:  " + orgJSONObj.toString());
                    // A missing data object or response makes the code throw; the catch keeps the
                    // old total, which is still reported.
                    if (orgJSONObj.optInt("result") == 0) {
                        JSONObject jsonObject = orgJSONObj.optJSONObject("data");
                        // On success the server's total replaces onlineTotal; on any other result the
                        // previous value is passed on.
                        onlineTotal = jsonObject.optInt("total", onlineTotal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.results(onlineTotal);
            }
        });

    }

    /**
     * Last total reported by the server. It starts at 0 and is shared by all onlineTime calls, so
     * a failed request repeats the previous value.
     */
    int onlineTotal;

    public void loginFailed(final String msg) {

        // Posting to the main thread lets network threads report failure. The callback field is
        // read when the task runs, not when it is posted.
        ThreadUtil.executeOnMain(new Runnable() {
            @Override
            public void run() {
                if (mLoginCallBack != null) {
                    mLoginCallBack.loginFailed(msg);
                }
            }
        });

    }//登陆失败

    public void loginCannel() {
        ThreadUtil.executeOnMain(new Runnable() {
            @Override
            public void run() {
                if (mLoginCallBack != null) {
                    mLoginCallBack.loginCannel();
                }
            }
        });

    }//登陆取消

    /**
     * Dialogs close and portrait is restored only when a pay callback exists; success is passed
     * with null data.
     */
    public void PaySucceed() {
        ThreadUtil.executeOnMain(new Runnable() {
            @Override
            public void run() {
                if (mPayCallBack != null) {
                    MMOpenWindow.closeAllDialog();
                    mPayCallBack.onSuccess(null);
                    if (MMContext.getI().isPortrait()) {
                        MMContext.getGameActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        });
    }

    public void PayFail() {
        ThreadUtil.executeOnMain(new Runnable() {
            @Override
            public void run() {
                if (mPayCallBack != null) {
                    mPayCallBack.onFailure(null);
                    if (MMContext.getI().isPortrait()) {
                        MMContext.getGameActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        });
    }


    public void logout() {

        // Unlike clearUserInfo, logout keeps the user name. The minute loop is stopped only after
        // the logout callback has run.
        MMContext.getI().setUserToken("");//清楚token , 下次必须重新输入用户名和密码登陆
        MMContext.getI().setUserModel(null);
        MMContext.getI().setTokenLogin(false);
        MMContext.getI().saveInfo();
        if (mLoginOutCallBack != null) {
            mLoginOutCallBack.onLoginOut();
        }
        isLoggedIn = false;
        stop();
    }

    public void clearUserInfo() {
        MMContext.getI().setUserName("");
        MMContext.getI().setUserToken("");
        MMContext.getI().setUserModel(null);
        MMContext.getI().setTokenLogin(false);
        MMContext.getI().saveInfo();
    }

    private MMCallbackManage() {
    }

    public static MMCallbackManage getI() {

        if (instance == null) {
            instance = new MMCallbackManage();
        }
        return instance;
    }

    public void clear() {

        instance = null;
    }

    public void setLoginOutCallBack(LoginOutCallBack mLoginOutCallBack) {
        this.mLoginOutCallBack = mLoginOutCallBack;
    }


    public void setBindPhoneCallBack(BindPhoneCallBack mBindPhoneCallBack) {
        this.mBindPhoneCallBack = mBindPhoneCallBack;
    }

    public void setPayCallBack(PayCallBack mPayCallBack) {
        this.mPayCallBack = mPayCallBack;
    }

    public void setLoginCallBack(LoginCallBack mLoginCallBack) {

        this.mLoginCallBack = mLoginCallBack;
    }

    public void setInitCallBack(InitCallBack mInitCallBack) {
        this.mInitCallBack = mInitCallBack;
    }

    private boolean isUpDateMenuRun = false;

    private void updateMenu() {

        if (isUpDateMenuRun) {// 防止重复开溜
            return;
        }
        // The flag is never reset in this class, so the refresh loop starts once per instance;
        // after clear, a new instance can start another.
        isUpDateMenuRun = true;

        final MMSDK sdk = MMSDK.getInstance();
        ThreadUtil.execute(new TimerTask() {
            @Override
            public void run() {

                // Each pass refreshes the menu and posts any stored crash record, then waits 5
                // minutes; it ends only when isExit of the SDK that started it is set.
                while (!sdk.isExit) {

                    HashMap<String, String> params = new HashMap<String, String>();
                    // The uid is read on every pass, so a later login is picked up by the same
                    // loop.
                    params.put("uid", MMContext.getI().getUserId());

                    MMNetRequest.getI().postClient(MMRequestActionType.API_TYPE_FLOAT_MENU_LIST, params, new MMRequestCallBack() {
                        @Override
                        public void onReqFinished(final HashMap<String, String> params, final MMResult result, final JSONObject orgJSONObj) {
                            // Code 0 means success. The data must be a JSON array, and it replaces
                            // the whole menu list before the red dot is refreshed.
                            if (result.getCode() == 0) {
                                ArrayList<MMMenuItemModel> menuItems = MMMenuItemModel.modelsWithArray((JSONArray) result.getData());
                                MMContext.getI().setMenuItems(menuItems);
                                if (MMSDK.getInstance().getMmFloatView() != null)
                                    MMSDK.getInstance().getMmFloatView().updataBigRedDot();
                            }
                        }
                    }, null);
                    // 读取异常信息
                    new MMAnomalyInfoCheck().readException();
                    // This blocks the pool thread between passes, and the exit flag is checked
                    // only after the sleep ends.
                    SystemClock.sleep(MMConst.UPDATE_MENU_TIME);
                }
            }
        });
    }

    public void onBindPhoneSucceed() {
        if (mBindPhoneCallBack != null) {
            mBindPhoneCallBack.onBindPhoneSuccess();
        }
    }

    public ExtendCallBack getPlayerInfoCallBack() {
        return mPlayerInfoCallBack;
    }

    public void setPlayerInfoCallBack(ExtendCallBack mPlayerInfoCallBack) {
        this.mPlayerInfoCallBack = mPlayerInfoCallBack;

    }

    public BindCallBack getBindCallBack() {
        return mBindCallBack;
    }

    public void setBindCallBack(BindCallBack mBindCallBack) {
        this.mBindCallBack = mBindCallBack;
    }

    public OnlineTimeCallBack getOnlineTimeCallBack() {
        return onlineTimeCallBack;
    }

    public void setOnlineTimeCallBack(OnlineTimeCallBack onlineTimeCallBack) {
        this.onlineTimeCallBack = onlineTimeCallBack;
    }


    /**
     * Loop body started by run. Each pass may open the night dialog, asks for the online total,
     * then sleeps one minute.
     */
    class MMRunnable implements Runnable {
        //定义是否启动线程 默认为启动
        public boolean running = true;

        /**
         * 关闭线程
         */
        public void stop() {
            running = false;
            Log.e("777", "" + running);
        }

        @Override
        public void run() {
            while (running) {
                // Uses the device's local clock. Example: hour 7 or 23 opens the dialog, 8 or 21
                // does not.
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Hours before 8 and from 22 on show the type 1 dialog every minute.
                if (8 > hour || hour >= 22) {
                    Intent intent = new Intent();
                    intent.setClass(activity, AddictionDialogActivity.class);
                    intent.putExtra("type", 1);
                    activity.startActivity(intent);
                }
                onlineTime(new OnlineTimeCallBack() {
                    @Override
                    public void results(final int total) {
                        // The game's own listener, if set, sees every total before the dialog
                        // check.
                        if (onlineTimeCallBack != null) {
                            onlineTimeCallBack.results(total);
                        }
                        // On a normal day a total of 90 or more opens the type 2 dialog; on a
                        // holiday only 180 or more does. Example: a total of 120 shows it on a
                        // normal day but not on a holiday.
                        if (total >= 90 && !isHoliday) {
                            Intent intent = new Intent();
                            intent.setClass(activity, AddictionDialogActivity.class);
                            intent.putExtra("type", 2);
                            activity.startActivity(intent);
                        } else if (total >= 180) {
                            Intent intent = new Intent();
                            intent.setClass(activity, AddictionDialogActivity.class);
                            intent.putExtra("type", 2);
                            activity.startActivity(intent);
                        }
                    }
                });
                try {
                    // An interrupt from stop lands in this catch, and the loop then rechecks
                    // running and exits.
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
