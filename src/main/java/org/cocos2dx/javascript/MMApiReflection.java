/*
 * Static bridge that starts MMAPI login and online-time requests and caches their callback results
 * in static fields, which the game then reads through plain getters.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.lanravex.mmsdk.MMAPI;
import com.lanravex.mmsdk.publicapi.bean.MMUser;
import com.lanravex.mmsdk.publicapi.interfaces.LoginCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.OnlineTimeCallBack;

public class MMApiReflection {
    /**
     * -1 until a login succeeds; failure and cancel reset it to -1, so callers can treat -1 as "no
     * known age".
     */
    private static int age = -1;
    /**
     * 0 until the online-time callback reports; after that it holds the last reported value.
     */
    private static int onlineTimeToday = 0;

    public static void login() {
        MMAPI.accountLogin(new LoginCallBack() {
            @Override
            public void loginSuccess(MMUser mmUser) {
                Log.e("MMAPI", "[loginSuccess]");
                age = mmUser.getAge();
            }

            @Override
            public void loginFailed(String msg) {
                Log.e("MMAPI", "[loginFailed]");
                age = -1;
            }

            @Override
            public void loginCannel() {
                Log.e("MMAPI", "[loginCannel]");
                age = -1;
            }
        });
    }

    public static int getUserAge() {
        return age;
    }

    public static void setOnlineTime() {
        Log.e("MMAPI", "[setOnlineTime]");
        MMAPI.setOnlineTime(new OnlineTimeCallBack() {
            @Override
            public void results(int onlineTime) {
                Log.e("MMAPI", "[setOnlineTime][results]: " + onlineTime);
                onlineTimeToday = onlineTime;
            }
        });
    }

    public static int getOnlineTimeToday() {
        return onlineTimeToday;
    }
}
