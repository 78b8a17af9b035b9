/*
 * Checks that PrefsHelper.getSetting returns the caller's default until a value is saved under the
 * key in the materialsample_settings preferences, and returns the saved value after that.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void returnsTheSavedSettingOrTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("none", PrefsHelper.getSetting(context, "network", "none"));
        // commit() writes synchronously, so the next read already sees zain.
        context.getSharedPreferences("materialsample_settings", Context.MODE_PRIVATE)
                .edit().putString("network", "zain").commit();
        assertEquals("zain", PrefsHelper.getSetting(context, "network", "none"));
    }
}
