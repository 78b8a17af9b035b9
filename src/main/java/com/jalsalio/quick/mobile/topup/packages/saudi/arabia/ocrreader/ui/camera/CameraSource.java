/*
 * Opens a camera chosen by facing and fits its preview size, frame rate, focus and flash to the
 * builder's requests. The camera streams NV21 preview frames into two reusable buffers. A
 * FrameProcessor is both the camera's preview callback and the Runnable of a dedicated thread; it
 * keeps only the newest buffer, passes it to the detector, then hands the buffer back to the
 * camera. cameraLock serialises start, stop, release and zoom, while frameLock guards the hand-off
 * between the camera callback and the frame thread. The camera stays open across stop and start
 * and is closed only by release.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader.ui.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.util.List;

/**
 * Runs a camera's preview and hands its frames to a detector on a thread of its own. Only the
 * newest frame waits for the detector: frames that arrive while one is recognised replace it.
 */
public class CameraSource {
    /**
     * Held by start, stop, release and zoom, so a stop cannot run between the steps of a start.
     */
    private final Object cameraLock = new Object();
    private final Detector<?> detector;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Requested preview size; openCamera picks the supported size closest to it, which may differ.
     */
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    /**
     * Requested rate in frames per second; nearestFpsRange multiplies it by 1000 to compare with
     * the camera's ranges.
     */
    private float requestedFps = 30.0f;
    private String flashMode;
    private String focusMode;

    private Camera camera;
    /**
     * Set by openCamera and kept after stop; null until the first start opens a camera.
     */
    private Camera.Size previewSize;
    private FrameProcessor frameProcessor;
    /**
     * Non-null exactly while started; start and stop use it as the started flag.
     */
    private Thread processingThread;

    /**
     * Builds a CameraSource for a context and the detector that receives its frames.
     */
    public static class CameraSourceBuilder {
        /**
         * The setters write straight into this one instance, and build returns it as is.
         */
        private final CameraSource cameraSource;

        public CameraSourceBuilder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(detector);
        }

