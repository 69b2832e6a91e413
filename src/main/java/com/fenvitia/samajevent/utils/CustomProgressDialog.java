/*
 * Holds a Context and shows either an alert with only an OK button and a tinted icon, or a
 * progress dialog the user cannot cancel, which the caller opens with showLoadingProgress2 and
 * closes with closeLoadingProgress2.
 */
package com.fenvitia.samajevent.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AlertDialog;

/**
 * Notice dialogs and the blocking progress dialog that the screens show while they talk to the
 * server.
 */
public class CustomProgressDialog {
    private Context context;
    private ProgressDialog progressDialog;

    public CustomProgressDialog(Context context) {
        this.context = context;
    }

    public void showNotifyWithImage(Drawable icon, int color, String title, String message) {
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showLoadingProgress2(String message) {
        // Each call creates a new dialog and overwrites the field, so only the most recent one can
        // be closed through closeLoadingProgress2.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void closeLoadingProgress2() {
        // Does nothing when no dialog has been shown or it is already closed, so calling it twice
        // is harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
