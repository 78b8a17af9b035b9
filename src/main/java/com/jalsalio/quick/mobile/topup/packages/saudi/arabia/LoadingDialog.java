package com.jalsalio.quick.mobile.topup.packages.saudi.arabia;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Small progress dialog shown while a screen waits.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Creates the dialog and shows it at once.
     */
    public static LoadingDialog createDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
