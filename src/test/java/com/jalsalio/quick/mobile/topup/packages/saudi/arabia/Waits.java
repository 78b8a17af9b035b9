package com.jalsalio.quick.mobile.topup.packages.saudi.arabia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the app's background threads run, delivering what they post to the main looper. */
public final class Waits {
    private Waits() {
    }

    public static void until(BooleanSupplier done) {
        until(done, true);
    }

    /** Without the looper, what the app's threads post to the main looper stays queued. */
    public static void until(BooleanSupplier done, boolean runLooper) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (runLooper) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
