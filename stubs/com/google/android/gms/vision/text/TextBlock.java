package com.google.android.gms.vision.text;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for the Play services vision text block: a block of recognised text, made of lines.
 */
public class TextBlock extends Text {
    private final List<Text> lines;

    public TextBlock(String value, Rect boundingBox, List<Text> lines) {
        super(value, boundingBox);
        this.lines = lines;
    }

    /** The block's lines. */
    public List<Text> getComponents() {
        return lines;
    }
}
