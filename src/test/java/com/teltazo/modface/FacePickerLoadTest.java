/*
 * Robolectric tests of how the face picker loads its photo: downsampling, EXIF rotation, padding
 * to an even width, load failures shown by dialog or toast, and reloading after recreation. Each
 * test writes its image through Screens and starts the screen with StartApp.launch.
 */
package com.teltazo.modface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltazo.modface.cge.filters.FilterConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class FacePickerLoadTest {
    private static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void largeJpegIsSampledAndTurnedByItsExifOrientation() throws Exception {
        Bitmap photo = Bitmap.createBitmap(6000, 4000, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(photo).drawRect(0, 0, 400, 400, red);
        File file = Screens.write(photo, Bitmap.CompressFormat.JPEG, "photo.jpg");
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        FacePickerActivity activity = StartApp.launch(file.getPath(), true).get();

        Bitmap loaded = activity.surfaceView.getBitmap();
        // 2000 by 3000 is the 6000 by 4000 photo halved to 3000 by 2000, then turned a quarter
        // turn, which swaps the sides.
        assertEquals(2000, loaded.getWidth());
        assertEquals(3000, loaded.getHeight());
        // Turned clockwise, the red top-left corner is now at the top right.
        assertEquals(255, Color.red(loaded.getPixel(1950, 50)), 16);
        // Both checks allow 16 levels of error because JPEG compression shifts the colors; the
        // blue pixel at the top left shows that the red corner has moved away.
        assertEquals(255, Color.blue(loaded.getPixel(50, 50)), 16);
        FrameLayout preview = activity.findViewById(R.id.preview_display_layout);
        // 2:3 is 2000 by 3000 in lowest terms, the ratio the preview layout must carry.
        assertEquals("2:3", ((ConstraintLayout.LayoutParams) preview.getLayoutParams()).dimensionRatio);
    }

    @Test
    public void pathNotForcedBeforeAndroid10IsTurnedByItsExifOrientation() throws Exception {
        File file = Screens.write(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.JPEG, "small.jpg");
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        int sdk = Build.VERSION.SDK_INT;
        // On Android 9, SdkCompat.useContentUri returns false, so this load takes the file-path
        // route; the 60 by 40 photo must still come back turned to 40 by 60.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            Bitmap loaded = StartApp.launch(file.getPath(), false).get().surfaceView.getBitmap();
            assertEquals(40, loaded.getWidth());
            assertEquals(60, loaded.getHeight());
        } finally {
            // SDK_INT is a static shared by every test in the run, so it is restored even when an
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void pngByUriIsPaddedToAnEvenWidth() throws Exception {
        Bitmap photo = Bitmap.createBitmap(1001, 750, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = Screens.write(photo, Bitmap.CompressFormat.PNG, "odd.png");

        FacePickerActivity activity = StartApp.launch(Uri.fromFile(file).toString(), false).get();

        Bitmap loaded = activity.surfaceView.getBitmap();
        // The width of 1001 is odd, so one column is added, making 1002, while the height of 750
        // is unchanged.
        assertEquals(1002, loaded.getWidth());
        assertEquals(750, loaded.getHeight());
        assertEquals(Color.BLUE, loaded.getPixel(1000, 10));
        // Column 1000 is the photo's last and keeps its blue; column 1001 is the added one and
        // stays transparent.
        assertEquals(Color.TRANSPARENT, loaded.getPixel(1001, 10));
    }

    @Test
    public void sampleSizeIsThePowerOfTwoThatFitsTheLimit() {
        FacePickerActivity.BitmapLoadTask task = new FacePickerActivity.BitmapLoadTask(null);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 9000;
        options.outHeight = 3000;
        // 9000 halved is 4500, still above 4096, and quartered is 2250, which fits, so the sample
        // size is 4; the height of 3000 fits already.
        assertEquals(4, task.calculateInSampleSize(options, 4096, 4096));
        options.outWidth = 4096;
        // A width exactly at the limit needs no sampling, so 4096 gives 1.
        assertEquals(1, task.calculateInSampleSize(options, 4096, 4096));
    }

    @Test
    public void emptyUriShowsTheLoadFailedDialogWhoseButtonClosesTheScreen() throws Exception {
        FacePickerActivity activity = StartApp.launch("", false).get();

        assertEquals(string(R.string.load_image_failed), Screens.awaitDialog());
        // The positive button of the load-failed dialog must finish the activity.
        Screens.clickDialogButton(com.afollestad.materialdialogs.R.id.md_button_positive);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileThatIsNoImageShowsTheLoadFailedToast() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("no image");
        }

        FacePickerActivity activity = StartApp.launch(file.getPath(), true).get();

        assertEquals(string(R.string.load_image_failed), ShadowToast.getTextOfLatestToast());
        // A file that decodes to no image gives a toast instead of a dialog, and no surface view
        // is created.
        assertNull(activity.surfaceView);
        assertEquals(View.GONE, activity.binding.processButton.getVisibility());
    }

    @Test
    public void fileThatIsNoImageOnThePortraitCanvasShowsTheLoadFailedToast() throws Exception {
        // forcePortraitCanvas is a static switch read by the filters, so it is reset in finally to
        // keep other tests on the default.
        FilterConfig.forcePortraitCanvas = true;
        try {
            fileThatIsNoImageShowsTheLoadFailedToast();
        } finally {
            FilterConfig.forcePortraitCanvas = false;
        }
    }

    @Test
    public void recreatedScreenLoadsTheSameImageAgain() throws Exception {
        File file = Screens.twoFaces();
        ActivityController<FacePickerActivity> controller = StartApp.launch(file.getPath(), true);

        // recreate runs the destroy and create steps again; the new activity must keep fileUri and
        // reload the same 800-wide photo.
        controller.recreate();
        FacePickerActivity activity = controller.get();
        StartApp.settle(activity);

        assertEquals(file.getPath(), activity.fileUri);
        assertEquals(800, activity.surfaceView.getBitmap().getWidth());
    }
}
