package com.teltazo.modface;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test images and the user's actions on the picker screen. */
class Screens {
    static final int BACKGROUND = 0xFF2040C0;
    static final int SKIN = 0xFFE0AC90;
    /** The faces of twoFaces(), the larger first. */
    static final Rect FACE_0 = new Rect(100, 100, 300, 400);
    static final Rect FACE_1 = new Rect(500, 200, 650, 350);

    static File write(Bitmap bitmap, Bitmap.CompressFormat format, String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    /** An 800x600 PNG with two skin-toned faces on a blue background. */
    static File twoFaces() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BACKGROUND);
        Paint skin = new Paint();
        skin.setColor(SKIN);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(FACE_0, skin);
        canvas.drawRect(FACE_1, skin);
        return write(bitmap, Bitmap.CompressFormat.PNG, "faces.png");
    }

    /** Taps the picker view at a point of the bitmap. */
    static void tap(FacePickerActivity activity, int bitmapX, int bitmapY) {
        View view = activity.facePickerView;
        float x = bitmapX * view.getWidth() / 800f;
        float y = bitmapY * view.getHeight() / 600f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper until a MaterialDialog shows, and returns its message. */
    static String awaitDialog() throws InterruptedException {
        for (int i = 0; i < 1000 && !(ShadowDialog.getLatestDialog() instanceof MaterialDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return StartApp.dialogText();
    }

    static void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
