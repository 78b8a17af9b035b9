package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader;

import android.util.Log;
import android.util.SparseArray;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;

/**
 * A very simple Processor which receives detected TextBlocks, passes their digits to the
 * listener and adds them to the overlay as OcrTextGraphics.
 */
public class OcrDetectorProcessor implements Detector.Processor<TextBlock> {
    OcrResultListener listener;
    private GraphicOverlay<OcrTextGraphic> graphicOverlay;

    OcrDetectorProcessor(GraphicOverlay<OcrTextGraphic> ocrGraphicOverlay, OcrResultListener listener) {
        graphicOverlay = ocrGraphicOverlay;
        this.listener = listener;
    }

    /**
     * Called by the detector to deliver detection results.
     * This is where we update drawing overlay to reflect text elements detected.
     *
     * @param results the items detected in the latest frame
     */
    @Override
    public void receiveDetections(Detector.Detections<TextBlock> results) {
        // Cleared every frame so only the current frame's blocks are drawn.
        graphicOverlay.clear();
        SparseArray<TextBlock> items = results.getDetectedItems();
        for (int i = 0; i < items.size(); ++i) {
            TextBlock item = items.valueAt(i);
            if (item != null && item.getValue() != null) {
                Log.d("OcrDetectorProcessor", "Text detected! " + item.getValue());
            }
            // Keeps ASCII digits only. For example, "Card: 1234 5678" becomes "12345678".
            String justNumbers = item.getValue().replaceAll("[^0-9]", "");
            // Called once per block and always with true. A block with no digits yields an empty
            // string.
            listener.onTextDetected(justNumbers, true);
            OcrTextGraphic graphic = new OcrTextGraphic(graphicOverlay, item);
            graphicOverlay.add(graphic);
        }
    }

    /**
     * Frees the resources associated with this detection processor.
     */
    @Override
    public void release() {
        graphicOverlay.clear();
    }
}
