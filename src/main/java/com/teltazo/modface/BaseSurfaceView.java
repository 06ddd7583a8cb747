/*
 * Draws a loaded bitmap as a full-screen textured quad, then lets a ResultGlRenderer draw over it,
 * in a GL context created to share objects with a context passed in. UI-thread setters write
 * volatile fields, and the renderer reads them on the GL thread each frame, taking one snapshot of
 * each. Frames are drawn only on request, so a caller must call requestRender after changing what
 * is shown. createProgram and toBuffer are static helpers that the result renderers use too.
 */
package com.teltazo.modface;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL view that draws a bitmap and, over it, a solution's result through a ResultGlRenderer. Its
 * context is shared with the solution's GL context, and it renders only when asked.
 */
public class BaseSurfaceView<T> extends GLSurfaceView {
    /**
     * The EGL attribute key for the client version, paired with glMajorVersion in the attribute
     * list passed to eglCreateContext.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n"
            + "attribute vec2 texCoord;\n"
            + "varying vec2 sampleCoord;\n"
            + "void main() {\n"
            + "  gl_Position = position;\n"
            + "  sampleCoord = texCoord;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 sampleCoord;\n"
            + "uniform sampler2D image;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(image, sampleCoord);\n"
            + "}\n";
    // A triangle strip of x, y, u, v; v runs down, like the bitmap's rows.
    private static final float[] QUAD = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    /**
     * The fields below are volatile because the UI thread writes them and the GL thread reads them
     * in onDrawFrame.
     */
    protected volatile Bitmap bitmap;
    /**
     * Stays -1 until a face is picked and is passed unchanged to renderResult.
     */
    protected volatile int pickFaceIndex = -1;
    private volatile ResultGlRenderer<T> resultRenderer;
    private volatile T renderData;
    private volatile boolean renderInputImage;

    public BaseSurfaceView(Context context, EGLContext sharedContext, int glMajorVersion) {
        super(context);
        setEGLContextClientVersion(glMajorVersion);
        // Passing sharedContext to eglCreateContext lets this view's context use textures and
        // buffers made in that context.
        setEGLContextFactory(new EGLContextFactory() {
            @Override
            public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
                int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, glMajorVersion, EGL10.EGL_NONE};
                return egl.eglCreateContext(display, config, sharedContext, attribs);
            }

            @Override
            public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                egl.eglDestroyContext(display, context);
            }
        });
        setRenderer(new ImageRenderer());
        // In this mode onDrawFrame runs only after requestRender or a surface change, not
        // continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setSolutionResultRenderer(ResultGlRenderer<T> renderer) {
        resultRenderer = renderer;
    }

    public void setRenderInputImage(boolean renderInputImage) {
        this.renderInputImage = renderInputImage;
    }

    public void setRenderData(T renderData) {
        this.renderData = renderData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Compiles and links a GLES20 program; called on the GL thread. */
    public static int createProgram(String vertexShader, String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float in a direct, native-order buffer, as GL reads client memory;
        // rewinding to 0 makes GL read from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private class ImageRenderer implements Renderer {
        private final FloatBuffer quad = toBuffer(QUAD);
        private int program;
        private int texture;
        /**
         * The bitmap last copied into texture, so an unchanged bitmap is not uploaded again on
         * each frame.
         */
        private Bitmap uploaded;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            texture = textures[0];
            // A newly created surface gets a new texture with no pixels, so the next frame must
            // upload the bitmap again.
            uploaded = null;
            if (resultRenderer != null) {
                resultRenderer.setupRendering();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // The volatile field is read once, so the null check, the upload and the draw all use
            // the same bitmap.
            Bitmap image = bitmap;
            if (renderInputImage && image != null) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                if (image != uploaded) {
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);
                    uploaded = image;
                }
                GLES20.glUseProgram(program);
                int position = GLES20.glGetAttribLocation(program, "position");
                int texCoord = GLES20.glGetAttribLocation(program, "texCoord");
                quad.position(0);
                // The 16-byte stride covers the four floats x, y, u, v of each vertex; moving the
                // buffer to 2 makes the texCoord pointer start at the first u.
                GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
                GLES20.glEnableVertexAttribArray(position);
                quad.position(2);
                GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
                GLES20.glEnableVertexAttribArray(texCoord);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }
            // Drawn after the image so the result lies on top; the renderer runs only when both it
            // and its data are set.
            ResultGlRenderer<T> renderer = resultRenderer;
            T data = renderData;
            if (renderer != null && data != null) {
                renderer.renderResult(data, pickFaceIndex);
            }
        }
    }
}
