package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request and its builder under their public names: the same
 * request as c_2.
 */
public class AdRequest extends c_2 {

    public static class Builder {
        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
