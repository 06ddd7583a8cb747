package com.teltazo.modface;

/**
 * Draws a solution's result in a BaseSurfaceView's GL context, over the input image.
 */
public interface ResultGlRenderer<T> {
    /** Called on the GL thread once the surface is created. */
    void setupRendering();

    /** Called on the GL thread for each frame; pickFaceIndex is -1 until a face is picked. */
    void renderResult(T result, int pickFaceIndex);
}
