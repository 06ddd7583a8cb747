package com.teltazo.modface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric: launches FacePickerActivity on the image given by
 * -Dimage (a file path or a file:// URI; when it is missing or empty the screen gets an empty URI),
 * runs it until its loading and face search are done, prints what the screen shows and writes the
 * activity's window to -Dpng.
 *
 *   mvn -q test -Dtest=StartApp -Dimage=photo.jpg -Dpng=screen.png
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String image = System.getProperty("image", "");
        boolean isPath = !image.contains("://");
        String fileUri = isPath && !image.isEmpty() ? new File(image).getAbsolutePath() : image;
        FacePickerActivity activity = launch(fileUri, isPath).get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialogText());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        int faces = activity.facePickerView == null ? 0 : activity.facePickerView.faceRects.size();
        System.out.println("faces marked: " + faces);
        boolean shown = activity.binding.processButton.getVisibility() == View.VISIBLE;
        System.out.println("process button: " + (shown ? "shown" : "hidden"));

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File(System.getProperty("png", "screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window: " + png);
    }

    /** Starts the screen with these extras and runs it until its loading and face search are done. */
    static ActivityController<FacePickerActivity> launch(String fileUri, boolean isPath) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacePickerActivity.class)
                .putExtra(FacePickerActivity.EXTRA_FILE_URI, fileUri)
                .putExtra(FacePickerActivity.EXTRA_IS_PATH, isPath);
        ActivityController<FacePickerActivity> controller = Robolectric.buildActivity(FacePickerActivity.class, intent).setup();
        settle(controller.get());
        return controller;
    }

    /** Runs the main looper until the image load has finished and what it posted has run. */
    static void settle(FacePickerActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (activity.loadTask != null && activity.loadTask.getStatus() != AsyncTask.Status.FINISHED
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the latest MaterialDialog. */
    static String dialogText() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_text_message);
        return message.getText().toString();
    }
}
