/*
 * Drives the manual top-up form reached through the network menus. The form must ask for
 * CALL_PHONE, reject an empty card, dial the menu's code around the typed number, and pass the
 * same code on to the scanner. The Telenor form first asks which option to use. Screens finished
 * while their background wait runs must show no dialog afterwards.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.LoadManuallyActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.MobilityActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.TelenorActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.WaridActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader.OcrCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LoadManuallyActivityTest {

    /**
     * Row 0 of each menu is the top-up row, so this returns the form started with the menu's star,
     * code, hash and card length as extras.
     */
    private static LoadManuallyActivity openForm(Class<? extends android.app.Activity> menu) {
        Intent intent = NetworkMenusTest.openRow(menu, 0);
        return Robolectric.buildActivity(LoadManuallyActivity.class, intent).setup().get();
    }

    @Test
    public void loadDialsTheTypedCardAndScanOpensTheScanner() {
        LoadManuallyActivity form = openForm(MobilityActivity.class);
        ShadowActivity screen = shadowOf(form);
        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        // The request is made on creation. The test grants nothing, so the dialing below runs
        // without the permission.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // Drops earlier launches so that each getNextStartedActivity below returns only what the
        // following click started.
        screen.clearNextStartedActivities();

        EditText card = form.findViewById(R.id.editText_card_number);
        assertEquals("*1400*[15 digit number]#", card.getHint().toString());
        form.findViewById(R.id.loadnowbtn).performClick();
        assertEquals("Please enter your card number", card.getError().toString());
        // An empty card shows an error and starts nothing.
        assertNull(screen.getNextStartedActivity());

        // The dialer needs no CALL_PHONE, which the user has not granted here.
        card.setText("123456789012345");
        form.findViewById(R.id.loadnowbtn).performClick();
        Intent dial = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The menu passes "#" as hash, but the number is dialled with it encoded as %23, since a
        // raw # marks a URI fragment.
        assertEquals("tel:*1400*123456789012345%23", dial.getData().toString());

        form.findViewById(R.id.tabheretoscan).performClick();
        Intent scan = screen.getNextStartedActivity();
        assertEquals(OcrCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner gets the same code parts, with the hash already encoded.
        assertEquals("*", scan.getStringExtra("star"));
        assertEquals("1400", scan.getStringExtra("dialNumber"));
        assertEquals("%23", scan.getStringExtra("hash"));
        assertEquals("du", scan.getStringExtra("company"));
        assertEquals(15, scan.getIntExtra("card_length", -1));
    }

    @Test
    public void telenorFormAsksForThePackageAndDialsItsCode() {
        LoadManuallyActivity form = openForm(TelenorActivity.class);
        // The option dialog appears only after the form's background wait, so the test polls while
        // the main looper runs.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select an option", shadowOf(options).getTitle().toString());
        // Option 3 is the one whose code, 131, the hint then shows around the card number.
        shadowOf(options).clickOnItem(3);

        EditText card = form.findViewById(R.id.editText_card_number);
        assertEquals("*131*[15 digit number]#", card.getHint().toString());
        card.setText("123456789012345");
        form.findViewById(R.id.loadnowbtn).performClick();
        assertEquals("tel:*131*123456789012345%23", shadowOf(form).getNextStartedActivity().getData().toString());
    }

    @Test
    public void screensLeftDuringTheWaitAskNothing() {
        // Only star and dialNumber are given, and both screens are finished before their waits
        // end.
        Intent telenorForm = new Intent(RuntimeEnvironment.getApplication(), LoadManuallyActivity.class)
                .putExtra("star", "*").putExtra("dialNumber", "0");
        Robolectric.buildActivity(LoadManuallyActivity.class, telenorForm).setup().get().finish();
        Robolectric.setupActivity(WaridActivity.class).finish();
        CountDownLatch waited = new CountDownLatch(1);
        // The serial executor runs this once both screens' waits are over.
        AsyncTask.SERIAL_EXECUTOR.execute(waited::countDown);
        // Polling runs the main looper, so anything the finished screens post is delivered before
        // the check.
        Waits.until(() -> waited.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog at all means neither finished screen showed the one it shows when left open.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
