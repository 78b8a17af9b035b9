/*
 * Shows the same four-row menu of top-up and package categories for one fixed network, with a
 * banner ad. Every intent extra is a constant, so no network picker or shared selection state is
 * needed. onCreate starts loading a Google interstitial and runs SplashTask, which shows a loading
 * dialog for three seconds, then hides it and shows a Unity ad if one is ready. The banner loads
 * only while Main2Activity.adsEnabled is set, and the lifecycle methods pass pause, resume and
 * destroy on to it.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ListViewActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.LoadingDialog;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Main2Activity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.R;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.adapters.IconListAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

public class ZainActivity extends Activity {
    ListView listView;
    private AdView adView;
    LinearLayout layout;
    InterstitialAd interstitialAd;
    boolean adLoaded, isActive = true;
    /**
     * Row 0 clicks flip this between 0 and 1: 0 becomes 1, and 1 becomes 2 % 2, which is 0.
     */
    int toggleCounter = 0;
    LoadingDialog loadingDialog;
    /**
     * Titles and icons are parallel arrays indexed by the list position that the click handler
     * tests, so they must keep the same order.
     */
    String menuTitles[] = {"Mobile top up/\nLoad balance", "Call Packages",
            "Sms Bundles",
            "Internet Bundles"
    };
    Integer[] menuIcons = {
            R.mipmap.mobile_tpup,
            R.mipmap.call,
            R.mipmap.sms,
            R.mipmap.internet
    };
    static int counter = 0;
    String firstTimeKey = "user_first_time";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag and no-title request are set before setContentView, which Android
        // requires for requestWindowFeature.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ufone_actviity);
        // The interstitial request starts before the splash, and its listener records success in
        // adLoaded.
        loadInterstitialAd();
        new SplashTask().execute();
        layout = (LinearLayout) findViewById(R.id.LinearLayout1);


        IconListAdapter menuAdapter = new IconListAdapter(ZainActivity.this, menuTitles, menuIcons);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 sends star, dial number "114" and hash as separate extras, with
                // card_length 14, to the manual load screen.
                if (position == 0) {
                    toggleCounter++;
                    toggleCounter = toggleCounter % 2;
                    Intent intent = new Intent(ZainActivity.this, LoadManuallyActivity.class);//loadmanual
                    intent.putExtra("star", "*");
                    intent.putExtra("dialNumber", "114");
                    intent.putExtra("hash", "#");
                    intent.putExtra("company", "zain");
                    intent.putExtra("card_length", 14);
                    startActivity(intent);
                }
                // Rows 1 to 3 each send a fixed page address under the key "position" and an
                // htmlCode equal to the row index.
                if (position == 1) {
                    Intent intent = new Intent(ZainActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "https://www.sa.zain.com/autoforms/portal/site/personal/voice_plans/promotions/on_net?AF_language=en");
                    intent.putExtra("company", "zain");
                    intent.putExtra("htmlCode", "1");
                    startActivity(intent);
                }
                if (position == 2) {
                    Intent intent = new Intent(ZainActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "http://www.jo.zain.com/english/consumer/voice/vas/Messaging/Pages/International-SMS-bundles.aspx");
                    intent.putExtra("company", "zain");
                    intent.putExtra("htmlCode", "2");
                    startActivity(intent);

                }
                if (position == 3) {
                    Intent intent = new Intent(ZainActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "https://www.sa.zain.com/autoforms/portal/site/personal/broadband/4g_offer/packages?AF_language=en");
                    intent.putExtra("company", "zain");
                    intent.putExtra("htmlCode", "3");
                    startActivity(intent);
                }
                if (position == 4) {
                    Intent intent = new Intent(ZainActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "");
                    intent.putExtra("company", "ufone");
                    intent.putExtra("htmlCode", "4");
                    startActivity(intent);
                }
                if (position == 5) {
                    Intent intent = new Intent(ZainActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "https://ptcl.com.pk/ComplaintRegister");
                    intent.putExtra("company", "ufone");
                    intent.putExtra("htmlCode", "5");
                    startActivity(intent);
                }
            }
        });
        adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();
        // The listener is attached before the load, and its callbacks do nothing beyond the
        // superclass call in onAdOpened.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        // The banner is requested only while the app-wide ads flag is on.
        if (Main2Activity.adsEnabled)
            adView.loadAd(adRequest);
    }


    @Override
    public void onPause() {
        // adView is paused before super.onPause and destroyed before super.onDestroy, and each
        // call is null-checked.
        if (adView != null) {
            adView.pause();
        }


        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows a Unity ad only when ads are enabled and the SDK reports one is ready; otherwise the
     * call does nothing and nothing retries.
     */
    public void showUnityAd() {
        if (Main2Activity.adsEnabled && UnityAds.isReady()) {
            UnityAds.show(this);
        }
    }

    // INTERSTITIAL

    public void loadInterstitialAd() {
        // A new InterstitialAd is created on each call, with its unit id taken from a string
        // resource.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Intertitials));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

    }


    /**
     * The dialog is created on the first call only; later calls leave the existing one in place.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createDialog(this, false, false);
        }

    }


    /**
     * Dismissal is skipped if the activity is finishing or no dialog was ever created.
     */
    public void hideLoading() {
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The pre and post steps run on the UI thread; the three-second sleep runs on a background
     * thread, and an interruption only logs and ends the wait early.
     */
    public class SplashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideLoading();
            // The splash ends with the Unity ad attempt, and no picker follows, because every
            // value this screen sends is fixed.
            showUnityAd();

        }
    }


}
