package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Unity Ads 3.x SDK (not served here): a plain ad network with no server and no
 * video. initialize marks it initialised; from then on every placement is ready (reported once to
 * the listeners when first asked), and show reports start, then a completed finish. Before
 * initialize nothing is ready, and show reports NOT_INITIALIZED and an ERROR finish.
 */
public final class UnityAds {

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED
    }

    private static final String TAG = "UnityAds";
    private static final List<IUnityAdsListener> listeners = new CopyOnWriteArrayList<IUnityAdsListener>();
    private static final Set<String> readyReported = new HashSet<String>();
    private static volatile boolean initialized;

    private UnityAds() {
    }

    public static void addListener(IUnityAdsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        Log.i(TAG, "initialize: " + gameId + ", test mode: " + testMode);
        initialized = true;
    }

    /**
     * Here every placement is ready once initialised, and readiness is reported only from here,
     * unlike Unity Ads, which waits for ads to load.
     */
    public static boolean isReady(String placementId) {
        if (!initialized) {
            return false;
        }
        boolean first;
        synchronized (readyReported) {
            first = readyReported.add(placementId);
        }
        if (first) {
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsReady(placementId);
            }
        }
        return true;
    }

    public static void show(Activity activity, String placementId) {
        Log.i(TAG, "show: " + placementId);
        if (!initialized) {
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
                listener.onUnityAdsFinish(placementId, FinishState.ERROR);
            }
            return;
        }
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsStart(placementId);
        }
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
