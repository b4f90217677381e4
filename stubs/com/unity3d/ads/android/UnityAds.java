package com.unity3d.ads.android;

import android.app.Activity;

/**
 * Stand-in for Unity Ads; the ad service is not rebuilt. init fetches a rewarded video at once;
 * show plays it to the end and reports it through the listener, and the next one is ready.
 */
public class UnityAds {
    // the reward item that the video grants
    private static final String ITEM_KEY = "reward";
    private static IUnityAdsListener listener;

    public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        listener.onFetchCompleted();
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setTestMode(boolean testMode) {
    }

    public static void changeActivity(Activity activity) {
    }

    public static boolean canShow() {
        return listener != null;
    }

    public static boolean show() {
        if (!canShow()) {
            return false;
        }
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(ITEM_KEY, false);
        listener.onHide();
        return true;
    }
}
