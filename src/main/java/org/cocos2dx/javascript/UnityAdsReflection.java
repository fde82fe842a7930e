/*
 * Drives Unity Ads for the Cocos game: it initialises the SDK with one listener, shows
 * interstitial and reward placements on request, and reports reward outcomes back to JavaScript.
 * Results reach the JS side by evaluating callback strings through Cocos2dxJavascriptJavaBridge
 * inside runOnGLThread, the thread the Cocos JS engine runs on. setActivity has to run before the
 * other calls, and setTestMod before initAds.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class UnityAdsReflection {
    private static AppActivity app;
    /**
     * Read only in initAds, so setting it afterwards doesn't affect an SDK that is already
     * initialised.
     */
    private static Boolean testMod = false;
    /**
     * Set by showRewardAd even when the ad isn't ready; AdsListener forwards finish results only
     * for this placement, so a finish for any other ID is only logged.
     */
    private static String placementId_reward = null;

    private static final String jsBridge_rewardError = "cc.rewardAdErrorCallback()";
    private static final String jsBridge_rewardFinish = "cc.rewardAdFinishedCallback()";
    private static final String jsBridge_rewardSkip = "cc.rewardAdSkippedCallback()";

    public static void setActivity(AppActivity cocosActivity) {
        app = cocosActivity;
    }

    public static void setTestMod() {
        log("Set test mod.");
        testMod = true;
    }
    public static void initAds(String adsId) {
        log("Init ads: " + adsId + ", test: " + testMod);
        UnityAds.addListener(new AdsListener());
        UnityAds.initialize(app, adsId, testMod);
    }

    public static void showInterstitialAd(String id) {
        log("Interstitial ad: " + id);
        // When the placement isn't ready, nothing is shown and the game gets no callback, unlike
        // on the reward path.
        if (UnityAds.isReady(id)) {
            UnityAds.show(app, id);
        } else {
            log("Interstitial ad is not ready.");
        }
    }

    public static void showRewardAd(String id) {
        placementId_reward = id;
        log("Reward ad: " + id);
        if (UnityAds.isReady(id)) {
            UnityAds.show(app, id);
        } else {
            // A reward request that isn't ready is reported right away through
            // cc.rewardAdNotReadyCallback on the GL thread.
            log("Reward ad is not ready.");
            log("call js method cc.rewardAdNotReadyCallback()");
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.rewardAdNotReadyCallback()");
                }
            });
        }
    }


    private static void log(String log) {
        Log.i("Sanhuan_JAVA", log);
    }


    private static class AdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
            log("onUnityAdsReady: " + placementId);
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            log("onUnityAdsStart: " + placementId);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            log("onUnityAdsFinish: " + placementId);
            // Maps the finish state to one JS callback: COMPLETED to finished, SKIPPED to skipped
            // and ERROR to error.
            if (placementId.equals(placementId_reward)) {
                if (finishState.equals(UnityAds.FinishState.COMPLETED)) {
                    log("call js method cc.rewardAdFinishedCallback()");
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(jsBridge_rewardFinish);
                        }
                    });
                } else if (finishState.equals(UnityAds.FinishState.SKIPPED)) {
                    log("call js method cc.rewardAdSkippedCallback()");
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(jsBridge_rewardSkip);
                        }
                    });
                } else if (finishState.equals(UnityAds.FinishState.ERROR)) {
                    log("call js method cc.rewardAdErrorCallback()");
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(jsBridge_rewardError);
                        }
                    });
                }
            }
        }


        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            // SDK errors are only logged; no JS callback is sent from here.
            log("onUnityAdsError: " + message);
        }
    }
}
