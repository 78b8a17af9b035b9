package com.google.android.gms.internal;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

@asa
abstract class ll
{
    /**
     * Held weakly so this object never keeps the view alive; once the view is collected, both
     * public methods do nothing.
     */
    private final WeakReference<View> a;

    public ll( View view ) {
        this.a = new WeakReference<>( view );
    }

    // Returns the view's observer only while the view is still referenced and the observer is alive.
    private ViewTreeObserver c() {
        ViewTreeObserver observer2 = null;
        View view = a.get();
        if ( view != null )
        {
            ViewTreeObserver observer = view.getViewTreeObserver();

            if ( observer != null && observer.isAlive() )
            {
                observer2 = observer;
            }
        }

        return observer2;
    }

    /**
     * Runs the subclass hook only with a live observer, because using a dead ViewTreeObserver
     * throws IllegalStateException.
     */
    public final void a() {
        ViewTreeObserver observer = c();
        if ( observer != null )
        {
            a( observer );
        }
    }

    protected abstract void a( ViewTreeObserver viewTreeObserver );

    public final void b() {
        ViewTreeObserver observer = c();
        if ( observer != null )
        {
            b( observer );
        }
    }

    protected abstract void b( ViewTreeObserver viewTreeObserver );
}
