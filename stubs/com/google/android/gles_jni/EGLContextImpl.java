/*
 * Plain stand-in for the device's EGL context, part of the EGL stand-in beside it: the real class
 * creates a native GL binding that Robolectric does not have. This one has no GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long handle) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
