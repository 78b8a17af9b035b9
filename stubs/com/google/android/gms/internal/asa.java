package com.google.android.gms.internal;

/**
 * Stand-in for the Play services marker annotation that ll carries; it has no effect.
 */
@interface asa {
}
