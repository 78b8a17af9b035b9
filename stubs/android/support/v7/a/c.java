package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Stand-in for the support library's alert dialog: its builder hands on to the platform
 * AlertDialog.
 */
public class c {

    public static class a {
        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** Sets the title. */
        public a a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Sets whether back and outside taps close the dialog. */
        public a a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Sets the list of items and the listener told of the chosen one. */
        public a a(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            builder.setAdapter(adapter, listener);
            return this;
        }

        /** Creates and shows the dialog. */
        public AlertDialog c() {
            return builder.show();
        }
    }
}
