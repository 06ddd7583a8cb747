/*
 * Plots face-mesh landmarks as 4-pixel points in one solid color per face, over the image in
 * BaseSurfaceView. setupRendering builds the GL program on the GL thread and must run before
 * renderResult, which uses that program to draw one batch of points per face.
 */
package com.teltazo.modface.facemesh;

import android.opengl.GLES20;

import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmark;
import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmarkList;
import com.google.mediapipe.solutions.facemesh.FaceMeshResult;
import com.teltazo.modface.BaseSurfaceView;
import com.teltazo.modface.ResultGlRenderer;

import java.util.List;

/**
 * Draws each face's landmarks as points, the picked face in red and the others in green.
 */
public class FaceMeshResultGlRenderer implements ResultGlRenderer<FaceMeshResult> {
    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n"
            + "void main() {\n"
            + "  gl_Position = position;\n"
            + "  gl_PointSize = 4.0;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform vec4 color;\n"
            + "void main() {\n"
            + "  gl_FragColor = color;\n"
            + "}\n";
    private static final float[] FACE_COLOR = {0f, 1f, 0f, 1f};
    private static final float[] PICKED_FACE_COLOR = {1f, 0f, 0f, 1f};

    private int program;

    @Override
    public void setupRendering() {
        program = BaseSurfaceView.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void renderResult(FaceMeshResult result, int pickFaceIndex) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int color = GLES20.glGetUniformLocation(program, "color");
        // Each face index is compared with pickFaceIndex, so the default of -1 leaves every face
        // green.
        List<NormalizedLandmarkList> faces = result.multiFaceLandmarks();
        for (int i = 0; i < faces.size(); i++) {
            List<NormalizedLandmark> landmarks = faces.get(i).getLandmarkList();
            float[] points = new float[landmarks.size() * 2];
            for (int j = 0; j < landmarks.size(); j++) {
                // Normalized image coordinates, y down, to clip space, y up.
                points[2 * j] = landmarks.get(j).getX() * 2 - 1;
                // A landmark at x 0.25, y 0.25 lands at clip x -0.5, y 0.5, up and to the left of
                // center.
                points[2 * j + 1] = 1 - landmarks.get(j).getY() * 2;
            }
            GLES20.glUniform4fv(color, 1, i == pickFaceIndex ? PICKED_FACE_COLOR : FACE_COLOR, 0);
            // A new direct buffer is built for each face; a stride of 0 means the x, y pairs are
            // tightly packed.
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, BaseSurfaceView.toBuffer(points));
            GLES20.glEnableVertexAttribArray(position);
            // The count is the landmark count, since each point takes two floats in the buffer.
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, landmarks.size());
        }
    }
}
