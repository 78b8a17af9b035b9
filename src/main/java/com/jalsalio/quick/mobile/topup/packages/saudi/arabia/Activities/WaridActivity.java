/*
 * Shows a menu of top-up and package categories for one of two selectable networks, with a banner
 * ad and an interstitial ad. onCreate starts loading the interstitial and runs SplashTask, which
 * shows a loading dialog for three seconds, then hides it, tries the interstitial and opens a
 * network picker that cannot be cancelled. The picker's choice fills the shared fields company,
 * cardLength, dialNumber and the three page addresses. The menu click handler reads those fields
 * when it builds each intent, so a click sends whatever the latest choice set.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class WaridActivity extends AppCompatActivity {
    ListView listView;
    private AdView adView;
    LinearLayout layout;
    InterstitialAd interstitialAd;
    boolean adLoaded, isActive = true;
    LoadingDialog loadingDialog;
    /**
     * menuTitles and menuIcons are parallel arrays: row i shows title i with icon i, and the click
     * handler's position uses the same index, so reordering one means reordering the other and the
     * click branches.
     */
    String menuTitles[] = {"Mobile top up/\nLoad balance", "Call Packages",
            "Sms Bundles",
            "Internet Bundles"};
    Integer[] menuIcons = {
            R.mipmap.mobile_tpup,
            R.mipmap.call,
            R.mipmap.sms,
            R.mipmap.internet,
    };
    static int counter = 0;
    /**
     * Until the picker sets them, dialNumber is empty, cardLength is 0 and the other fields are
     * null, and a click sends those values.
     */
    String dialNumber = "", company, smsUrl, callUrl, internetUrl;
    int cardLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ufone_actviity);
        // Loading starts here so the interstitial has the three-second splash to finish before
        // showInterstitialAd checks isLoaded.
        loadInterstitialAd();
        new SplashTask().execute();
        layout = (LinearLayout) findViewById(R.id.LinearLayout1);


        IconListAdapter menuAdapter = new IconListAdapter(WaridActivity.this, menuTitles, menuIcons);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 opens the manual load screen with star, dial number and hash as separate
                // extras; for example, after the second picker choice it sends "*", "123", "#",
                // company "jazz" and card_length 14.
                if (position == 0) {
                    Intent intent = new Intent(WaridActivity.this, LoadManuallyActivity.class);//loadmanual
                    intent.putExtra("star", "*");
                    intent.putExtra("dialNumber", dialNumber);
                    intent.putExtra("hash", "#");
                    intent.putExtra("company", company);
                    intent.putExtra("card_length", cardLength);
                    startActivity(intent);
                }
                // Rows 1 to 3 pass the page address chosen by the picker under the key "position"
                // and an htmlCode equal to the row index; the company extra is the fixed value,
                // whichever network was picked.
                if (position == 1) {
                    Intent intent = new Intent(WaridActivity.this, ListViewActivity.class);
                    intent.putExtra("position", callUrl);
                    intent.putExtra("company", "warid");
                    intent.putExtra("htmlCode", "1");
                    startActivity(intent);
                }
                if (position == 2) {
                    Intent intent = new Intent(WaridActivity.this, ListViewActivity.class);
                    intent.putExtra("position", smsUrl);
                    intent.putExtra("company", "warid");
                    intent.putExtra("htmlCode", "2");
                    startActivity(intent);
                }
                if (position == 3) {
                    Intent intent = new Intent(WaridActivity.this, ListViewActivity.class);
                    intent.putExtra("position", internetUrl);
                    intent.putExtra("company", "warid");
                    intent.putExtra("htmlCode", "3");
                    startActivity(intent);
                }

                if (position == 4) {
                    Intent intent = new Intent(WaridActivity.this, ListViewActivity.class);
                    intent.putExtra("position", "https://www.techjuice.pk/ufone-call-packages-hourly-daily-weekly-monthly-prepaid-postpay/");
                    intent.putExtra("company", "warid");
                    intent.putExtra("htmlCode", "4");
                    startActivity(intent);
                }
            }
        });
        adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();
        // The banner is only requested while the app-wide Main2Activity.adsEnabled flag is set;
        // the listener below leaves every callback empty.
        if (Main2Activity.adsEnabled)
            adView.loadAd(adRequest);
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
        if (Main2Activity.adsEnabled)
            adView.loadAd(adRequest);
    }


    @Override
    public void onPause() {
        // adView is paused before super.onPause and destroyed before super.onDestroy, and each
        // call is null-checked in case it was never assigned.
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

    // INTERSTITIAL

    public void loadInterstitialAd() {
        // Each call creates a new InterstitialAd whose unit id comes from a string resource; its
        // listener sets adLoaded once an ad arrives.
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

    private void showInterstitialAd() {
        // If the ad has not loaded by the end of the splash, or ads are off, nothing is shown and
        // nothing retries.
        if (interstitialAd.isLoaded() && Main2Activity.adsEnabled) {
            interstitialAd.show();
        }

    }


    public void showLoading() {
        // The dialog is built only on the first call; hideLoading dismisses it but keeps the
        // field, so a later call does not build a new one.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createDialog(this, false, false);
        }

    }


    public void hideLoading() {
        // Dismissal is skipped while the activity is finishing.
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around a three-second sleep on a
     * background thread; if the sleep is interrupted, the interruption is only logged and the task
     * finishes early.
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
            // The loading dialog is hidden before anything else is shown, and the network picker
            // comes last, while the user is still on this screen.
            hideLoading();
            // The loading dialog is hidden before anything else is shown, and the network picker
            // comes last, while the user is still on this screen.
            showInterstitialAd();
            // The picker is not shown when the activity is finishing, so no dialog is opened for a
            // screen that is closing.
            if (!isFinishing()) {
                showNetworkDialog();
            }


        }
    }

    public void showNetworkDialog() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Select Your Network:-");
        // Back presses and outside taps do not close the picker, so it stays open until a network
        // is chosen.
        builderSingle.setCancelable(false);


        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("Warid");
        arrayAdapter.add("Jazz");


        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The label at the tapped index picks one of two blocks that together set all six
                // shared fields; a label matching neither block would leave the earlier values in
                // place.
                String strName = arrayAdapter.getItem(which);
                dialog.dismiss();
                if (strName.equals("Warid")) {
                    company = "warid";
                    cardLength = 16;
                    dialNumber = "161";
                    callUrl = "http://www.waridtel.com/prepaid/packages";
                    smsUrl = "http://www.waridtel.com/prepaid/sms-packages/sms-bundles/";
                    internetUrl = "http://www.waridtel.com/internet/prepaid/lte-prepaid-plans";
                }
                if (strName.equals("Jazz")) {
                    company = "jazz";
                    cardLength = 14;
                    dialNumber = "123";
                    callUrl = "https://www.jazz.com.pk/prepaid-services/call-offers/";
                    smsUrl = "https://www.jazz.com.pk/prepaid-services/sms-offers/";
                    internetUrl = "https://www.jazz.com.pk/prepaid-services/mobile-internet/";
                }


            }
        });

        builderSingle.show();
    }

}
