/*
 * Robolectric tests of the face picker screen, using images from Screens: a photo with two faces
 * and a plain photo with no skin. They check the outlined rects, picking by tap, the preview crop
 * and the no-face dialog.
 */
package com.teltazo.modface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacePickerFacesTest {
    @Test
    public void twoFacesAreOutlinedAndATapPicksTheSecond() throws Exception {
        FacePickerActivity activity = StartApp.launch(Screens.twoFaces().getPath(), true).get();

        // The rects come from the landmarks found in the photo and must equal the rects Screens
        // expects for each face.
        assertEquals(Screens.FACE_0, activity.facePickerView.faceRects.get(0));
        assertEquals(Screens.FACE_1, activity.facePickerView.faceRects.get(1));
        assertEquals(View.VISIBLE, activity.binding.processButton.getVisibility());

        // A tap outside every face does nothing.
        Screens.tap(activity, 400, 50);
        assertNull(activity.binding.facePreview.getPreviewBitmap());

        // This point lies inside the second face, so the preview becomes that face's 150 by 150
        // crop.
        Screens.tap(activity, 575, 275);
        Bitmap face = activity.binding.facePreview.getPreviewBitmap();
        assertEquals(150, face.getWidth());
        assertEquals(150, face.getHeight());
        assertEquals(Screens.SKIN, face.getPixel(0, 0));
        ImageSolutionGlSurfaceView<?> surfaceView = (ImageSolutionGlSurfaceView<?>) activity.surfaceView;
        // The pick index is set on the GL thread, so the test polls up to 500 times at 10 ms,
        // about 5 seconds, before asserting.
        for (int i = 0; i < 500 && surfaceView.pickFaceIndex != 1; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, surfaceView.pickFaceIndex);
    }

    @Test
    public void photoWithoutSkinShowsTheNoFaceDialogWhoseButtonClosesTheScreen() throws Exception {
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Screens.BACKGROUND);
        FacePickerActivity activity = StartApp.launch(
                Screens.write(photo, Bitmap.CompressFormat.PNG, "sky.png").getPath(), true).get();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_face_found), Screens.awaitDialog());
        assertEquals(View.GONE, activity.binding.processButton.getVisibility());
        // The positive button of the no-face dialog must finish the activity.
        Screens.clickDialogButton(com.afollestad.materialdialogs.R.id.md_button_positive);
        assertTrue(activity.isFinishing());
    }
}
