/*
 * Shows toasts, simple alerts and a progress dialog on the game activity; the progress dialog is
 * kept in a static field so that a later hideWaiting can close it.
 */
package com.landanex.sdkBridger;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.entdream.candymerge.UnityPlayerActivity;

public class AppDialog {
    private static ProgressDialog waitingDialog;

    static void showToast(String text) {
        Toast.makeText(UnityPlayerActivity.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    static void showWaiting(String title, String message) {
        // Closing any earlier dialog first keeps at most one waiting dialog open and referenced.
        hideWaiting();
        // It is indeterminate and not cancelable, so the user cannot dismiss it and hideWaiting
        // has to.
        waitingDialog = ProgressDialog.show(UnityPlayerActivity.getInstance(), title, message, true, false);
    }

    static void hideWaiting() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    static void showAlert(String title, String message, String cancel) {
        new AlertDialog.Builder(UnityPlayerActivity.getInstance())
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(cancel, null)
            .show();
    }
}
