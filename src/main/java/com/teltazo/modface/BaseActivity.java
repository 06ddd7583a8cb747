/*
 * Gives the app's screens one progress dialog and short toasts; showProgressDialog and
 * dismissProgressDialog share the single progressDialog field, so each show is paired with a later
 * dismiss.
 */
package com.teltazo.modface;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class of the app's screens: one progress dialog at a time, and short toasts.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    protected void showProgressDialog(int messageRes) {
        // Closing any open dialog first keeps at most one on screen, so an old dialog is never
        // lost without a dismiss.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(messageRes));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
