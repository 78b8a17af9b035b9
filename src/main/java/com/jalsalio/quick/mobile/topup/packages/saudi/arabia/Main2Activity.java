/*
 * Shows the network names as a one-line-per-row list. When a row is tapped, it starts the activity
 * class at the same index, so the two arrays below must keep the same order and length.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.MobilityActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.TelenorActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.WaridActivity;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Activities.ZainActivity;

/**
 * Launcher: lists the networks and opens the chosen network's menu.
 */
public class Main2Activity extends ListActivity {
    /** Every screen reads this switch before it requests or shows an ad. */
    public static boolean adsEnabled = true;

    String[] networks = {"Mobily", "Telenor", "Warid", "Zain"};
    /**
     * Index i here opens the screen for networks[i]. For example, row 1, "Telenor", starts
     * TelenorActivity.
     */
    Class<?>[] menus = {MobilityActivity.class, TelenorActivity.class, WaridActivity.class, ZainActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, networks));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The list position indexes menus directly, which holds because the adapter shows exactly
        // the networks array, one row per entry.
        startActivity(new Intent(this, menus[position]));
    }
}
