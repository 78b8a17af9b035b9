package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.LoadingDialog;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Main2Activity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.R;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader.ui.camera.CameraSource;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader.ui.camera.CameraSourcePreview;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader.ui.camera.GraphicOverlay;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for the Ocr Detecting app.  This app detects text and displays the value with the
 * rear facing camera. During detection overlay graphics are drawn to indicate the position,
 * size, and contents of each TextBlock.
 */
public final class OcrCaptureActivity extends AppCompatActivity implements OnClickListener, OcrResultListener {

    String cardNumber;
    TextView scannedTextView;
    TextView statusTextView;
    LinearLayout cameraBackground;
    String starCode;
    String dialNumber;
    String networkName;
    EditText numberInput;
    Button loadButton;
    MediaPlayer mediaPlayer;
    private CameraSourcePreview cameraPreview;
    private CameraSource cameraSource;
    private GraphicOverlay<OcrTextGraphic> graphicOverlay;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private TextToSpeech textToSpeech;
    String scannedDigits;
    /**
     * Static so OcrTextGraphic can compare digit counts against it. Launch extras overwrite it,
     * and without extras it keeps whatever an earlier launch set.
     */
    static int cardLength = 15;
    boolean scanPending = false;
    boolean numberFound = false;
    Timer scanTimer;
    boolean scanStarted = false;
    boolean autoFocusOn = true;
    String hashSuffix = "%23";
    boolean callStarted = false;
    int retryCount = 0;

    AlertDialog alertDialog = null;
    AlertDialog.Builder alertDialogBuilder = null;

