package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;

/**
 * Graphic instance for rendering TextBlock position, size, and contents within an associated
 * graphic overlay view.
 */
public class OcrTextGraphic extends GraphicOverlay.Graphic {

    /**
     * The text paint is shared by every instance; each box has a stroke paint of its own, in the
     * colour its constructor chose.
     */
    private static Paint textPaint;
    private Paint strokePaint;

    private final TextBlock detectedText;

    OcrTextGraphic(GraphicOverlay overlay, TextBlock text) {
        super(overlay);
        detectedText = text;

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0f);
        strokePaint.setColor(Color.YELLOW);

        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(30.0f);
        }

        if(detectedText!=null ) {
            String value = detectedText.getValue();
            String numberOnly = value.replaceAll("[^0-9]", "");
            // Green when the digit count equals cardLength, for example 15 digits with cardLength
            // 15. Red otherwise.
            if (numberOnly.length() == OcrCaptureActivity.cardLength ) {
                strokePaint.setColor(Color.GREEN);
            }else{
                strokePaint.setColor(Color.RED);
            }

        }
        // Redraw the overlay.
        postInvalidate();
    }

    public TextBlock getText() {
        return detectedText;
    }

    @Override
    public boolean contains(float x, float y) {
        if (detectedText != null) {
            RectF rect = new RectF(detectedText.getBoundingBox());
            rect.left = translateX(rect.left);
            rect.top = translateY(rect.top);
            rect.right = translateX(rect.right);
            rect.bottom = translateY(rect.bottom);
            // The comparisons are strict, so a tap exactly on an edge counts as outside.
            if ((rect.left < x && rect.right > x)
                    && (rect.top < y && rect.bottom > y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if(detectedText == null) {
            return;
        }

        // Draws the bounding box around the TextBlock.
        RectF rect = new RectF(detectedText.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, strokePaint);

        // Render the text at the bottom of the box.
        for (Text line : detectedText.getComponents()) {
            // Each line's text is drawn in white from the translated left edge at its bottom.
            float left = translateX(line.getBoundingBox().left);
            float bottom = translateY(line.getBoundingBox().bottom);
            canvas.drawText(line.getValue(), left, bottom, textPaint);
        }
    }
}
