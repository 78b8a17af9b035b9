package com.google.android.gms.vision.text;

import android.graphics.Rect;

/**
 * Stand-in for the Play services vision text: a piece of recognised text and its box in frame
 * coordinates.
 */
public class Text {
    private final String value;
    private final Rect boundingBox;

    public Text(String value, Rect boundingBox) {
        this.value = value;
        this.boundingBox = boundingBox;
    }

    public String getValue() {
        return value;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
