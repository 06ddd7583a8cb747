/*
 * Holds the root of the inflated face-picker layout and the preview and process button that are
 * found in it by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltazo.modface.FacePreviewView;
import com.teltazo.modface.R;

/**
 * View binding for res/layout/activity_face_picker.xml, written by hand since no view-binding
 * generator runs in this build.
 */
public final class ActivityFacePickerBinding {
    private final ConstraintLayout rootView;
    public final FacePreviewView facePreview;
    public final Button processButton;

    private ActivityFacePickerBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        // The view ids and types must match the layout, or the assignment from findViewById fails
        // with a cast error at runtime.
        facePreview = rootView.findViewById(R.id.face_preview);
        processButton = rootView.findViewById(R.id.process_button);
    }

    public static ActivityFacePickerBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root is not attached to any container until a caller
        // adds it.
        return new ActivityFacePickerBinding(
                (ConstraintLayout) inflater.inflate(R.layout.activity_face_picker, null, false));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
