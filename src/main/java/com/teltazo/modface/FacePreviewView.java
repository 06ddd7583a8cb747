package com.teltazo.modface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the picked face, cropped from the photo.
 */
public class FacePreviewView extends ImageView {
    private Bitmap previewBitmap;

    public FacePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFace(Bitmap bmp, Rect faceRect) {
        previewBitmap = Bitmap.createBitmap(bmp, faceRect.left, faceRect.top, faceRect.width(), faceRect.height());
        setImageBitmap(previewBitmap);
    }

    /** The crop of the picked face, or null before any face is picked. */
    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }
}
