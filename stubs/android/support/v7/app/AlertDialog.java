package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Stand-in for the support library's alert dialog: its builder hands on to the platform
 * AlertDialog.
 */
public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Sets whether back and outside taps close the dialog. */
        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Sets the list of items and the listener told of the chosen one. */
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            builder.setAdapter(adapter, listener);
            return this;
        }

        /** Creates and shows the dialog. */
        public android.app.AlertDialog show() {
            return builder.show();
        }
    }
}
