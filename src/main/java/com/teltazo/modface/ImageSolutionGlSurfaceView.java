package com.teltazo.modface;

import android.content.Context;
import android.graphics.Bitmap;

import javax.microedition.khronos.egl.EGLContext;

/**
 * BaseSurfaceView for a still image: shows the given bitmap and marks the picked face.
 */
public class ImageSolutionGlSurfaceView<T> extends BaseSurfaceView<T> {
    public ImageSolutionGlSurfaceView(Context context, EGLContext sharedContext, int glMajorVersion) {
        super(context, sharedContext, glMajorVersion);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        requestRender();
    }

    /** The face the result renderer draws as picked; called on the GL thread. */
    public void setPickFaceIndex(int faceIndex) {
        pickFaceIndex = faceIndex;
    }
}
