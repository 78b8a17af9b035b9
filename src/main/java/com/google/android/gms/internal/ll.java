/*
 * Holds a view weakly and passes its ViewTreeObserver to one of two subclass hooks only while the
 * view exists and the observer is alive.
 */
package com.google.android.gms.internal;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

@asa
abstract class ll
{
    /**
     * Weak, so the view can still be collected; afterward both entry points do nothing.
     */
    private final WeakReference<View> viewReference;

    public ll( View view ) {
        this.viewReference = new WeakReference<>( view );
    }

    // Returns the view's observer only while the view is still referenced and the observer is alive.
    private ViewTreeObserver getLiveObserver() {
        ViewTreeObserver liveObserver = null;
        View view = viewReference.get();
        if ( view != null )
        {
            ViewTreeObserver observer = view.getViewTreeObserver();

            if ( observer != null && observer.isAlive() )
            {
                liveObserver = observer;
            }
        }

        return liveObserver;
    }

    /**
     * Looks up the observer on every call rather than caching it, and skips the hook when none is
     * live.
     */
    public final void a() {
        ViewTreeObserver observer = getLiveObserver();
        if ( observer != null )
        {
            a( observer );
        }
    }

    protected abstract void a( ViewTreeObserver viewTreeObserver );

    public final void b() {
        ViewTreeObserver observer = getLiveObserver();
        if ( observer != null )
        {
            b( observer );
        }
    }

    protected abstract void b( ViewTreeObserver viewTreeObserver );
}
