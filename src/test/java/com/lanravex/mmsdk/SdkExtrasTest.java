package com.lanravex.mmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravex.mmsdk.Model.MMMenuItemModel;
import com.lanravex.mmsdk.logic.MMCallbackManage;
import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.publicapi.interfaces.ExtendCallBack;
import com.lanravex.mmsdk.ui.floatball.MMFloatView;
import com.lanravex.mmsdk.ui.view.FloatView;
import com.lanravex.mmsdk.ui.view.MMWebView;
import com.lanravex.mmsdk.utils.DeviceInfo;
import com.lanravex.mmsdk.utils.ExceptionCrashHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Float ball, extend methods, props, reports, old password file, menu and exit. */
public class SdkExtrasTest extends SdkTestBase {
    @Rule
    public TestName name = new TestName();
    /**
     * Kept so restoreHandler puts back the runner's own handler after each test.
     */
    private Thread.UncaughtExceptionHandler previous;

    /** Records what an ExtendCallBack is told. */
    private static class ExtendRecord implements ExtendCallBack {
        HashMap<String, String> params;
        String failed;

        @Override
        public void onSuccess(HashMap<String, String> params) {
            this.params = params;
        }

        @Override
        public void onFailure(String msg) {
            failed = msg;
        }

        boolean done() {
            return params != null || failed != null;
        }
    }

