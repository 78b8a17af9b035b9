package com.google.android.gms.vision;

/**
 * Stand-in for the Play services vision frame: one camera image, of which the detectors read the
 * luminance plane (the first width x height bytes of NV21 data).
 */
public class Frame {
    private final byte[] data;
    private final int width;
    private final int height;

    public Frame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getGrayscaleImageData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
