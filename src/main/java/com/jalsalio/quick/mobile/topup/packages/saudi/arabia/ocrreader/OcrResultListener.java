/*
 * Receives the digits from each text block that OcrDetectorProcessor detects.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader;

public interface OcrResultListener {
    public void onTextDetected(final String results, boolean isResultRecognised);
}
