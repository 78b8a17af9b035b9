/*
 * Checks each network menu. A menu shows a LoadingDialog that hides after a background wait, then
 * four rows with fixed titles and icons. The top-up row opens the manual form with the network's
 * code, and package rows open a page that ListViewActivity loads. openRow is shared with
 * LoadManuallyActivityTest, which uses it to reach the form.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.LoadManuallyActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.MobilityActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.TelenorActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.WaridActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.ZainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetworkMenusTest {
    private static final String[] TITLES = {"Mobile top up/\nLoad balance", "Call Packages", "Sms Bundles", "Internet Bundles"};
    /**
     * Matched by index with TITLES and with the row order on screen.
     */
    private static final int[] ICONS = {R.mipmap.mobile_tpup, R.mipmap.call, R.mipmap.sms, R.mipmap.internet};

    /** Starts the menu, checks its loading wait and rows, and returns the screen that row opens. */
    static Intent openRow(Class<? extends Activity> menu, int row) {
        Activity activity = Robolectric.setupActivity(menu);
        // The menu shows its wait dialog during setup, so the latest dialog right after
        // setupActivity is that one.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        // Waits.until runs the main looper between polls, which lets the result of the menu's
        // background work hide the dialog.
        Waits.until(() -> !loading.isShowing());

        ListView list = activity.findViewById(R.id.list);
        // The rows on screen, not just in the adapter.
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            android.view.View view = list.getChildAt(i);
            assertEquals(TITLES[i], ((TextView) view.findViewById(R.id.item)).getText().toString());
            // Compares the resource id each icon was created from, not the drawable object.
            assertEquals(ICONS[i], shadowOf(((ImageView) view.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        }
        shadowOf(list).performItemClick(row);
        // The returned intent is what the tapped row launched; callers check its target and
        // extras.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertTopUp(Intent intent, String dialNumber, String company, int cardLength) {
        assertEquals(LoadManuallyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("*", intent.getStringExtra("star"));
        assertEquals(dialNumber, intent.getStringExtra("dialNumber"));
        // The menu passes a literal #, which the form encodes before dialing.
        assertEquals("#", intent.getStringExtra("hash"));
        assertEquals(company, intent.getStringExtra("company"));
        assertEquals(cardLength, intent.getIntExtra("card_length", -1));
    }

    @Test
    public void menusWaitThenOpenTheTopUpFormWithTheirCode() {
        assertTopUp(openRow(MobilityActivity.class, 0), "1400", "du", 15);
        // Zain differs from Mobily in code, company and card length: 114, zain and 14 digits
        // against 1400, du and 15.
        assertTopUp(openRow(ZainActivity.class, 0), "114", "zain", 14);
    }

    @Test
    public void packageRowsOpenTheirPageWhichLoadsIt() {
        Intent intent = openRow(TelenorActivity.class, 3);
        // Row 3, Internet Bundles, opens the page screen rather than the form.
        assertEquals(ListViewActivity.class.getName(), intent.getComponent().getClassName());
        String page = intent.getStringExtra("position");
        assertEquals("https://www.telenor.com.pk/personal/talkshawk/offers/internet-offers", page);

        ListViewActivity pageScreen = Robolectric.buildActivity(ListViewActivity.class, intent).setup().get();
        // The page screen is built from the same intent, so this checks it loads the address it
        // was handed.
        assertEquals(page, shadowOf(findWebView(pageScreen)).getLastLoadedUrl());
    }

    private static android.webkit.WebView findWebView(Activity activity) {
        // ListViewActivity sets its WebView as the whole content view, so it is the content
        // frame's first child.
        return (android.webkit.WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void waridAsksForTheNetworkAndItsRowsPassTheChoiceOn() {
        WaridActivity activity = Robolectric.setupActivity(WaridActivity.class);
        // Warid's network choice appears only after the menu's wait, so the test polls for it.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Your Network:-", shadowOf(choice).getTitle().toString());
        assertEquals("Jazz", choice.getListView().getAdapter().getItem(1));
        // Choosing item 1 closes the dialog, and later rows then carry that network's code and
        // pages.
        shadowOf(choice).clickOnItem(1);
        assertFalse(choice.isShowing());

        ListView list = activity.findViewById(R.id.list);
        shadowOf(list).performItemClick(0);
        Intent topUp = shadowOf(activity).getNextStartedActivity();
        // Row 0 now carries the chosen network's code 123, company jazz and 14-digit card length.
        assertEquals("123", topUp.getStringExtra("dialNumber"));
        assertEquals("jazz", topUp.getStringExtra("company"));
        assertEquals(14, topUp.getIntExtra("card_length", -1));
        shadowOf(list).performItemClick(2);
        assertEquals("https://www.jazz.com.pk/prepaid-services/sms-offers/",
                shadowOf(activity).getNextStartedActivity().getStringExtra("position"));
    }
}