        /** CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT. */
        public CameraSourceBuilder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public CameraSourceBuilder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedWidth = width;
            cameraSource.requestedHeight = height;
            return this;
        }

        public CameraSourceBuilder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        /** A Camera.Parameters flash mode, or null to leave the camera's own. */
        public CameraSourceBuilder setFlashMode(String mode) {
            cameraSource.flashMode = mode;
            return this;
        }

        /** A Camera.Parameters focus mode, or null to leave the camera's own. */
        public CameraSourceBuilder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * Opens the camera, shows its preview on the holder's surface and starts handing frames to
     * the detector. Does nothing while already started.
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        synchronized (cameraLock) {
            if (processingThread != null) {
                return this;
            }
            // After stop the camera is still open, so a restart reuses it and its previewSize
            // instead of opening it again.
            if (camera == null) {
                camera = openCamera();
            }
            camera.setPreviewDisplay(holder);
            // A fresh processor is made for each start, since a stopped one has active false and
            // its thread has returned.
            frameProcessor = new FrameProcessor(camera, previewSize);
            camera.setPreviewCallbackWithBuffer(frameProcessor);
            // Two buffers: one can be filled while the other is recognised.
            int bufferSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            // NV21 uses 12 bits per pixel, so a chosen size of 1024 by 768 gives 1024 × 768 × 12 /
            // 8 = 1,179,648 bytes per buffer.
            camera.addCallbackBuffer(new byte[bufferSize]);
            camera.addCallbackBuffer(new byte[bufferSize]);
            // Frames that arrive before the thread runs wait in pendingFrame, so starting the
            // preview first loses none.
            camera.startPreview();
            processingThread = new Thread(frameProcessor, "CameraSource frames");
            processingThread.start();
            return this;
        }
    }

    /**
     * Stops the preview and the frame thread; the camera stays open for a later start.
     */
    public void stop() {
        synchronized (cameraLock) {
            if (processingThread == null) {
                return;
            }
            // Telling the processor to stop first lets join return. run exits at its next check of
            // active, after any detector call in progress completes.
            frameProcessor.stop();
            try {
                // Holding cameraLock while joining does not block the frame thread, which takes
                // only frameLock.
                processingThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            processingThread = null;
            // Clearing the callback before stopping the preview keeps further frames from reaching
            // the stopped processor.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
        }
    }

    /**
     * Stops, then frees the camera and the detector. Harmless when called again.
     */
    public void release() {
        synchronized (cameraLock) {
            // stop returns at once when not started, so release also works after a stop or after a
            // start that threw before its thread began.
            stop();
            // The null check makes a second release skip the camera, which the first call set to
            // null.
            if (camera != null) {
                camera.release();
                camera = null;
            }
            detector.release();
        }
    }

    /**
     * Null before the first start; CameraSourcePreview reads it right after start to size the
     * overlay.
     */
    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    /**
     * Changes the zoom by a pinch's scale factor, within the camera's range, where the camera
     * supports zoom. Returns the zoom now set.
     */
    public int zoom(float scale) {
        synchronized (cameraLock) {
            // Without an open camera nothing is changed and 0 is reported.
            if (camera == null) {
                return 0;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return 0;
            }
            int maxZoom = parameters.getMaxZoom();
            // Zoom steps count from 0, so a pinch from no zoom still moves it.
            int zoom = Math.round((parameters.getZoom() + 1) * scale) - 1;
            // Example: at zoom 0 a pinch of 1.5 gives round(1 × 1.5) − 1 = 1, and at zoom 3 a
            // pinch of 0.5 gives round(4 × 0.5) − 1 = 1. The result is then clamped to 0..maxZoom.
            zoom = Math.max(0, Math.min(maxZoom, zoom));
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
            return zoom;
        }
    }

    private Camera openCamera() throws IOException {
        // -1 means no match yet; the loop stops at the first camera whose facing matches.
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras() && cameraId == -1; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
            }
        }
        if (cameraId == -1) {
            // Thrown before any camera is opened, so start leaves camera null and a later start
            // tries again.
            throw new IOException("No camera faces " + facing);
        }
        Camera opened = Camera.open(cameraId);
        Camera.Parameters parameters = opened.getParameters();

        previewSize = nearestSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        int[] fpsRange = nearestFpsRange(parameters.getSupportedPreviewFpsRange());
        // With an empty range list nearestFpsRange returns null, and the camera keeps its own
        // rate.
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        // The buffer size in start and the Frame built in FrameProcessor both assume NV21.
        parameters.setPreviewFormat(ImageFormat.NV21);
        // A requested mode the camera does not list is only logged, and the camera keeps its
        // current mode.
        if (focusMode != null && contains(parameters.getSupportedFocusModes(), focusMode)) {
            parameters.setFocusMode(focusMode);
        } else if (focusMode != null) {
            Log.i("CameraSource", "Focus mode " + focusMode + " is not supported on this camera.");
        }
        if (flashMode != null && contains(parameters.getSupportedFlashModes(), flashMode)) {
            parameters.setFlashMode(flashMode);
        } else if (flashMode != null) {
            Log.i("CameraSource", "Flash mode " + flashMode + " is not supported on this camera.");
        }
        opened.setParameters(parameters);
        return opened;
    }

    /**
     * Distance is the sum of the width and height gaps. For 1024 by 768, a size of 1280 by 720
     * scores 256 + 48 = 304 and beats 800 by 600 at 224 + 168 = 392. Ties keep the earlier size,
     * since only a strictly smaller difference replaces it.
     */
    private Camera.Size nearestSize(List<Camera.Size> sizes) {
        Camera.Size nearest = null;
        int nearestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
            if (diff < nearestDiff) {
                nearest = size;
                nearestDiff = diff;
            }
        }
        return nearest;
    }

    /**
     * Scores a range by the gaps from both its ends to the requested rate. At 30 fps (30000),
     * [30000, 30000] scores 0 and beats [15000, 30000] at 15000.
     */
    private int[] nearestFpsRange(List<int[]> ranges) {
        // Ranges are in frames per 1000 seconds.
        int fps = (int) (requestedFps * 1000.0f);
        int[] nearest = null;
        int nearestDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int diff = Math.abs(fps - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(fps - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < nearestDiff) {
                nearest = range;
                nearestDiff = diff;
            }
        }
        return nearest;
    }

    private static boolean contains(List<String> modes, String mode) {
        // A null list counts as not containing the mode.
        return modes != null && modes.contains(mode);
    }

    /**
     * Receives preview frames and recognises the newest of them on the frame thread.
     */
    private class FrameProcessor implements Runnable, Camera.PreviewCallback {
        private final Object frameLock = new Object();
        private final Camera frameCamera;
        private final Camera.Size frameSize;
        private boolean active = true;
        /**
         * Newest frame not yet taken by run; null when none waits.
         */
        private byte[] pendingFrame;

        FrameProcessor(Camera frameCamera, Camera.Size frameSize) {
            this.frameCamera = frameCamera;
            this.frameSize = frameSize;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            synchronized (frameLock) {
                if (pendingFrame != null) {
                    // Dropped unread: its buffer goes back to the camera.
                    frameCamera.addCallbackBuffer(pendingFrame);
                }
                // notifyAll wakes run if it is waiting for a frame.
                pendingFrame = data;
                frameLock.notifyAll();
            }
        }

        void stop() {
            synchronized (frameLock) {
                // notifyAll wakes a waiting run so it sees active false and returns, even with no
                // frame pending.
                active = false;
                frameLock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                byte[] data;
                synchronized (frameLock) {
                    while (active && pendingFrame == null) {
                        try {
                            frameLock.wait();
                        } catch (InterruptedException e) {
                            // An interrupt ends the thread just as stop does.
                            return;
                        }
                    }
                    // Stop wins over a pending frame, which is then never recognised.
                    if (!active) {
                        return;
                    }
                    data = pendingFrame;
                    // Clearing pendingFrame means onPreviewFrame will not hand this buffer back to
                    // the camera while the detector still reads it.
                    pendingFrame = null;
                }
                try {
                    // Called outside frameLock, so new frames can arrive and replace pendingFrame
                    // while recognition runs.
                    detector.receiveFrame(new Frame(data, frameSize.width, frameSize.height));
                } catch (RuntimeException e) {
                    // A failing detector call is logged, and the loop goes on with the next frame.
                    Log.e("CameraSource", "Exception thrown from receiver.", e);
                }
                synchronized (frameLock) {
                    // After stop the buffer is not queued again, so a stopped preview gets no
                    // buffers back from this thread.
                    if (active) {
                        frameCamera.addCallbackBuffer(data);
                    }
                }
            }
        }
    }
}
