/*
 * Covers the host-side features around the SDK. These are downloading and staging a hot-update
 * dex, a relaunch that picks it up, and the hotfix downloader's progress. They also include the
 * Cocos reflection entry points for config, TapTap, Unity Ads and the SDK login, and the
 * storage-permission request. configure serves a hot update only to tests whose name starts with
 * "hotUpdate", so the others start without one. The permission tests share a StringBuilder; the
 * listener built by request appends "have" or "not" to it, so one string records the order of
 * every result.
 */
package com.lanravex.mmsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lanravex.hotfix.special.FixDexManager;
import com.lanravex.hotfix.utils.ToastUtils;
import com.lanravex.hotfix.utils.download.BaseDownloadListener;
import com.lanravex.hotfix.utils.download.DownloadBean;
import com.lanravex.hotfix.utils.download.DownloadUtils;
import com.lanravex.hotfix.utils.download.MMDownload;
import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.logic.netRequest.MMNetRequest;
import com.lanravex.mmsdk.logic.netRequest.MMRequestResult;
import com.lanravex.mmsdk.ui.MMDialogManager;
import com.lanravex.mmsdk.utils.permission.PermissionManage;
import com.lanravex.mmsdk.utils.permission.callback.PermissionJudgeListener;
import com.lanravex.mmsdk.utils.permission.dialog.CustomDialog;
import com.lanravex.stub.StartApp;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.ads.UnityAds;

import org.cocos2dx.javascript.ConfigReflection;
import org.cocos2dx.javascript.MMApiReflection;
import org.cocos2dx.javascript.TapTapReflection;
import org.cocos2dx.javascript.UnityAdsReflection;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hot update, the Cocos reflections and the storage permission. */
public class HostFeaturesTest extends SdkTestBase {

    /**
     * The patch bytes the server hands out; the stored file is compared to them byte for byte.
     */
    private static final byte[] DEX = "dex\n035\0 patch".getBytes(StandardCharsets.UTF_8);
    /**
     * Order matters here, because the requested permissions are compared as a list against this
     * array.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Rule
    public final TestName name = new TestName();

    /**
     * Grows by one space-separated word per listener call, for example "have not not" after three
     * results.
     */
    private final StringBuilder permission = new StringBuilder();

    @Override
    protected void configure() {
        // "hotfixDownload..." does not start with "hotUpdate", so that test runs without the
        // served update.
        if (name.getMethodName().startsWith("hotUpdate")) {
            server.setHotUpdate("1.0.01", DEX);
        }
    }

    @Test
    public void hotUpdateStagesTheDexAndTheNextStartRunsOn() throws Exception {
        Context context = app.get().getApplicationContext();
        // The saved version under "dexVar"/"var" is the sign that the staged download has
        // finished.
        await(() -> "1.0.01".equals(context.getSharedPreferences("dexVar", Context.MODE_PRIVATE).getString("var", null)));
        assertTrue(server.count("/fix/fix.dex") >= 1);
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // The folder name joins versionCode and versionName with no separator; for example, 3 and
        // "2.1" give "32.1".
        String version = info.versionCode + info.versionName;
        assertArrayEquals(DEX, Files.readAllBytes(new File(context.getDir("newdex", Context.MODE_PRIVATE), version + "/fix.dex").toPath()));

        // The next start, in a new process: the saved 1.0.01 is above the SDK's 1.0.00, so
        // FixDexManager moves the dex to odex/ and injects it (which fails off a device).
        app.pause().stop().destroy();
        // These singletons outlive the activity in this JVM, so they are cleared to make the next
        // launch behave like a fresh process.
        MMContext.getI().clear();
        MMDialogManager.getInstance().clear();
        MMNetRequest.getI().clear();
        MMRequestResult.getI().clear();
        // isInit is a static flag; if it were left true, FixDexManager would skip its start-up
        // work on the second launch.
        Field isInit = FixDexManager.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.setBoolean(null, false);
        app = StartApp.launch(server);
        // Two init requests (101), one per launch.
        assertEquals(2, server.count(101));
        // The staged dex has been moved into odex/ under the same version folder.
        assertTrue(new File(context.getDir("odex", Context.MODE_PRIVATE), version + "/fix.dex").exists());
        // Login still works after the injection step.
        assertNotNull(login("player", "secret").user);
    }