    @Override
    protected void configure() throws Exception {
        // The SDK's crash handler hands a crash on to the handler before it: here one that does nothing.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        // Runs before the app starts, so the SDK finds the file at start-up.
        // "oldPasswordFileWithKey" also matches here, and its branch below overwrites this plain
        // file.
        if (name.getMethodName().startsWith("oldPasswordFile")) {
            File old = oldPasswordFile();
            old.getParentFile().mkdirs();
            Files.write(old.toPath(), "{\"n\":\"olduser\",\"t\":\"oldtoken\",\"ial\":\"true\",\"ph\":\"\",\"ipl\":\"0\"}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (name.getMethodName().startsWith("oldPasswordFileWithKey")) {
            // The old file's name and token encrypted with 3DES under the key saved beside it.
            SecretKeySpec key = new SecretKeySpec("0123456789abcdefghijklmn".getBytes(StandardCharsets.UTF_8), "DESede");
            // The serialized key goes as "a.a" in the same folder as u.u.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(oldPasswordFile().getParentFile(), "a.a")))) {
                out.writeObject(key);
            }
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps each value on one line; the default flags would add a newline inside
            // the JSON string.
            String n = Base64.encodeToString(cipher.doFinal("olduser".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            String t = Base64.encodeToString(cipher.doFinal("oldtoken".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            Files.write(oldPasswordFile().toPath(), ("{\"n\":\"" + n + "\",\"t\":\"" + t + "\",\"ial\":\"true\",\"ph\":\"\",\"ipl\":\"0\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private static File oldPasswordFile() {
        Context app = RuntimeEnvironment.getApplication();
        // The old file's path, under the app's private "file" dir.
        return new File(app.getDir("file", Context.MODE_PRIVATE), "data/" + app.getPackageName() + "/u.u");
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private FloatView floatView() {
        // The float ball is a child of the activity's content view, not a dialog.
        ViewGroup content = app.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatView) {
                return (FloatView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no float view");
    }

    private static void awaitVisible(View view, boolean visible) {
        await(() -> (view.getVisibility() == View.VISIBLE) == visible);
    }

    @Test
    public void floatBallOpensItsPagesAndFollowsTheLogin() {
        FloatView ball = floatView();
        // Hidden until a user logs in.
        assertEquals(View.GONE, ball.getVisibility());
        login("player", "secret");
        awaitVisible(ball, true);
        ball.findViewById(R.id.float_view_icon_imageView).performClick();
        assertEquals(View.VISIBLE, ball.findViewById(R.id.ll_menu).getVisibility());
        ball.findViewById(R.id.tv_account).performClick();
        awaitPage("usercenter.html");
        assertEquals(View.GONE, ball.findViewById(R.id.ll_menu).getVisibility());
        ball.findViewById(R.id.float_view_icon_imageView).performClick();
        ball.findViewById(R.id.tv_kefu).performClick();
        awaitPage("service.html");

        MMAPI.hideFloat();
        awaitVisible(ball, false);
        // While logged in, a pause and resume shows the ball again even after hideFloat.
        app.pause().resume();
        awaitVisible(ball, true);
        MMAPI.logout(null);
        awaitVisible(ball, false);
        // After logout a resume must leave it hidden; settle gives the resume time to act.
        app.pause().resume();
        settle();
        assertEquals(View.GONE, ball.getVisibility());
        MMAPI.showFloat(1, 0.5);
        awaitVisible(ball, true);
    }

    /** The one view under root that shows text. */
    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match, so the text must be unique under root.
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void menuFloatBallShowsTheServersMenuAndItsUnreadCount() throws Exception {
        server.setMsgCount("service.html", 3);
        login("player", "secret");
        MMAPI.showFloat(1002, 0.3);
        MMFloatView ball = MMSDK.getInstance().getMmFloatView();
        TextView unread = ball.findViewById(R.id.tv_red_dot);
        await(() -> "3".contentEquals(unread.getText()));
        assertTrue(ball.isAttachedToWindow());
        // The ball sits on the right half, and y is the scale times screen height truncated: 0.3
        // of 1920 is 576.
        assertTrue(MMFloatView.layoutParams.x > DeviceInfo.getI().getScreenWidth() / 2);
        assertEquals((int) (DeviceInfo.getI().getScreenHeight() * 0.3), MMFloatView.layoutParams.y);

        // Clicking the ball's first child opens the menu as a popup window.
        ball.getChildAt(0).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(withText(menu, "账号"));
        View service = (View) withText(menu, "客服").getParent();
        assertEquals(View.VISIBLE, service.findViewById(R.id.tv_red).getVisibility());
        // The row's divider is the second child of the row's parent.
        ColorDrawable line = (ColorDrawable) ((ViewGroup) service.getParent()).getChildAt(1).getBackground();
        assertEquals(0xFFDDDDDD, line.getColor());
        service.performClick();
        MMWebView page = awaitPage("service.html");
        // The page reports one read message: unread drops from 3 to 2 and the row's red dot hides.
        bridge(page, 506, new JSONObject().put("readCount", 1));
        await(() -> "2".contentEquals(unread.getText()));
        assertEquals(View.INVISIBLE, service.findViewById(R.id.tv_red).getVisibility());

        MMAPI.logout(null);
        // Logout detaches the menu ball and drops it from the SDK.
        await(() -> !ball.isAttachedToWindow());
        assertNull(MMSDK.getInstance().getMmFloatView());
    }

    @Test
    public void extendMethodsAnswerThroughTheirCallback() throws Exception {
        login("player", "secret");
        HashMap<String, String> info = new HashMap<>();
        info.put("roleName", "hero");
        info.put("serverId", "s1");
        ExtendRecord submitted = new ExtendRecord();
        MMAPI.callExtendMethod("submitPlayerInfo", info, submitted);
        await(submitted::done);
        assertEquals(info, submitted.params);
        // From here the server answers 157 with result 1, so the second call fails; both calls
        // reach it.
        server.setResult(157, 1, "x");
        ExtendRecord refused = new ExtendRecord();
        MMAPI.callExtendMethod("submitPlayerInfo", info, refused);
        await(refused::done);
        assertNull(refused.params);
        assertEquals(2, server.count(157));

        ExtendRecord bound = new ExtendRecord();
        // Registers bound for the bind result reported later from the bind page.
        MMAPI.callExtendMethod("setBindCallBack", new HashMap<>(), bound);
        MMAPI.bindPhone();
        MMWebView page = awaitPage("bindphone.html");
        bridge(page, 300, new JSONObject().put("apiType", 108).put("bShowLoading", 0)
                .put("param", new JSONObject().put("uid", "").put("mobile", "13800000000").put("code", "1234"))
                .put("extraParam", "").put("callback", "onBind"));
        JSONObject reply = answer(page, "onBind");
        // The phone passed to the callback is read from this mobile field of the reply given to
        // 502.
        reply.getJSONObject("data").getJSONObject("data").put("mobile", "13800000000");
        bridge(page, 502, new JSONObject().put("param", reply));
        await(bound::done);
        assertEquals("13800000000", bound.params.get("phone"));

        FloatView ball = floatView();
        MMAPI.hideFloat();
        awaitVisible(ball, false);
        HashMap<String, String> where = new HashMap<>();
        where.put("direction", "1");
        where.put("scale", "0.5");
        // Values go as strings, and a null callback is accepted.
        MMAPI.callExtendMethod("showFloat", where, null);
        awaitVisible(ball, true);
    }

    @Test
    public void propsAreReadAndUpdated() throws Exception {
        server.setProps("{\"gold\":5}");
        String[] got = new String[2];
        MMAPI.GetPropsInfo(10001, r -> got[0] = r);
        await(() -> got[0] != null);
        assertEquals(5, new JSONObject(got[0]).getJSONObject("data").getJSONObject("props").getInt("gold"));
        MMAPI.UpdateProps(10001, new JSONObject().put("gold", 6), r -> got[1] = r);
        await(() -> got[1] != null);
        assertEquals(1, new JSONObject(got[1]).getJSONObject("data").getInt("updates"));
    }

    @Test
    public void anEarlierRequestEndingLeavesTheNewerOneOfItsType() throws Exception {
        server.setProps("{\"gold\":5}");
        // Holds the first props request 1 s so the second starts while it is still out.
        server.setDelay(159, 1000);
        String[] got = new String[2];
        MMAPI.GetPropsInfo(10001, r -> got[0] = r);
        await(() -> server.count(159) == 1);
        MMAPI.GetPropsInfo(10001, r -> got[1] = r);
        // The main looper stays still until the newer request is at the server; then the earlier
        // one is cancelled and ends.
        for (int i = 0; i < 500 && server.count(159) < 2; i++) {
            Thread.sleep(10);
        }
        await(() -> got[0] != null && got[1] != null);
        // The cancelled earlier request ends with "{}".
        assertEquals("{}", got[0]);
        assertEquals(5, new JSONObject(got[1]).getJSONObject("data").getJSONObject("props").getInt("gold"));
    }

    private static void crash(String msg) {
        // At start the SDK set its ExceptionCrashHandler as default over the no-op handler from
        // configure.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof ExceptionCrashHandler);
        handler.uncaughtException(Thread.currentThread(), new RuntimeException(msg));
    }

    /** The stack trace in the stored crash record, "" when there is none. */
    private static String crashRecord() throws Exception {
        String record = prefs("errorInfo").getString("exceptionInfo", "");
        // The trace is stored Base64-encoded in the record's "content".
        return record.isEmpty() ? "" : new String(Base64.decode(new JSONObject(record).getString("content"),
                Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void crashIsPostedOnTheNextMenuRefreshAndASlowRequestIsReported() throws Exception {
        crash("boom-crash");
        assertTrue(crashRecord().contains("boom-crash"));
        // A crash alone posts nothing; the report goes with the menu refresh after login.
        assertEquals(0, server.count(207));
        login("player", "secret");
        await(() -> server.count(207) == 1);
        // A posted record is emptied to "", not removed; a removed key would return the null
        // default here.
        await(() -> "".equals(prefs("errorInfo").getString("exceptionInfo", null)));
        // 5500 ms makes the props request slow enough to be reported, a second 207.
        server.setDelay(159, 5500);
        String[] got = new String[1];
        MMAPI.GetPropsInfo(10001, r -> got[0] = r);
        await(() -> got[0] != null);
        await(() -> server.count(207) == 2);
    }

    @Test
    public void onlyTheLastCrashIsKeptAndAFailedReportKeepsIt() throws Exception {
        crash("crash-one");
        // A second crash overwrites the first record.
        crash("crash-two");
        assertTrue(crashRecord().contains("crash-two"));
        assertFalse(crashRecord().contains("crash-one"));
        // A failed report (result 1) must leave the record in place.
        server.setResult(207, 1, "busy");
        login("player", "secret");
        await(() -> server.count(207) >= 1);
        settle();
        assertTrue(crashRecord().contains("crash-two"));
    }

    @Test
    public void oldPasswordFileMovesIntoTheSettingsAndServesTheTokenLogin() {
        // Start-up moved the file into "sdkInfo" and deleted it.
        assertFalse(oldPasswordFile().exists());
        assertEquals("olduser", prefs("sdkInfo").getString("userName", null));
        assertEquals("oldtoken", prefs("sdkInfo").getString("userToken", null));
        assertEquals("olduser", MMContext.getI().getUserName());
        assertEquals("oldtoken", MMContext.getI().getUserToken());
        LoginRecord rec = new LoginRecord();
        MMAPI.quickLogin(rec);
        await(rec::done);
        assertNotNull(rec.user);
        // The migrated token serves the quick login: 107 only, never 104.
        assertEquals(1, server.count(107));
        assertEquals(0, server.count(104));
    }

    @Test
    public void oldPasswordFileWithKeyIsDecryptedIntoTheSettings() {
        assertFalse(oldPasswordFile().exists());
        assertEquals("olduser", prefs("sdkInfo").getString("userName", null));
        assertEquals("oldtoken", prefs("sdkInfo").getString("userToken", null));
    }

    @Test
    public void menuRefreshStoresTheItemsAndExitDropsTheSdk() {
        login("player", "secret");
        await(() -> MMContext.getI().getMenuItems() != null);
        List<MMMenuItemModel> items = MMContext.getI().getMenuItems();
        assertEquals(2, items.size());
        assertEquals("usercenter.html", items.get(0).getWebUrl());
        assertEquals("service.html", items.get(1).getWebUrl());
        MMSDK sdk = MMSDK.getInstance();
        MMAPI.setOnlineTime(t -> { });
        // Exit marks the old instance, getInstance then gives a new one, and the online-time
        // callback is dropped.
        MMAPI.onExit();
        assertTrue(sdk.isExit);
        assertNotSame(sdk, MMSDK.getInstance());
        assertNull(MMCallbackManage.getI().getOnlineTimeCallBack());
    }
}
