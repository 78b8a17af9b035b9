package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener; the stand-in SDK never calls it.
 */
public abstract class a_2 {
    /** An ad loaded. */
    public void a() {
    }

    /** An ad closed. */
    public void b() {
    }

    /** An ad failed to load. */
    public void a(int errorCode) {
    }

    /** The user left the app from an ad. */
    public void c() {
    }

    /** An ad opened. */
    public void d() {
    }
}
