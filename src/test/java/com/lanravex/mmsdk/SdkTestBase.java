package com.lanravex.mmsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;

import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.logic.netRequest.MMNetRequest;
import com.lanravex.mmsdk.logic.netRequest.MMRequestResult;
import com.lanravex.mmsdk.publicapi.bean.MMUser;
import com.lanravex.mmsdk.publicapi.interfaces.LoginCallBack;
import com.lanravex.mmsdk.ui.MMDialog;
import com.lanravex.mmsdk.ui.MMDialogManager;
import com.lanravex.mmsdk.ui.view.MMWebView;
import com.lanravex.stub.SdkServer;
import com.lanravex.stub.StartApp;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in and the game's AppActivity as the program does, and gives each
 * test the page bridge of the web dialog on top.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected ActivityController<AppActivity> app;

    /** Records what a LoginCallBack is told. */
    protected static class LoginRecord implements LoginCallBack {
        public MMUser user;
        public String failed;
        public boolean cancelled;

        @Override
        public void loginSuccess(MMUser user) {
            this.user = user;
        }

        @Override
        public void loginFailed(String msg) {
            failed = msg;
        }

        @Override
        public void loginCannel() {
            cancelled = true;
        }

        public boolean done() {
            return user != null || failed != null || cancelled;
        }
    }

    @Before
    public void startApp() throws Exception {
        // The server runs first so configure can set it up before the app sends anything.
        server = new SdkServer().start();
        configure();
        app = StartApp.launch(server);
    }

    /** Sets the server up before the app starts. */
    protected void configure() throws Exception {
    }

    @After
    public void stopApp() {
        // Lifecycle steps in the order a device runs them; the server stops after the app.
        app.pause().stop().destroy();
        server.stop();
        // A device starts a new process; here the SDK's singletons are dropped by their own clear.
        MMContext.getI().clear();
        MMDialogManager.getInstance().clear();
        MMNetRequest.getI().clear();
        MMRequestResult.getI().clear();
    }

    protected static void await(BooleanSupplier cond) {
        // Fails after 20 s; waitFor returns false when the time runs out.
        assertTrue("timed out", StartApp.waitFor(cond, 20000));
    }

    /** Lets the looper run for a while, for checks that something did not happen. */
    protected static void settle() {
        // The condition is never true, so this always waits the full 1500 ms.
        StartApp.waitFor(() -> false, 1500);
    }

    protected LoginRecord login(String user, String pwd) {
        LoginRecord rec = new LoginRecord();
        MMAPI.login(user, pwd, rec);
        await(rec::done);
        return rec;
    }

    protected static List<MMDialog> dialogs() {
        return MMDialogManager.getInstance().getArrayList();
    }

    protected static MMWebView topWeb() {
        List<MMDialog> list = dialogs();
        // The top dialog is the last in the list; this cast fails if it holds no web view.
        return (MMWebView) list.get(list.size() - 1).getMMBaseView();
    }

    /** Waits until a web dialog whose page URL ends with name is on top. */
    protected static MMWebView awaitPage(String name) {
        // Checks the top dialog is a web page before pageUrl casts it.
        await(() -> !dialogs().isEmpty() && dialogs().get(dialogs().size() - 1).getMMBaseView() instanceof MMWebView
                && pageUrl(topWeb()).endsWith(name));
        return topWeb();
    }

    protected static WebView webView(MMWebView page) {
        return (WebView) page.getView().findViewById(R.id.web_content);
    }

    protected static String pageUrl(MMWebView page) {
        String url = shadowOf(webView(page)).getLastLoadedUrl();
        // "" before any load, so endsWith and startsWith work without a null check.
        return url == null ? "" : url;
    }

    /** Calls the page bridge as the page's script does. */
    protected static void bridge(MMWebView page, int type, JSONObject param) throws Exception {
        // param goes as a JSON string inside the message, not as a nested object.
        page.mjsInteractive.wakeUpNativeObject(new JSONObject().put("type", type).put("param", param.toString()).toString());
    }

    /** Waits for the bridge's answer to callback and decodes it as the page does. */
    protected static JSONObject answer(MMWebView page, String callback) throws Exception {
        // The answer arrives as a URL like javascript:onOrder('e30='); the Base64 lies between the
        // prefix and the last two characters "')".
        String prefix = "javascript:" + callback + "('";
        // Waiting for this callback's prefix keeps an earlier answer's URL from being read.
        await(() -> pageUrl(page).startsWith(prefix));
        String url = pageUrl(page);
        String b64 = url.substring(prefix.length(), url.length() - 2);
        return new JSONObject(new String(Base64.decode(b64, Base64.DEFAULT), "UTF-8"));
    }
}
