package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener; the stand-in SDK never calls it.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The user left the app from an ad. */
    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
