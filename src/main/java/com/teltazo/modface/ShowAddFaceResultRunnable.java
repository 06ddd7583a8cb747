/*
 * Carries the activity and the worker thread's success flag to the UI thread, where run shows the
 * matching add-face result dialog.
 */
package com.teltazo.modface;

import java.util.concurrent.atomic.AtomicBoolean;

class ShowAddFaceResultRunnable implements Runnable {
    final FacePickerActivity activity;
    final AtomicBoolean success;

    ShowAddFaceResultRunnable(FacePickerActivity activity, AtomicBoolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public void run() {
        activity.showAddFaceResult(success.get());
    }
}