    /**
     * Initializes the UI and creates the detector pipeline.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ocr_capture);

        loadInterstitialAd();

        // Shows the progress dialog for about three seconds, then offers the interstitial and
        // starts the camera.
        new StartupTask().execute();

        if(getIntent().getExtras()!=null) {
            starCode = getIntent().getStringExtra("star");
            dialNumber = getIntent().getStringExtra("dialNumber");
            networkName = getIntent().getStringExtra("company");
            // Without a "card_length" extra the expected length falls back to 15.
            cardLength = getIntent().getIntExtra("card_length", 15);
        }

        Log.i("debug", "lenght " + cardLength+"network " + networkName);
        Log.i("debug", "dial " + dialNumber);


        cameraPreview = (CameraSourcePreview) findViewById(R.id.preview);
        graphicOverlay = (GraphicOverlay<OcrTextGraphic>) findViewById(R.id.graphicOverlay);

        // Set good defaults for capturing text.
        boolean autoFocus = true;
        boolean useFlash = false;

        // Check for the camera permission before accessing the camera.  If the
        // permission is not granted yet, request permission.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            // This only builds the source. Starting it is left to StartupTask or to the ad
            // listener's onAdClosed().
            createCameraSource(autoFocus, useFlash);
        } else {
            requestCameraPermission();
        }

        gestureDetector = new GestureDetector(this, new TapListener());
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());

        TextToSpeech.OnInitListener ttsInitListener = new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS) {
                    Log.d("OnInitListener", "Text to speech engine started successfully.");
                    textToSpeech.setLanguage(Locale.US);
                } else {
                    Log.d("OnInitListener", "Error starting the text to speech engine.");
                }
            }
        };

        textToSpeech = new TextToSpeech(getApplicationContext(), ttsInitListener);
        scannedTextView = (TextView)findViewById(R.id.scanned_text);
        statusTextView = (TextView)findViewById(R.id.textViewabove_camera);
        cameraBackground = (LinearLayout)findViewById(R.id.ll_camera_bg);
        numberInput = (EditText)findViewById(R.id.edittxt);
        loadButton = (Button)findViewById(R.id.laodnow);
        loadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field blocks the call. The field holds the scanned code, or a typed
                // card number with or without the code around it; the code is built anew around
                // the card number.
                if(numberInput.getText().toString().isEmpty()){
                    numberInput.setError("Please scan your card number");
                }else{
                    try {
                        cardNumber = numberInput.getText().toString();
                        Intent intent=new Intent(Intent.ACTION_CALL);
                        // For example, starCode "*", dialNumber "100" and digits "123456789012345"
                        // give "tel:*100*123456789012345%23", because Uri.encode turns "#" into
                        // "%23".
                        intent.setData(Uri.parse("tel:"+starCode+dialNumber+starCode+cardNumber.replace(starCode+dialNumber+starCode, "").replace("#", "")+ Uri.encode("#")));
                        // Without CALL_PHONE nothing is dialled and callStarted stays false. No
                        // permission request is made here.
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            callStarted = true;
                            startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(),"Error in your phone call"+e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        scannedTextView.setText("Place the camera over "+cardLength+" digit card number");
        numberInput.setHint(starCode+dialNumber+starCode+"["+cardLength+" digit number ]#");
        // Starts the once-a-second status updates. onResume starts them again after a pause.
        startScanTimer("ll");

    }

    /**
     * Handles the requesting of the camera permission.  This includes
     * showing a "Snackbar" message of why the permission is needed then
     * sending the request.
     */
    private void requestCameraPermission() {
        Log.w("OcrCaptureActivity", "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // Request code 2 must match the value checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 2);
            return;
        }

        final Activity thisActivity = this;

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions, 2);
            }
        };


        Snackbar.make(graphicOverlay, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ok, listener)
                .show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Both detectors are fed into locals before combining, so || cannot skip the gesture
        // detector for an event.
        boolean scaleHandled = scaleDetector.onTouchEvent(e);

        boolean gestureHandled = gestureDetector.onTouchEvent(e);

        return scaleHandled || gestureHandled || super.onTouchEvent(e);
    }



    /**
     * Creates the camera source with the text recognizer attached.
     * @param autoFocus
     * @param useFlash
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        String flashMode = null;
        String focusMode = null;
        Context context = getApplicationContext();
        TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();
        textRecognizer.setProcessor(new OcrDetectorProcessor(graphicOverlay, this));

        // If this check fails, the source is still built below. The storage check only adds a
        // warning.
        if (!textRecognizer.isOperational()) {
            Log.w("OcrCaptureActivity", "Detector dependencies are not yet available.");

            // Check for low storage.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Passing a null receiver registers nothing and returns the sticky storage-low
            // broadcast, which is non-null only while storage is low.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Log.w("OcrCaptureActivity", getString(R.string.low_storage_error));
            }
        }

        CameraSource.CameraSourceBuilder builder = new CameraSource.CameraSourceBuilder(getApplicationContext(), textRecognizer)
                .setFacing(0)
                .setRequestedPreviewSize(4000, 4000)
                .setRequestedFps(16.0f);

        if (useFlash) {
            flashMode = Camera.Parameters.FLASH_MODE_TORCH;
        }
        // When useFlash is false, flashMode stays null. The same applies to focusMode when
        // autoFocus is false.
        builder = builder.setFlashMode(flashMode);

        if (autoFocus) {
            focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        }

        cameraSource = builder.setFocusMode(focusMode)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts again what onPause stopped: the status timer, and the camera once the start-up
        // wait has started it, until a number is found.
        if (scanTimer == null) {
            startScanTimer("ll");
        }
        if (scanStarted && !numberFound) {
            startCameraSource();
        }
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (cameraPreview != null) {
            cameraPreview.stop();
        }
        // A cancelled Timer cannot be reused, so it is dropped and onResume builds a new one.
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        // Dismissed here so the dialog does not outlive the paused window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Releases the resources associated with the camera source, the associated detector, and the
     * rest of the processing pipeline.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraPreview != null) {
            cameraPreview.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Callback for the result from requesting permissions.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed to the permission request.
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions.
     * @see #requestCameraPermission()
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            Log.d("OcrCaptureActivity", "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An interrupted request gives empty arrays, and that is treated as a denial.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("OcrCaptureActivity", "Camera permission granted - initialize the camera source");
            // we have permission, so create the camerasource
            boolean autoFocus = getIntent().getBooleanExtra("AutoFocus", false);
            boolean useFlash = getIntent().getBooleanExtra("UseFlash", false);
            // StartupTask starts the source, or, once it has run, this does.
            createCameraSource(autoFocus, useFlash);
            if (scanStarted) {
                startCameraSource();
            }
            return;
        }else {
            Log.e("OcrCaptureActivity", "Permission not granted: results len = " + grantResults.length +
                    " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            };

            // Pressing OK finishes the activity, since it cannot scan without the camera.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Multitracker sample")
                    .setMessage(R.string.no_camera_permission)
                    .setPositiveButton(R.string.ok, listener)
                    .show();
        }
    }

    /**
     * Starts the camera source, if it exists.
     */
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        // A non-zero code shows the Play services error dialog with request 9001, but starting the
        // camera is still attempted.
        if (code != 0) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        }

        // Null before permission is granted or after a failed start. In that case nothing starts.
        if (cameraSource != null) {
            try {
                cameraPreview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e("OcrCaptureActivity", "Unable to start camera source.", e);
                // After a failed start the source is released and nulled, so later starts and
                // zooms skip it. This method can run both from StartupTask and from the ad
                // listener.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Speaks the tapped TextBlock, if any, out loud.
     *
     * @param rawX - the raw position of the tap
     * @param rawY - the raw position of the tap.
     * @return true if the tap was on a TextBlock
     */
    private boolean speakTextAt(float rawX, float rawY) {
        OcrTextGraphic graphic = graphicOverlay.getGraphicAtLocation(rawX, rawY);
        TextBlock text = null;
        if (graphic != null) {
            text = graphic.getText();
            if (text != null && text.getValue() != null) {
                Log.d("OcrCaptureActivity", "text data is being spoken! " + text.getValue());
                // QUEUE_ADD plays this after any speech already queued instead of cutting it off.
                textToSpeech.speak(text.getValue(), TextToSpeech.QUEUE_ADD, null, "DEFAULT");
            }
            else {
                Log.d("OcrCaptureActivity", "text data is null");
            }
        }
        else {
            Log.d("OcrCaptureActivity", "no text detected");
        }
        // True whenever a graphic with a block was hit, even if nothing was spoken.
        return text != null;
    }

    @Override
    public void onTextDetected(String text, boolean isResultRecognised) {
        Log.i("debug"," ocr nmbr "+text);
        // Removes all white space
        final String numberOnly = text.replaceAll("\\s", "");
        if (numberOnly.length()==cardLength) {
            scannedDigits = numberOnly;
            numberFound = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanPending = true;
                    if (scanPending) {
                        scanPending = false;
                        // The field is filled, enlarged and confirmed with a sound only while
                        // cameraSource is non-null.
                        if (cameraSource != null) {
                            cameraSource.stop();
                            cameraSource.release();
                            numberInput.setText(starCode + dialNumber + starCode + numberOnly +"#");
                            numberInput.setTextSize(22);
                            playSuccessSound(0, numberOnly);
                        }
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    public void startScanTimer(String s) {
        scanTimer = new Timer();
        // First run is immediate, then every 999 ms. ScanStatusTask posts its own UI changes.
        scanTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                new ScanStatusTask().execute();
            }
        }, 0, 999);
    }

    public void playSuccessSound(int index, String number) {
        // A new MediaPlayer is created on every call.
        mediaPlayer = MediaPlayer.create(this, R.raw.ertrofgamesoundcorrect);
        mediaPlayer.start();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    InterstitialAd interstitialAd;
    boolean adShown;
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Intertitials));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
        // This listener's onAdLoaded() records adShown, and its onAdClosed() starts the camera as well.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adShown = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                startCameraSource();
            }
        });
    }

    private void showInterstitialIfReady() {
        // Shows only when interstitialAd.isLoaded() is true and Main2Activity.adsEnabled is set.
        if (interstitialAd.isLoaded() && Main2Activity.adsEnabled) {
            interstitialAd.show();
        }
    }

    LoadingDialog loadingDialog;
    public void showProgress() {
            // The dialog is created only once. While one exists, later calls do nothing.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.createDialog(this,false,false);
            }
        }


    public void hideProgress() {

            // Skipped while finishing, so no dismiss is attempted on a closing window.
            if (!isFinishing() && loadingDialog != null) {
                loadingDialog.dismiss();
            }


        }

    /**
     * Drives the status colours on each timer tick.
     */
    public class ScanStatusTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This is a UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if( numberFound){
                        scannedTextView.setText("[ Scan Complete ]");
                    }
                    else{
                        // While no number has been found, each tick turns the text light green
                        // here and orange about a second later in onPostExecute, so it blinks.
                        scannedTextView.setBackgroundResource(R.color.light_green);
                        scannedTextView.setTextColor(getResources().getColor(R.color.blue_grey));
                    }


                }
            });
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // This one-second sleep sets the gap between the two colour changes of a tick.
                Thread.sleep(1000);
            }
            catch (InterruptedException e) {e.printStackTrace();}

            return null;
        }

        protected void onPostExecute(Void arg0) {
            super.onPostExecute(arg0);
            if( numberFound){
                statusTextView.setBackgroundResource(R.color.deep_orange);
                statusTextView.setText("Scan Successfull");}
            else {
                scannedTextView.setBackgroundResource(R.color.orange);

            }
        }
    }

    public class StartupTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This is a UI thread

            showProgress();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Keeps the progress dialog up for about three seconds before the ad and camera
                // start.
                Thread.sleep(3000);
            }
            catch (InterruptedException e) {e.printStackTrace();}
            return null;
        }

        protected void onPostExecute(Void arg0) {
            super.onPostExecute(arg0);
            hideProgress();

            // The interstitial is offered before the camera starts.
            showInterstitialIfReady();
            scanStarted = true;
            startCameraSource();
        }
    }

    /**
     * Zooms the camera source when a pinch gesture ends.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning false makes the detector keep measuring from the gesture's start, so the
            // factor read in onScaleEnd covers the whole pinch.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * onScaleEnd is called to apply the zoom from the ScaleGestureDetector's scale factor.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (cameraSource != null) {
                // Zoom is applied once, at the end of the pinch.
                cameraSource.zoom(detector.getScaleFactor());
            }
        }
    }

    /**
     * Speaks the tapped TextBlock on a single tap.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // If no block was hit, this falls back to the default handling.
            return speakTextAt(e.getRawX(), e.getRawY()) || super.onSingleTapConfirmed(e);
        }
    }
}
