package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial ad. No ad is ever served, so it is never loaded and
 * tells its listener nothing.
 */
public class g {

    public g(Context context) {
    }

    /** Sets the ad unit. */
    public void a(String adUnitId) {
    }

    /** Requests an ad. */
    public void a(c_2 request) {
    }

    public void a(a_2 listener) {
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
