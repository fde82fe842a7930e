/*
 * Exercises the SDK's web pages through their bridge codes. This covers opening the account pages,
 * the request and notice that bind a phone, and the page stack. It also covers the services a page
 * calls (masked user info, parameters, device info, saved data, clipboard, toasts, title, dialing,
 * QQ) and game downloads. Each test opens a page, sends it bridge calls with JSON arguments, and
 * reads replies either through answer on a named callback or from the last URL loaded into the
 * page. Download answers arrive as a URL under DOWN whose argument is Base64 JSON. downloadPage
 * registers onDown for them, and down decodes the first entry of their downloadList.
 */
package com.lanravex.mmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanravex.mmsdk.Model.MMZipConfigModel;
import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.logic.MMOpenWindow;
import com.lanravex.mmsdk.ui.MMDialog;
import com.lanravex.mmsdk.ui.MMViewFactory;
import com.lanravex.mmsdk.ui.view.MMBaseView;
import com.lanravex.mmsdk.ui.view.MMWaitPayView;
import com.lanravex.mmsdk.ui.view.MMWebView;
import com.lanravex.mmsdk.utils.FileUtils;
import com.lanravex.mmsdk.utils.download.DownloadBean;
import com.lanravex.mmsdk.utils.download.MMDownload;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The account pages, the page bridge's services and game downloads. */
public class PagesTest extends SdkTestBase {

    /**
     * Prefix of the URL that download answers are loaded as.
     */
    private static final String DOWN = "javascript:onDown('";

    @Test
    public void accountPagesOpenAndTheBindNoticeBindsThePhone() throws Exception {
        login("player", "secret");
        MMAPI.showUserCenter();
        awaitPage("usercenter.html");
        MMAPI.contactService();
        awaitPage("service.html");
        final boolean[] bound = new boolean[1];
        MMAPI.bindPhone(() -> bound[0] = true);
        MMWebView page = awaitPage("bindphone.html");
        // As the page's bind(): the bind request, then its answer (with the typed number) as the notice.
        bridge(page, 300, new JSONObject().put("apiType", 108).put("bShowLoading", 0).put("extraParam", "")
                .put("param", new JSONObject().put("mobile", "13800000000").put("code", "1234")).put("callback", "onBind"));
        // The bind reply, delivered to onBind.
        JSONObject reply = answer(page, "onBind");
        // The number is written into the reply's inner data before it goes back as the notice
        // (502), which marks the user as bound and calls the bindPhone listener.
        reply.getJSONObject("data").getJSONObject("data").put("mobile", "13800000000");
        assertFalse(MMContext.getI().getUserModel().isBindPhone());
        bridge(page, 502, new JSONObject().put("param", reply));
        await(() -> bound[0]);
        assertTrue(MMContext.getI().getUserModel().isBindPhone());
    }

    @Test
    public void userInfoMasksTheRealNameAndId() throws Exception {
        login("player", "secret");
        MMAPI.showUserCenter();
        MMWebView page = awaitPage("usercenter.html");
        // Code 301 asks for the user info, which is answered to the named callback.
        bridge(page, 301, new JSONObject().put("callback", "onUser"));
        JSONObject user = answer(page, "onUser");
        String card = MMContext.getI().getUserModel().getCardID();
        assertEquals("mm10001", user.getString("uname"));
        assertEquals("用*****1", user.getString("realName"));
        // The card keeps its first four characters and its last, with thirteen asterisks between
        // them, which makes eighteen characters in all.
        assertEquals("1101*************" + card.charAt(17), user.getString("cardID"));

        // A two-character name keeps only its first character: "张*".
        MMContext.getI().getUserModel().setRealName("张三");
        bridge(page, 301, new JSONObject().put("callback", "onUser2"));
        assertEquals("张*", answer(page, "onUser2").getString("realName"));
    }