    @Test
    public void hotfixDownloadReportsTotalThenCurrentAndTakesAWholeFileReply() throws Exception {
        Context context = app.get().getApplicationContext();
        // 300 KB, large enough that the first progress report comes before the end of the file.
        byte[] big = new byte[300 * 1024];
        List<long[]> progress = new CopyOnWriteArrayList<>();
        boolean[] done = new boolean[1];
        new DownloadUtils(context).start(new DownloadBean(server.serveFile("/big.bin", big),
                new File(context.getFilesDir(), "big.bin")), new BaseDownloadListener() {
            @Override
            public void onProgressChange(long total, long current) {
                progress.add(new long[]{total, current});
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        // The first report already carries the full size as total, with a current below it.
        assertEquals(big.length, progress.get(0)[0]);
        assertTrue(progress.get(0)[1] < big.length);

        // A server that ignores the Range header answers 200 with the whole file.
        HttpServer whole = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        whole.createContext("/", ex -> {
            ex.sendResponseHeaders(200, DEX.length);
            ex.getResponseBody().write(DEX);
            ex.close();
        });
        // Bound to port 0, so the system picks a free port, which is read back from getAddress to
        // build the URL.
        whole.start();
        try {
            // The dex download must accept a 200 reply carrying the whole body and still store the
            // file and save version 1.0.02.
            MMDownload.fixDexDownload(context, "1.0.02", "http://127.0.0.1:" + whole.getAddress().getPort() + "/fix.dex", "fix.dex");
            await(() -> "1.0.02".equals(context.getSharedPreferences("dexVar", Context.MODE_PRIVATE).getString("var", null)));
        } finally {
            // Stopped in finally, so a failing await does not leave the server bound.
            whole.stop(0);
        }
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        assertArrayEquals(DEX, Files.readAllBytes(new File(context.getDir("newdex", Context.MODE_PRIVATE),
                info.versionCode + info.versionName + "/fix.dex").toPath()));
    }

    @Test
    public void hotfixToastShowsItsText() {
        ToastUtils.ToastShort(app.get(), "加载中...");
        assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configAndTapTapReflectionsReadTheAssetConfig() {
        assertEquals("TapTap", ConfigReflection.getProperty("market"));
        assertEquals("100000", ConfigReflection.getProperty("appid"));
        // An absent key gives an empty string, not null.
        assertEquals("", ConfigReflection.getProperty("none"));
        // The asset config's market is TapTap, so the game counts as coming from there.
        assertTrue(TapTapReflection.isFromTapTap());
        // Until the shadow package manager knows "com.taptap", the app reads as not installed.
        assertFalse(TapTapReflection.isTapTapInstalled());
        PackageInfo taptap = new PackageInfo();
        taptap.packageName = "com.taptap";
        taptap.applicationInfo = new ApplicationInfo();
        taptap.applicationInfo.packageName = "com.taptap";
        shadowOf(app.get().getPackageManager()).installPackage(taptap);
        assertTrue(TapTapReflection.isTapTapInstalled());

        TapTapReflection.gotoTapTapRate();
        // The review link carries the appid from the config, 100000.
        assertEquals("taptap://taptap.com/app?tab_name=review&app_id=100000",
                shadowOf(app.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void unityAdsReflectionCallsTheGameBack() throws Exception {
        // UnityAds keeps initialized in a static; clearing it makes the first show run before any
        // init, whatever earlier tests did.
        Field initialized = UnityAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        // evaluated is a static list of the scripts sent to the game; it is emptied so its indexes
        // start at 0.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        UnityAdsReflection.showRewardAd("reward");
        // Before init, a reward show only reports that the ad is not ready.
        assertEquals(Collections.singletonList("cc.rewardAdNotReadyCallback()"), Cocos2dxJavascriptJavaBridge.evaluated);

        UnityAdsReflection.initAds("3000000");
        UnityAdsReflection.showRewardAd("reward");
        // Index 1 is checked because the not-ready call from before init is still at index 0.
        assertEquals("cc.rewardAdFinishedCallback()", Cocos2dxJavascriptJavaBridge.evaluated.get(1));
        int calls = Cocos2dxJavascriptJavaBridge.evaluated.size();
        UnityAdsReflection.showInterstitialAd("video");
        // An interstitial show adds no callback to the game.
        assertEquals(calls, Cocos2dxJavascriptJavaBridge.evaluated.size());
    }

    @Test
    public void mmApiReflectionLoginGivesTheUserAge() throws Exception {
        // Opens the login page; the same two bridge calls as in the account-page login follow.
        MMApiReflection.login();
        // As LoginTest.loginPageLogsInThroughTheBridge: the page's login request, then its notice.
        com.lanravex.mmsdk.ui.view.MMWebView page = awaitPage("login.html");
        bridge(page, 300, new JSONObject().put("apiType", 103).put("bShowLoading", 0)
                .put("param", new JSONObject().put("userName", "player").put("password", "secret"))
                .put("extraParam", "").put("callback", "onLogin"));
        bridge(page, 500, new JSONObject().put("param", answer(page, "onLogin")));
        // The logged-in user's age, 30, is read back through the reflection.
        await(() -> MMApiReflection.getUserAge() == 30);
    }

    @Test
    public void storagePermissionResultReachesTheListener() {
        Activity activity = app.get();
        request(activity);
        // The request goes out with the write-storage code and both storage permissions, in
        // STORAGE's order.
        assertEquals(PermissionManage.REQUEST_CODE_WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Both granted, so the listener's onHavePermission runs.
        activity.onRequestPermissionsResult(PermissionManage.REQUEST_CODE_WRITE_EXTERNAL_STORAGE, STORAGE, new int[]{GRANTED, GRANTED});
        assertEquals("have", permission.toString());

        // Denied, and the system will ask again (a rationale to show): no settings dialog.
        request(activity);
        // The rationale flags are set after the request and before its result arrives.
        for (String p : STORAGE) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        activity.onRequestPermissionsResult(PermissionManage.REQUEST_CODE_WRITE_EXTERNAL_STORAGE, STORAGE, new int[]{DENIED, DENIED});
        assertEquals("have not", permission.toString());
        // With a rationale to show, the denial reaches the listener, but no CustomDialog opens.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);

        // Always denied: the settings dialog.
        for (String p : STORAGE) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        }
        // The rationale is now false for both permissions, as after a permanent denial.
        request(activity);
        activity.onRequestPermissionsResult(PermissionManage.REQUEST_CODE_WRITE_EXTERNAL_STORAGE, STORAGE, new int[]{DENIED, DENIED});
        assertEquals("have not not", permission.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        // The settings dialog's hint text mentions the settings (设置).
        assertTrue(((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString().contains("设置"));
    }

    @Test
    public void oneDeniedStoragePermissionIsADenial() {
        Activity activity = app.get();
        request(activity);
        // Granted then denied, and denied then granted: each of these counts as a denial.
        activity.onRequestPermissionsResult(PermissionManage.REQUEST_CODE_WRITE_EXTERNAL_STORAGE, STORAGE, new int[]{GRANTED, DENIED});
        request(activity);
        activity.onRequestPermissionsResult(PermissionManage.REQUEST_CODE_WRITE_EXTERNAL_STORAGE, STORAGE, new int[]{DENIED, GRANTED});
        assertEquals("not not", permission.toString());
        // The static grant flag stays false after a partial grant.
        assertFalse(PermissionManage.isPermissionWriteRead);
    }

    /** Asks for storage as a fresh start would (the grant is cached in a static). */
    private void request(Activity activity) {
        // Cleared so that each call goes through the permission request again.
        PermissionManage.isPermissionWriteRead = false;
        PermissionManage.isPermissionWriteReadSD(activity, new PermissionJudgeListener() {
            @Override
            public void onHavePermission() {
                // The space is added only after the first word.
                permission.append(permission.length() == 0 ? "have" : " have");
            }

            @Override
            public void onNotPermission() {
                permission.append(permission.length() == 0 ? "not" : " not");
            }
        });
    }
}
