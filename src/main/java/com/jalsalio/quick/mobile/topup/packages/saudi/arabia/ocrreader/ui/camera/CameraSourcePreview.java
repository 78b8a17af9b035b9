/*
 * Holds a SurfaceView as a child and starts a CameraSource on that surface once both a start has
 * been requested and the surface exists, whichever comes second. After starting, it passes the
 * chosen preview size and facing to the overlay so graphics scale to the view. Every child is laid
 * out to fill this view.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows a CameraSource's preview on a SurfaceView, with the views of its layout (the overlay)
 * drawn over it at the same size.
 */
public class CameraSourcePreview extends ViewGroup {
    private final SurfaceView surfaceView;
    /**
     * Set by start and cleared once the source has started, so a surface created again later does
     * not start the source by itself.
     */
    private boolean startRequested;
    /**
     * Tracked from the holder's callbacks, because the source cannot show a preview before the
     * surface is created.
     */
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    /**
     * Starts the source on this preview's surface, at once or as soon as the surface exists.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            startRequested = false;
            // The source has started on this holder, so its preview size is set by now and can be
            // handed to the overlay.
            cameraSource.start(surfaceView.getHolder());
            Camera.Size size = cameraSource.getPreviewSize();
            overlay.setCameraInfo(size.width, size.height, cameraSource.getCameraFacing());
            overlay.clear();
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // If start was called before the surface existed, this is where the source actually
            // starts, and a failure can only be logged.
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceAvailable = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child fills the whole view, so an overlay laid over the surface covers the same
            // area.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
