/*
 * Adds a message bar with one action button to the bottom of the content view, and removes it only
 * when the action is pressed, since this stub ignores the duration, unlike the design library.
 */
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the design library's Snackbar: a bar with the message and an action button at the
 * bottom of the given view's screen. It stays until its action is pressed.
 */
public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup parent;
    private final LinearLayout bar;

    private Snackbar(View view, int messageId) {
        parent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        bar = new LinearLayout(view.getContext());
        bar.setBackgroundColor(0xFF323232);
        TextView message = new TextView(view.getContext());
        message.setText(messageId);
        message.setTextColor(Color.WHITE);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public static Snackbar make(View view, int messageId, int duration) {
        return new Snackbar(view, messageId);
    }

    public Snackbar setAction(int textId, final View.OnClickListener listener) {
        Button action = new Button(bar.getContext());
        action.setText(textId);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parent.removeView(bar);
                listener.onClick(view);
            }
        });
        bar.addView(action);
        return this;
    }

    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