    @Test
    public void pageGetsItsParamsTheDeviceAndItsSavedData() throws Exception {
        MMAPI.accountLogin(new LoginRecord());
        MMWebView page = awaitPage("login.html");
        bridge(page, 303, new JSONObject().put("callback", "onParam"));
        // 303 gives the page its open parameters; the login page was opened with isBack "1".
        assertEquals("1", answer(page, "onParam").getJSONObject("paramDic").getString("isBack"));

        // 302 gives device info, including the app id and the SDK version.
        bridge(page, 302, new JSONObject().put("callback", "onDevice"));
        JSONObject device = answer(page, "onDevice");
        assertEquals("10001", device.getString("appId"));
        assertEquals("1.0.00", device.getString("sdkVersion"));

        // 304 saves dataString under dataKey and 305 reads it back; each reply holds the value
        // under the key.
        bridge(page, 304, new JSONObject().put("dataKey", "last").put("dataString", "page2").put("callback", "onSave"));
        assertEquals("page2", answer(page, "onSave").getString("last"));
        bridge(page, 305, new JSONObject().put("dataKey", "last").put("callback", "onLoad"));
        assertEquals("page2", answer(page, "onLoad").getString("last"));
        bridge(page, 305, new JSONObject().put("dataKey", "none").put("callback", "onLoad2"));
        // An unknown key reads as an empty string.
        assertEquals("", answer(page, "onLoad2").getString("none"));
    }

