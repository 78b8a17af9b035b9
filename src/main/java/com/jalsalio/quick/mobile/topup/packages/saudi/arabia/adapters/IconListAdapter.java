/*
 * Supplies list rows that each show a label and an icon, taking both from two parallel arrays at
 * the same position.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.R;

public class IconListAdapter extends ArrayAdapter<String> {
    private final Activity activity;
    private final String[] items;
    private final Integer[] icons;

    public IconListAdapter(Activity activity, String[] items, Integer[] icons) {
        // The items array given to the superclass sets the row count, so getView is only asked for
        // positions within items.
        super(activity,R.layout.mylist, items);
        this.activity = activity;
        this.items = items;
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // A fresh row is inflated on every call and convertView is not reused; with a null root
        // the attach flag has no effect.
        View row = inflater.inflate(R.layout.mylist, null, true);
        TextView txtTitle = row.findViewById(R.id.item);
        ImageView iconImageView = row.findViewById(R.id.icon);
        LinearLayout rowLayout = row.findViewById(R.id.lladapter);

        txtTitle.setText(items[position]);
        // icons must be at least as long as items, or this index throws
        // ArrayIndexOutOfBoundsException.
        iconImageView.setImageResource(icons[position]);

        rowLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }

                // Returning false leaves every touch unconsumed, so the list's own click handling
                // still receives it.
                return false;
            }
        });

        return row;
    }
}
