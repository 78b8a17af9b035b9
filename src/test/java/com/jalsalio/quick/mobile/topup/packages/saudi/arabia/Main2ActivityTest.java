/*
 * Checks that each row of the launcher list shows its network name and that tapping it starts that
 * network's menu activity, in the order Mobily, Telenor, Warid, Zain.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.MobilityActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.TelenorActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.WaridActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.ZainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    @Test
    public void listsTheNetworksAndOpensTheChosenMenu() {
        Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
        ListView list = activity.getListView();
        String[] names = {"Mobily", "Telenor", "Warid", "Zain"};
        Class<?>[] menus = {MobilityActivity.class, TelenorActivity.class, WaridActivity.class, ZainActivity.class};
        for (int i = 0; i < names.length; i++) {
            // Builds the row view straight from the adapter, so the text is checked without a
            // layout pass.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(names[i], row.getText().toString());
            shadowOf(list).performItemClick(i);
            // getNextStartedActivity removes the launch it returns, so each pass sees only its own
            // row's click.
            assertEquals(menus[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
