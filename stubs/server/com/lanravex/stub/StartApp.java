/*
 * The start of the program here: Android is not on this machine, so Robolectric is the host.
 * It launches the game's AppActivity against the SDK server stand-in (SdkServer, on 127.0.0.1),
 * prints what the app does, then logs in. Run by the README's start command.
 */
package com.lanravex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanravex.mmsdk.MMAPI;
import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.publicapi.bean.MMUser;
import com.lanravex.mmsdk.publicapi.interfaces.LoginCallBack;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Runs the main looper, a frame at a time, until cond holds; false after timeoutMillis. The
     * frames let the views lay out, which releases the messages queued behind their layout.
     */
    public static boolean waitFor(BooleanSupplier cond, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Points the SDK at the server, launches AppActivity and runs the looper until init is done.
     * The choreographer is paused: the SDK's waiting views spin for ever, and an unpaused
     * choreographer draws their frames without end.
     */
    public static ActivityController<AppActivity> launch(SdkServer server) {
        MMAPI.mApiUrl = server.base64Url();
        ShadowChoreographer.setPaused(true);
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        waitFor(() -> MMContext.getI().getInitModel() != null && MMContext.getI().getZipConfigModel() != null
                && !ShadowLog.getLogsForTag("AppActivity").isEmpty(), 20000);
        return app;
    }

    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer().start();
        System.out.println("[start] SDK server stand-in at " + server.baseUrl());
        ActivityController<AppActivity> app = launch(server);
        System.out.println("[start] hot-update check asked: " + server.count("/v2/switch/hotUpdate"));
        System.out.println("[start] init (101) answered: " + (MMContext.getI().getInitModel() != null));
        System.out.println("[start] H5 config read, pages: " + MMContext.getI().getZipConfigModel().getUiGroup().keySet());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppActivity")) {
            System.out.println("[start] AppActivity log: " + item.msg);
        }
        final String[] outcome = new String[1];
        MMAPI.login("player", "secret", new LoginCallBack() {
            @Override
            public void loginSuccess(MMUser user) {
                outcome[0] = "loginSuccess uid=" + user.getUid() + " adult=" + user.isAdult();
            }

            @Override
            public void loginFailed(String msg) {
                outcome[0] = "loginFailed " + msg;
            }

            @Override
            public void loginCannel() {
                outcome[0] = "loginCannel";
            }
        });
        waitFor(() -> outcome[0] != null, 20000);
        System.out.println("[start] MMAPI.login(user, pwd): " + outcome[0]);
        app.pause().stop().destroy();
        server.stop();
    }
}
