package com.teltazo.commonlib.materialdlg;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows message dialogs with MaterialDialog.
 */
public class DialogUtils {
    /**
     * Shows a dialog with the message and a positive button; a negative button is added unless
     * negativeRes is -1. Each button runs its callback.
     */
    public static void showDialog(Activity activity, int messageRes, int positiveRes, int negativeRes,
                                  Function1<? super MaterialDialog, Unit> positive,
                                  Function1<? super MaterialDialog, Unit> negative) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.message(messageRes, null, null);
        dialog.positiveButton(positiveRes, null, positive);
        if (negativeRes != -1) {
            dialog.negativeButton(negativeRes, null, negative);
        }
        dialog.show();
    }
}
