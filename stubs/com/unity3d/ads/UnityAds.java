package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for the Unity ads SDK. No ad is ever served, so it is never ready and tells its
 * listener nothing.
 */
public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR, SHOW_ERROR }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
