/*
 * Lets the user type a prepaid card number and hands a star code built from it to the phone's
 * dialer. onCreate reads the star code, dial number, company and card length from the launching
 * intent. It then wires a scan prompt that forwards these values to OcrCaptureActivity, and a load
 * button that builds a tel: URI from them. LoadDelayTask keeps a loading dialog up for three
 * seconds while the interstitial loads, then shows the ad if it is ready. When the dial number is
 * "0", it also opens a dialog that replaces dialNumber. The click handlers and that dialog share
 * the starCode, dialNumber and cardLength fields, so a choice in the dialog changes what the load
 * button dials and what the scan screen receives.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Main2Activity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.R;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.LoadingDialog;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader.OcrCaptureActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class LoadManuallyActivity extends Activity {
    static int instanceCount = 0;
    EditText cardNumberInput;
    LinearLayout rootLayout;
    Button loadButton;
    /**
     * Filled from intent extras in onCreate; starCode and dialNumber are combined into both the
     * dial URI and the input hint, and dialNumber can later be replaced by the options dialog.
     */
    String starCode;
    String dialNumber;
    String cardNumber;
    /**
     * Expected card digit count, 0 when the card_length extra is missing; it is shown in the hint
     * and passed to the scan screen, but the load button does not check the entered length against
     * it.
     */
    int cardLength;

    TextView scanPrompt;

    InterstitialAd interstitialAd;
    boolean interstitialLoaded;
    LoadingDialog loadingDialog;
    boolean active = true;
    int counter = 0;
    String company;
    private AdView adView;
    String firstTimeKey = "user_first_time";
    /**
     * Percent-encoded '#', appended to the tel: URI so the hash reaches the dialer instead of
     * being read as the start of a URI fragment.
     */
    String hashSuffix = "%23";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ocr_actviity);

        // set up interstitial and show loading dialog while it loads
        setupInterstitial();
        // Started right after setupInterstitial, so the ad gets the task's three-second wait to
        // load before showInterstitialIfReady checks it.
        new LoadDelayTask().execute();

        if (getIntent().getExtras() != null) {
            starCode = getIntent().getStringExtra("star");
            dialNumber = getIntent().getStringExtra("dialNumber");
            company = getIntent().getStringExtra("company");
            cardLength = getIntent().getIntExtra("card_length", 0);
            Log.i("debug", "length " + cardLength);

        }

        Log.i("debug", "lenght m" + cardLength + "network " + company);
        Log.i("debug", "dial " + dialNumber);

        // Runs before any views are found. The dialer needs no CALL_PHONE; the scan screen's call
        // does.
        checkCallPermission();

        rootLayout = (LinearLayout) findViewById(R.id.LinearLayout1);

        scanPrompt = (TextView) findViewById(R.id.tabheretoscan);
        scanPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // starting ocr activity
                Intent i = new Intent(LoadManuallyActivity.this, OcrCaptureActivity.class);
                // The scan screen gets a fixed "*" star and the encoded hash, not the extras this
                // screen received, plus the current dialNumber, so a choice made in the options
                // dialog is carried over.
                i.putExtra("star", "*");
                i.putExtra("dialNumber", dialNumber);
                i.putExtra("hash", "%23");
                i.putExtra("company", company);
                i.putExtra("card_length", cardLength);
                startActivity(i);
            }
        });


        // setting click listener for load button
        loadButton = (Button) findViewById(R.id.loadnowbtn);
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only shows an inline error on the input, and no dial intent is
                // sent.
                if (cardNumberInput.getText().toString().isEmpty()) {
                    cardNumberInput.setError("Please enter your card number");
                }
                // if field is not empty
                else {

                    try {
                        cardNumber = cardNumberInput.getText().toString();
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        // Example: star "*", dialNumber "1400" and card "123456789012345" give
                        // tel:*1400*123456789012345%23. ACTION_DIAL only fills in the dialer, so
                        // this path needs no CALL_PHONE permission.
                        i.setData(Uri.parse("tel:" + (starCode + dialNumber + starCode + cardNumber + hashSuffix)));
                        startActivity(i);

                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "Error in your phone call" + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }

            }
        });


        // Assigned after the load listener is set, which works because that listener reads the
        // field only at click time, after onCreate has finished.
        cardNumberInput = (EditText) findViewById(R.id.editText_card_number);
        // Example: star "*", dialNumber "1400" and length 15 give the hint "*1400*[15 digit
        // number]#".
        cardNumberInput.setHint(starCode + dialNumber + starCode + "[" + cardLength + " digit number]" + "#");

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // The banner request is sent only when the global ads switch in Main2Activity is on; the
        // empty listener above is attached either way.
        if (Main2Activity.adsEnabled)
            adView.loadAd(adRequest);


    }

    /**
     * method to check permission for call
     */
    public void checkCallPermission() {
        // The request passes code 1. Its outcome is only seen through the scan screen's own check
        // at call time.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }

    }


    @Override
    public void onPause() {
        // Forwards pause, resume and destroy to the banner so its work follows the screen's
        // lifecycle.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();

    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * method to initialize interstitial ad
     */
    public void setupInterstitial() {
        // Loading starts here. The listener only records interstitialLoaded, while
        // showInterstitialIfReady asks the ad itself through isLoaded().
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Intertitials));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialLoaded = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

    }

    /**
     * method to show interstitial if ready
     */
    private void showInterstitialIfReady() {
        // Both interstitialAd.isLoaded() and the global ads switch must hold; otherwise the form is used
        // with no interstitial.
        if (interstitialAd.isLoaded() && Main2Activity.adsEnabled) {
            interstitialAd.show();
        }
    }


    /**
     * class to show wait while ad is loading
     */
    public class LoadDelayTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Runs off the UI thread, so the three-second wait does not freeze the screen; an
                // interrupt only ends the wait early.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread, so dismissing and showing dialogs is allowed
            // here.
            hideLoading();
            showInterstitialIfReady();
            // "0" is the value TelenorActivity passes. Only for it is the user asked which package
            // code to dial, and only while the user is still on this screen.
            if (dialNumber.equals("0") && !isFinishing()) {
                showOptionsDialog();
            }

        }
    }

    /**
     * method to show loading dialog
     */
    public void showLoading() {

        // The null guard means repeated calls create at most one loading dialog per activity
        // instance.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createDialog(this, false, false);
        }

    }

    /**
     * method to hide loading dialog
     */
    public void hideLoading() {
        // Skipped when the activity is finishing, because dismissing a dialog whose window is
        // being torn down can throw.
        if (!isFinishing()) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }

    }


    /**
     * method to show alert dialog for choosing a package option
     */
    public void showOptionsDialog() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(LoadManuallyActivity.this);
        // Not cancelable, so the user has to pick an entry, and each pick replaces dialNumber
        // before the form is used.
        builderSingle.setCancelable(false);
        builderSingle.setTitle("Select an option");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builderSingle.setIcon(R.drawable.appicon);
        }


        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(LoadManuallyActivity.this, android.R.layout.select_dialog_singlechoice);

        arrayAdapter.add("more Time");
        arrayAdapter.add("more Credit");
        arrayAdapter.add("more International");
        arrayAdapter.add("more Data");


        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the picked label to a dial number. For example, "more Data" sets "131", so
                // with a 15-digit card the hint becomes "*131*[15 digit number]#" and the next
                // load dials *131*<card>%23.
                String strName = arrayAdapter.getItem(which);


                if (strName.equals("more Time")) {
                    dialNumber = "135";
                }
                if (strName.equals("more Credit")) {
                    dialNumber = "136";
                }

                if (strName.equals("more International")) {
                    dialNumber = "138";
                }
                if (strName.equals("more Data")) {
                    dialNumber = "131";
                }

                cardNumberInput.setHint(starCode + dialNumber + starCode + "[" + cardLength + " digit number]" + "#");


            }
        });
        builderSingle.show();

    }

}
