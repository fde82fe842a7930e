package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads 3.x listener interface (the SDK is not served here): the four
 * callbacks UnityAds reports through.
 */
public interface IUnityAdsListener {

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