    @Test
    public void clearUserForgetsTheSavedNameOnlyForTheSameName() throws Exception {
        login("player", "secret");
        MMAPI.showUserCenter();
        MMWebView page = awaitPage("usercenter.html");
        // An empty account name clears nothing.
        bridge(page, 306, new JSONObject().put("userAccount", "").put("callback", "onClear"));
        answer(page, "onClear");
        bridge(page, 306, new JSONObject().put("userAccount", "other").put("callback", "onClear2"));
        // A different name is echoed back, and the saved name stays mm10001.
        assertEquals("other", answer(page, "onClear2").getString("userAccount"));
        assertEquals("mm10001", MMContext.getI().getUserName());

        // The current user's own name clears the saved name, the user model and the preference.
        bridge(page, 306, new JSONObject().put("userAccount", "mm10001").put("callback", "onClear3"));
        answer(page, "onClear3");
        assertEquals("", MMContext.getI().getUserName());
        assertNull(MMContext.getI().getUserModel());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("sdkInfo", Context.MODE_PRIVATE)
                .getString("userName", null));
    }

    @Test
    public void servicePageCopiesAlertsAndSetsTheTitle() throws Exception {
        MMAPI.contactService();
        MMWebView page = awaitPage("service.html");
        // 402 copies content to the clipboard and toasts alertMsg.
        bridge(page, 402, new JSONObject().put("content", "400-000-0000").put("alertMsg", "已复制"));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("400-000-0000", clip.getText().toString());
        await(() -> "已复制".equals(ShadowToast.getTextOfLatestToast()));

        // With an empty title the toast shows the content; with a title, it shows the title.
        bridge(page, 200, new JSONObject().put("mstTitle", "").put("msgContent", "验证码已发送"));
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        bridge(page, 200, new JSONObject().put("mstTitle", "提示").put("msgContent", "内容"));
        await(() -> "提示".equals(ShadowToast.getTextOfLatestToast()));

        // 204 sets the text of the title bar's title view.
        bridge(page, 204, new JSONObject().put("title", "联系客服"));
        TextView title = page.getView().findViewById(R.id.tbv_title).findViewById(R.id.tv_title);
        await(() -> "联系客服".contentEquals(title.getText()));
    }

    @Test
    public void servicePageCallsAndOpensTheQqService() throws Exception {
        MMAPI.contactService();
        MMWebView page = awaitPage("service.html");
        // 203 starts a dial intent for the number; it does not place a call.
        bridge(page, 203, new JSONObject().put("phone", "400-000-0000"));
        Intent dial = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getData().toString());

        String qq = server.baseUrl() + "/wpa.b.qq.com/cgi/wpa.php?uin=1";
        // 202 with customQ opens a wait view that shows a loading text and loads customUrl in its
        // own WebView.
        bridge(page, 202, new JSONObject().put("customQ", "1").put("customUrl", qq));
        await(() -> top() instanceof MMWaitPayView);
        View wait = top().getView();
        assertEquals("正在启用QQ中", ((TextView) wait.findViewById(R.id.loading_tv)).getText().toString());
        assertEquals(qq, shadowOf((WebView) wait.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void pageStackOpensAndClosesPages() throws Exception {
        MMAPI.showUserCenter();
        MMWebView center = awaitPage("usercenter.html");
        // Code 100 opens the page described by newPage on top of the stack.
        bridge(center, 100, newPage("bindphone.html", "0"));
        MMWebView bind = awaitPage("bindphone.html");
        bridge(bind, 100, newPage("service.html", "1"));
        MMWebView service = awaitPage("service.html");
        // titleBarStyle "1" hides the title bar, while "0" leaves it shown.
        assertEquals(View.GONE, service.getView().findViewById(R.id.tbv_title).getVisibility());

        bridge(service, 102, new JSONObject());
        // The stack was center, bindphone, service; index 1 is bindphone, and it is the page gone
        // afterwards.
        bridge(service, 105, new JSONObject().put("index", 1));
        await(() -> views().equals(Arrays.asList(center, service)));
        // 103 leaves only the calling page.
        bridge(service, 103, new JSONObject());
        await(() -> views().equals(Arrays.asList(service)));

        bridge(service, 100, newPage("bindphone.html", "0"));
        MMWebView bind2 = awaitPage("bindphone.html");
        // 101 with num 1 closes the top page, and the page below it is then told to reshow through
        // reWillShow.
        bridge(bind2, 101, new JSONObject().put("num", 1));
        await(() -> views().equals(Arrays.asList(service)));
        await(() -> "javascript:reWillShow()".equals(pageUrl(service)));

        bridge(service, 100, newPage("usercenter.html", "0"));
        awaitPage("usercenter.html");
        // 104 closes every page.
        bridge(topWeb(), 104, new JSONObject());
        await(() -> dialogs().isEmpty());

        // A type with no view of its own opens nothing.
        MMOpenWindow.openDialog(MMViewFactory.view_Type_Login, new HashMap<>());
        settle();
        assertTrue(dialogs().isEmpty());
    }

    @Test
    public void gameDownloadReportsProgressAndInstalls() throws Exception {
        MMWebView page = downloadPage();
        byte[] apk = new byte[600 * 1024];
        String url = server.serveFile("/game/x.apk", apk);
        // Event 1 starts downloading url for game 7.
        bridge(page, 400, download(1, url));
        List<String> answers = new ArrayList<>();
        // Keeps each new onDown URL, in order, until one reports donwType 3 or above.
        await(() -> {
            String u = pageUrl(page);
            // Only a change from the last kept answer is added, because the same URL is seen on
            // many polls.
            if (u.startsWith(DOWN) && (answers.isEmpty() || !u.equals(answers.get(answers.size() - 1)))) {
                answers.add(u);
            }
            return u.startsWith(DOWN) && down(u).optInt("donwType") >= 3;
        });
        JSONObject progress = down(answers.get(0));
        assertEquals(1, progress.getInt("donwType"));
        assertEquals(apk.length, progress.getLong("gameSize"));
        // The first progress answer comes after at least 256 KB and before the end.
        assertTrue(progress.getLong("gameCurrent") >= 256 * 1024 && progress.getLong("gameCurrent") < apk.length);
        JSONObject done = down(answers.get(answers.size() - 1));
        assertEquals(3, done.getInt("donwType"));
        assertEquals(7, done.getInt("gameid"));
        assertEquals(apk.length, done.getLong("gameCurrent"));
        // The finished file has the full size.
        assertEquals(apk.length, MMDownload.getDownBean(url).filePath.length());

        Intent install = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at a content authority rather than a file path, and it carries
        // the APK MIME type.
        assertEquals("com.mmcy.mmapi", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void gameDownloadPausesResumesAndCancels() throws Exception {
        MMWebView page = downloadPage();
        byte[] apk = new byte[1536 * 1024];
        String url = server.serveFile("/game/big.apk", apk);
        bridge(page, 400, download(1, url));
        DownloadBean bean = MMDownload.getDownBean(url);
        // Event 2 pauses, and the bean's pause flag is set at once.
        bridge(page, 400, download(2, url));
        assertTrue(bean.isPause());
        // It stops at the next progress report (each 256 KB); the file lags by the 8 KB write buffer.
        await(() -> bean.tempFilePath.length() >= 248 * 1024);
        settle();
        // Two readings a settle apart with the same length show that the download has stopped.
        long paused = bean.tempFilePath.length();
        // total was already set to the full size before the pause.
        assertEquals(apk.length, bean.total);
        settle();
        assertEquals(paused, bean.tempFilePath.length());
        assertTrue(paused < apk.length);

        // Event 1 resumes the same bean, and the file keeps growing.
        bridge(page, 400, download(1, url));
        assertFalse(bean.isPause());
        await(() -> bean.tempFilePath.length() > paused);

        // Event 3 cancels: the bean is removed, the temporary file stops growing, the final file
        // never appears, and no finished answer is sent.
        bridge(page, 400, download(3, url));
        assertNull(MMDownload.getDownBean(url));
        settle();
        long cancelled = bean.tempFilePath.length();
        settle();
        assertEquals(cancelled, bean.tempFilePath.length());
        assertFalse(bean.filePath.exists());
        assertFalse(pageUrl(page).startsWith(DOWN) && down(pageUrl(page)).optInt("donwType") == 3);
    }

    @Test
    public void failedOrCancelledGameDownloadStartsAgain() throws Exception {
        MMWebView page = downloadPage();
        String url = server.baseUrl() + "/game/late.apk";
        bridge(page, 400, download(1, url));
        // The path is not served yet, so the first start fails with donwType 4.
        await(() -> pageUrl(page).startsWith(DOWN) && down(pageUrl(page)).optInt("donwType") == 4);
        server.serveFile("/game/late.apk", new byte[1024 * 1024]);
        bridge(page, 400, download(1, url));
        // The failed attempt was the first request, so this second fetch shows that a start after
        // a failure runs again.
        await(() -> server.count("/game/late.apk") == 2);
        bridge(page, 400, download(3, url));
        settle();
        // After a cancel, event 1 starts a fresh download, the third request.
        bridge(page, 400, download(1, url));
        await(() -> server.count("/game/late.apk") == 3);
        // Cancelled at the end, so the download does not go on past the test.
        bridge(page, 400, download(3, url));
    }

    @Test
    public void configLookupTakesTheNameWithOrWithoutHtml() throws Exception {
        MMZipConfigModel config = MMContext.getI().getZipConfigModel();
        assertNotNull(config.getConfigUIItemByHtmlName("login"));
        // The same item is found with or without the .html suffix.
        assertSame(config.getConfigUIItemByHtmlName("login"), config.getConfigUIItemByHtmlName("login.html"));
        assertNull(config.getConfigUIItemByHtmlName("recommend"));
        // The page's file is there; only its config entry is missing.
        File file = new File(FileUtils.getMMFiles(), "html/mmcy/ui/html/recommend.html");
        Files.write(file.toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));
        MMOpenWindow.openHtmlPage("recommend", "", 0, 0, "");
        settle();
        // Without a config entry, the page does not open even though its file exists.
        assertTrue(dialogs().isEmpty());
    }

    private static MMBaseView top() {
        List<MMDialog> list = dialogs();
        // The last dialog is the top of the stack; the result is null when none is open.
        return list.isEmpty() ? null : list.get(list.size() - 1).getMMBaseView();
    }

    private static List<MMBaseView> views() {
        List<MMBaseView> views = new ArrayList<>();
        for (MMDialog dialog : dialogs()) {
            views.add(dialog.getMMBaseView());
        }
        return views;
    }

    private static JSONObject newPage(String url, String titleBarStyle) throws Exception {
        // The argument for code 100: the page url, zero size, not an external web page, empty next
        // parameters, and the title bar style.
        return new JSONObject().put("url", url).put("webWidth", 0).put("webHeight", 0).put("bExternalWeb", "0")
                .put("nextParam", "{}").put("titleBarStyle", titleBarStyle);
    }

    /** A page with the download answers registered (downEvent -1) under onDown. */
    private static MMWebView downloadPage() throws Exception {
        MMAPI.showUserCenter();
        MMWebView page = awaitPage("usercenter.html");
        bridge(page, 400, new JSONObject().put("downEvent", -1).put("downlUrl", "").put("gameid", 0)
                .put("callback", "onDown"));
        return page;
    }

    private static JSONObject download(int event, String url) throws Exception {
        return new JSONObject().put("downEvent", event).put("downlUrl", url).put("gameid", 7);
    }

    /** The one entry of a download answer. */
    private static JSONObject down(String url) {
        try {
            // Drops the prefix and the two trailing characters "')".
            String b64 = url.substring(DOWN.length(), url.length() - 2);
            return new JSONObject(new String(Base64.decode(b64, Base64.DEFAULT), StandardCharsets.UTF_8))
                    .getJSONArray("downloadList").getJSONObject(0);
        } catch (Exception e) {
            // Any decode or JSON failure fails the calling test.
            throw new IllegalStateException(e);
        }
    }
}
