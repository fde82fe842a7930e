/*
 * Checks each way into an account: stored credentials, quick login with its saved token, and the
 * login page's bridge calls. It also checks the ways out, logout and a user-center switch, and the
 * real-name page shown to an unverified account. Most tests count server requests by number (103
 * account login, 104 register, 107 quick login) to see how many went out. They read the logged-in
 * state back from MMContext and the "sdkInfo" preferences.
 */
package com.lanravex.mmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.ui.view.MMWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The login variants, the login page, logout and the real-name check. */
public class LoginTest extends SdkTestBase {

    @Test
    public void accountLoginGivesTheUser() {
        LoginRecord rec = login("player", "secret");
        assertNotNull(rec.user);
        // One account login request (103).
        assertEquals(1, server.count(103));
        // The returned user is the one MMContext now holds.
        assertEquals(rec.user.getUid(), MMContext.getI().getUserModel().getUid());
    }

    @Test
    public void serverErrorGivesLoginFailed() {
        // The server answers 103 with code 5 and this message, and login reports the message as
        // the failure.
        server.setResult(103, 5, "密码错误");
        assertEquals("密码错误", login("player", "wrong").failed);
    }

    @Test
    public void quickLoginRegistersThenLoginUsesTheSavedToken() {
        LoginRecord first = new LoginRecord();
        // With no saved token, login registers a new account (104).
        MMAPI.login(first);
        await(first::done);
        assertNotNull(first.user);
        assertEquals(1, server.count(104));

        LoginRecord second = new LoginRecord();
        // quickLogin uses the token saved by the first login: one 107 request and no second 104.
        MMAPI.quickLogin(second);
        await(second::done);
        assertNotNull(second.user);
        assertEquals(1, server.count(107));
        assertEquals(1, server.count(104));
        // The token went out in the request and came back in the replies; the log shows neither.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The assertion message is the log line itself, so a leaking line is shown when the
            // check fails.
            assertFalse(item.msg, item.msg.contains(MMContext.getI().getUserToken()));
        }
    }

    @Test
    public void loginCalledTwiceAtOnceLogsInOnce() {
        // The first call is left running; the second, made at once, is the one awaited.
        MMAPI.login(new LoginRecord());
        LoginRecord second = new LoginRecord();
        MMAPI.login(second);
        await(second::done);
        assertNotNull(second.user);
        // Only one register request went out for both calls.
        assertEquals(1, server.count(104));
    }

    @Test
    public void loginPageLogsInThroughTheBridge() throws Exception {
        LoginRecord rec = new LoginRecord();
        MMAPI.accountLogin(rec);
        MMWebView page = awaitPage("login.html");
        // Code 300 sends the page's request, here apiType 103 with the typed credentials; the
        // reply is delivered to the page's onLogin callback.
        bridge(page, 300, new JSONObject().put("apiType", 103).put("bShowLoading", 0)
                .put("param", new JSONObject().put("userName", "player").put("password", "secret"))
                .put("extraParam", "").put("callback", "onLogin"));
        JSONObject reply = answer(page, "onLogin");
        // A result of 0 in the reply's data marks success.
        assertEquals(0, reply.getJSONObject("data").getInt("result"));
        // Code 500 passes the reply back as the login notice, which completes the login and closes
        // the page.
        bridge(page, 500, new JSONObject().put("param", reply));
        await(rec::done);
        assertNotNull(rec.user);
        assertTrue(dialogs().isEmpty());
    }

    @Test
    public void closingTheLoginPageCancels() throws Exception {
        LoginRecord rec = new LoginRecord();
        MMAPI.accountLogin(rec);
        // Code 101 with num 1 closes the page; the login ends as cancelled, and the dialog goes
        // away.
        bridge(awaitPage("login.html"), 101, new JSONObject().put("num", 1));
        await(rec::done);
        assertTrue(rec.cancelled);
        await(() -> dialogs().isEmpty());
    }

    @Test
    public void logoutClearsAndSavesTheToken() {
        login("player", "secret");
        String token = MMContext.getI().getUserToken();
        String name = MMContext.getI().getUserName();
        assertFalse(token.isEmpty());
        final boolean[] out = new boolean[1];
        MMAPI.logout(() -> out[0] = true);
        await(() -> out[0]);
        // Logout empties the token both in memory and in the saved preferences.
        assertEquals("", MMContext.getI().getUserToken());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sdkInfo", Context.MODE_PRIVATE);
        assertEquals("", prefs.getString("userToken", null));
        assertFalse(MMSDK.getInstance().IsLogin);
        // The name and the last good token, as the backup, are read back on the next start.
        MMContext.getI().readInfo();
        assertEquals(token, MMContext.getI().getBackupUserToken());
        assertEquals(name, MMContext.getI().getUserName());
        // A file read gives the empty token as a new string; saving it again keeps the backup.
        prefs.edit().remove("userToken").commit();
        prefs.edit().putString("userToken", new String("")).commit();
        MMContext.getI().readInfo();
        MMContext.getI().saveInfo();
        // Saving the empty token read back does not overwrite the backup token.
        assertEquals(token, MMContext.getI().getBackupUserToken());
    }

    @Test
    public void logoutNoticeOfTheUserCenterSwitchesAccount() throws Exception {
        login("player", "secret");
        final boolean[] switched = new boolean[1];
        MMAPI.setSwitchAccountListener(() -> switched[0] = true);
        MMAPI.showUserCenter();
        // Code 501 from the user center is the logout notice; it calls the switch-account listener
        // and clears the token.
        bridge(awaitPage("usercenter.html"), 501, new JSONObject());
        await(() -> switched[0]);
        assertEquals("", MMContext.getI().getUserToken());
    }

    @Test
    public void unverifiedUserGetsTheRealNamePage() throws Exception {
        server.setUnverified(true);
        LoginRecord rec = new LoginRecord();
        MMAPI.login("player", "secret", rec);
        // The login stops at the certification page, and no user is given until the real name is
        // sent.
        MMWebView page = awaitPage("certification.html");
        assertNull(rec.user);
        // Code 503 sends the real name and an 18-digit ID.
        bridge(page, 503, new JSONObject().put("param",
                new JSONObject().put("realName", "张三").put("cardID", "110101199001011234")));
        await(rec::done);
        assertTrue(rec.user.isAdult());
    }

    @Test
    public void realNameWithAFifteenDigitIdGivesAnAdult() throws Exception {
        server.setUnverified(true);
        LoginRecord rec = new LoginRecord();
        MMAPI.login("player", "secret", rec);
        // The 15-digit ID form, sent the same way, must also give an adult.
        bridge(awaitPage("certification.html"), 503, new JSONObject().put("param",
                new JSONObject().put("realName", "张三").put("cardID", "110101900101123")));
        await(rec::done);
        assertTrue(rec.user.isAdult());
    }
}
