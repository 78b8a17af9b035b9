package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener; the stand-in SDK never calls it.
 */
public abstract class AdListener {
    /** An ad loaded. */
    public void a() {
    }

    /** An ad closed. */
    public void b() {
    }
}
