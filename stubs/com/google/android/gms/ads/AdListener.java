package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener under its public name: the same listener as a_2, which
 * the stand-in SDK never calls.
 */
public abstract class AdListener extends a_2 {
}
