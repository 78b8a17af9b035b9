package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Stand-in for the Play services vision detector: it finds items in a frame and hands them to its
 * processor.
 */
public abstract class Detector<T> {
    private final Object processorLock = new Object();
    private Processor<T> processor;

    /** Finds the items in one frame. */
    public abstract SparseArray<T> detect(Frame frame);

    public void setProcessor(Processor<T> processor) {
        synchronized (processorLock) {
            this.processor = processor;
        }
    }

    /** Detects the frame's items and hands them to the processor. */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        synchronized (processorLock) {
            if (processor != null) {
                processor.receiveDetections(new Detections<>(items));
            }
        }
    }

    /** Frees the processor; nothing is handed on after this. */
    public void release() {
        synchronized (processorLock) {
            if (processor != null) {
                processor.release();
                processor = null;
            }
        }
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        /** Frees the processor's resources. */
        void release();
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        /** The items detected, by id. */
        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
