/*
 * Reads string settings by key from one private SharedPreferences file.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static String getSetting(Context context, String key, String def) {
        SharedPreferences prefs = context.getSharedPreferences("materialsample_settings",
                Context.MODE_PRIVATE);
        // Returns def when nothing is stored under key.
        return prefs.getString(key, def);
    }

}
