/*
 * Shows a four-entry icon menu and sends each tap to another screen. Entry 0 opens
 * LoadManuallyActivity with a fixed star code, dial number "1400" and a 15-digit card length.
 * Entries 1 to 3 open ListViewActivity with a page address in the "position" extra and htmlCode
 * "1". onCreate also initializes Unity Ads with this activity as listener, starts an interstitial
 * load and requests a banner when Main2Activity.adsEnabled is set. It then starts
 * MobilityLoadTask, which keeps a loading dialog up for three seconds and then offers a Unity ad
 * if one is ready.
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
import android.widget.TextView;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ListViewActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Main2Activity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.R;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.LoadingDialog;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.adapters.IconListAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class MobilityActivity extends AppCompatActivity implements IUnityAdsListener{
    static int counter = 0;
    /**
     * Parallel arrays: title i pairs with icon i, and the position passed to onItemClick is that
     * same index.
     */
    String[] menuTitles = {"Mobile top up/\nLoad balance", "Call Packages", "Sms Bundles", "Internet Bundles"};
    Integer[] menuIcons = {R.mipmap.mobile_tpup, R.mipmap.call, R.mipmap.sms, R.mipmap.internet};
    LinearLayout rootLayout;
    TextView titleText;
    boolean active = true;
    InterstitialAd interstitialAd;
    boolean interstitialLoaded;
    LoadingDialog loadingDialog;
    private AdView adView;
    ListView menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ufone_actviity);

        // Registers this activity for the IUnityAdsListener callbacks below, which are empty;
        // readiness is polled with UnityAds.isReady() instead.
        UnityAds.initialize(this, "UNITY_GAME_ID", this);
        setupInterstitial();
        new MobilityLoadTask().execute();

        rootLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
        setTitle("PTCL BILLING");

        IconListAdapter adapter = new IconListAdapter(this, menuTitles, menuIcons);


        menuList = (ListView) findViewById(R.id.list);
        menuList.setAdapter(adapter);

        titleText = (TextView) findViewById(R.id.text1);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Each branch is a separate if on the tapped position, so 0 is top-up and 1 to 3
                // are package pages, matching menuTitles.
                if (i == 0) {

                    Intent intent = new Intent(MobilityActivity.this, LoadManuallyActivity.class);
                    intent.putExtra("star", "*");
                    intent.putExtra("dialNumber", "1400");
                    intent.putExtra("hash", "#");
                    intent.putExtra("company", "du");
                    // LoadManuallyActivity reads star, dialNumber, company and card_length, so
                    // with these values its dial string becomes *1400*<card>%23 and its hint asks
                    // for 15 digits.
                    intent.putExtra("card_length", 15);

                    startActivity(intent);
                }

                if (i == 1) {

                    Intent intent = new Intent(MobilityActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "http://www.mobily.com.sa/portalu/wps/portal/personal/products/voice-plans/!ut/p/a1/hZDBboMwDIafhmOxu6kt3Q2hiUI7oUmoo7lMATJIFUgUAqhvv8C009bii_3bn_VbBgIZkJYOvKKGy5aKSZPtp7cPg0N8xBj3Z8ToHAZp8rpbe_7WApf7QBri0v4HkEdImOweA_j2tAC8LwDzkTOAd8JHiIFUQubzRy5-mz97FRDNvphm2u21bdfGqBcHHRzH0W1kzsXNLWTjdtRBJbWhorcz1f0qm5nupifbSsuyL4ydDZIXbKUEbSdQM0V5-SP_M65lZyD7YwiqyZBH140YTv43_UA08A!!/dl5/d5/L2dBISEvZ0FBIS9nQSEh/");
                    intent.putExtra("company", "du");
                    // All three list entries share this extras pattern; only the page address and
                    // the company value differ.
                    intent.putExtra("htmlCode","1");
                    startActivity(intent);
                }

                if (i == 2) {

                    Intent intent = new Intent(MobilityActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "http://www.mobily.com.sa/portalu/wps/portal/personal/products/voice-plans/prepaid-plans/hala-international/!ut/p/a1/hdDBCoJAEAbgZ-ngMefXQK3bYrFphARRtpfQsE1SV8yS3r7yVFQ6txm-f2CGBIUkiuiWyqhOVRFlr15Ye2fM3bm_gB-MpgyM24Bh-CZc8wl27wDjDeBtuLsOZrax5ujLb0l8ks8N7hLdwGFWN-CB3Q2wNHvAqge0Z7YAf4qBfBIyU3H70x0r4pEjSVTJMamSSr9Wz_GprsvLRIOGpml0qZTMEv2gcr08a_iVOqlLTeEXpjIPkXqpNxTxvWGDwQPP5shT/dl5/d5/L2dBISEvZ0FBIS9nQSEh/");
                    intent.putExtra("company", "du");
                    intent.putExtra("htmlCode","1");
                    startActivity(intent);
                }
                if (i == 3) {

                    Intent intent = new Intent(MobilityActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "http://www.mobily.com.sa/portalu/wps/portal/personal/products/internet-solutions/mobily-connect/!ut/p/a1/hdBNC4JAEAbgX-N1Z0rItZtImEaYYH7sJTRsldSVdcu_n3ktdW7v8LyHGWCQAGuzd8UzVYk2q7-Z7W7UdOyjd0IPzQjRjRw79A_Gxr7qI0jnQejgWj8GtkRooC8DxzeWAZ63KyBYAdMVE8CZsRA8YLwW-fSy1GpznXJgsngUspDkJcd1qVTX7zXUcBgGwoXgdUHuoiHdU8N_rVL0CpIfDF2TYOVWlyam_QfHDb2u/dl5/d5/L2dBISEvZ0FBIS9nQSEh/");
                    intent.putExtra("company", "zong");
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

        // Checked once at creation. If Unity Ads is not ready yet, MobilityLoadTask runs the same
        // check three seconds later through showUnityAd.
        if (Main2Activity.adsEnabled && UnityAds.isReady()) {
            UnityAds.show(this);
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
     * Left empty because this screen polls UnityAds.isReady() instead of reacting to these events.
     */
    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }

    public void showUnityAd() {
        // Shows a Unity ad only when the global ads switch is on and an ad has finished loading;
        // otherwise it does nothing.
        if (Main2Activity.adsEnabled && UnityAds.isReady()) {
            UnityAds.show(this);
        }
    }


    public void setupInterstitial() {
        // Starts an interstitial load; the listener only sets interstitialLoaded when the load
        // finishes.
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
     * class to show wait for a few seconds, then show the unity ad
     */
    public class MobilityLoadTask extends AsyncTask<Void, Void, Void> {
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
            // Back on the UI thread, the loading dialog closes before the Unity ad is offered.
            hideLoading();
            showUnityAd();

        }
    }

    public void showLoading() {

        // The null guard means repeated calls create at most one loading dialog per activity
        // instance.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createDialog(this, false, false);
        }

    }

    public void hideLoading() {
        // Skipped when the activity is finishing, because dismissing a dialog whose window is
        // being torn down can throw.
        if (!isFinishing()) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }

    }


}
