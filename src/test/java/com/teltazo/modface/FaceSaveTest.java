/*
 * Robolectric tests that open the picker screen on the generated two-face image and run its save
 * flow. Each test either taps the larger face or taps nothing, then presses process. They check
 * the dialog's message, the files saved under "source" and "result" in the app's files dir, and
 * the records kept in the repository's preferences. The dialog's buttons must then set or leave
 * the pick-video flag and close the screen.
 */
package com.teltazo.modface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.afollestad.materialdialogs.R.id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FaceSaveTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read straight from the repository's preference file, so the tests see exactly what saving
     * wrote.
     */
    private final SharedPreferences faces = context.getSharedPreferences(FaceRepository.PREFS_NAME, Context.MODE_PRIVATE);

    /** Picks the larger face, presses the process button and returns the result dialog's message. */
    private String saveFirstFace(FacePickerActivity activity) throws Exception {
        // (200, 250) lies inside FACE_0, which spans 100..300 by 100..400, so this selects the
        // larger face. Screens.tap scales the point from the 800x600 bitmap to the view's size.
        Screens.tap(activity, 200, 250);
        activity.binding.processButton.performClick();
        // The dialog comes up only after the main looper has run the saving work, so awaitDialog
        // idles the looper until it shows.
        return Screens.awaitDialog();
    }

    @Test
    public void pickedFaceIsSavedAsAPairAndChooseAVideoSetsTheFlag() throws Exception {
        FacePickerActivity activity = StartApp.launch(Screens.twoFaces().getPath(), true).get();

        assertEquals(context.getString(R.string.face_added_succeeded), saveFirstFace(activity));

        File[] sources = new File(context.getFilesDir(), "source").listFiles();
        File[] results = new File(context.getFilesDir(), "result").listFiles();
        assertEquals(1, sources.length);
        assertEquals(1, results.length);
        // Both files have the same name, which is what pairs a source with its result.
        assertEquals(sources[0].getName(), results[0].getName());
        // The source file holds the whole picture as the surface view shows it, not the crop.
        assertTrue(BitmapFactory.decodeFile(sources[0].getPath()).sameAs(activity.surfaceView.getBitmap()));
        Bitmap face = BitmapFactory.decodeFile(results[0].getPath());
        // The result is the face's rectangle alone: 200 wide by 300 high for FACE_0.
        assertEquals(Screens.FACE_0.width(), face.getWidth());
        assertEquals(Screens.FACE_0.height(), face.getHeight());
        // Each result path maps to its source path, and KEY_LATEST holds the newest result.
        assertEquals(sources[0].getPath(), faces.getString(results[0].getPath(), null));
        assertEquals(results[0].getPath(), faces.getString(FaceRepository.KEY_LATEST, null));

        Screens.clickDialogButton(id.md_button_positive);
        assertTrue(FaceSettings.isPickVideo(context));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesTheScreenWithoutTheFlag() throws Exception {
        FacePickerActivity activity = StartApp.launch(Screens.twoFaces().getPath(), true).get();
        saveFirstFace(activity);

        // The negative button must still finish the screen but leave the pick-video flag false.
        Screens.clickDialogButton(id.md_button_negative);
        assertFalse(FaceSettings.isPickVideo(context));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void processBeforeAnyPickShowsTheFailedDialogAndRecordsNothing() throws Exception {
        FacePickerActivity activity = StartApp.launch(Screens.twoFaces().getPath(), true).get();

        activity.binding.processButton.performClick();

        assertEquals(context.getString(R.string.face_added_failed), Screens.awaitDialog());
        // Pressing process with no face picked must write no preference entry at all.
        assertTrue(faces.getAll().isEmpty());
        Screens.clickDialogButton(id.md_button_positive);
        assertTrue(activity.isFinishing());
    }
}
