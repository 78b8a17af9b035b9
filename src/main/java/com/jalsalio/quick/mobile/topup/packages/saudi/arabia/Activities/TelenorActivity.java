/*
 * Shows the same four-entry icon menu as MobilityActivity and sends each tap to another screen.
 * Entry 0 opens LoadManuallyActivity with dial number "0", which makes that screen ask the user to
 * pick a package code before dialing. Entries 1 to 3 open ListViewActivity with a page address and
 * htmlCode "1". onCreate starts an interstitial load, then TelenorLoadTask keeps a loading dialog
 * up for three seconds and shows the interstitial if it loaded and ads are enabled. A banner is
 * requested only when Main2Activity.adsEnabled is set.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ListViewActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Main2Activity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.R;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.LoadingDialog;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.adapters.IconListAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TelenorActivity extends AppCompatActivity {
    static int counter = 0;
    /**
     * Parallel arrays: title i pairs with icon i, and the position passed to onItemClick is that
     * same index.
     */
    String[] menuTitles = {"Mobile top up/\nLoad balance", "Call Packages", "Sms Bundles", "Internet Bundles"};
    Integer[] menuIcons = {R.mipmap.mobile_tpup, R.mipmap.call, R.mipmap.sms, R.mipmap.internet};
    LinearLayout rootLayout;
    boolean active = true;
    InterstitialAd interstitialAd;
    boolean interstitialLoaded;
    LoadingDialog loadingDialog;
    ListView menuList;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to run before setContentView, because Android rejects
        // feature requests once content is set.
        setContentView(R.layout.ufone_actviity);


        // Called before the task starts, so the interstitial has the task's three-second wait to
        // load.
        setupInterstitial();
        new TelenorLoadTask().execute();

        rootLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
        IconListAdapter adapter = new IconListAdapter(this, menuTitles, menuIcons);


        menuList = (ListView) findViewById(R.id.list);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (i == 0) {
                    Intent intent = new Intent(TelenorActivity.this, LoadManuallyActivity.class);
                    intent.putExtra("star", "*");
                    // "0" is the value LoadManuallyActivity checks after its wait to open the
                    // package options dialog; the number actually dialed comes from the user's
                    // choice there.
                    intent.putExtra("dialNumber", "0");
                    intent.putExtra("hash", "#");
                    intent.putExtra("company", "du");
                    // Passed on so the top-up hint asks for a 15-digit card.
                    intent.putExtra("card_length", 15);

                    startActivity(intent);
                }

                if (i == 1) {

                    Intent intent = new Intent(TelenorActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "https://www.telenor.com.pk/personal/talkshawk/offers/call-offers");
                    intent.putExtra("company", "telenor");
                    // Entries 1 to 3 share this extras pattern and differ only in the page
                    // address.
                    intent.putExtra("htmlCode","1");
                    startActivity(intent);
                }
                if (i == 2) {

                    Intent intent = new Intent(TelenorActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "https://www.telenor.com.pk/personal/talkshawk/offers/sms-offers");
                    intent.putExtra("company", "telenor");
                    intent.putExtra("htmlCode","1");
                    startActivity(intent);
                }
                if (i == 3) {

                    Intent intent = new Intent(TelenorActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "https://www.telenor.com.pk/personal/talkshawk/offers/internet-offers");
                    intent.putExtra("company", "telenor");
                    intent.putExtra("htmlCode","1");
                    startActivity(intent);
                }
                if (i == 4) {

                    Intent intent = new Intent(TelenorActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "https://www.techjuice.pk/ufone-call-packages-hourly-daily-weekly-monthly-prepaid-postpay/");
                    intent.putExtra("company", "telenor");
                    intent.putExtra("htmlCode","1");
                    startActivity(intent);
                }
            }
        });

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();

        if (Main2Activity.adsEnabled)
            adView.loadAd(adRequest);


        // Every callback is empty or only calls super, so banner events have no effect on this
        // screen.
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
        if (Main2Activity.adsEnabled)
            adView.loadAd(adRequest);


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


    public void setupInterstitial() {
        // Starts an interstitial load. The listener only records interstitialLoaded, while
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

    private void showInterstitialIfReady() {
        // Both interstitialAd.isLoaded() and the global ads switch must hold; otherwise the menu is used
        // with no interstitial.
        if (interstitialAd.isLoaded() && Main2Activity.adsEnabled) {
            interstitialAd.show();
        }
    }


    /**
     * class to show wait while ad is loading
     */
    public class TelenorLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Runs off the UI thread, so the three-second wait does not freeze the menu; an
                // interrupt only ends it early.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Back on the UI thread, the loading dialog closes before the interstitial is shown,
            // so the ad is not covered by it.
            hideLoading();


            showInterstitialIfReady();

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







}
