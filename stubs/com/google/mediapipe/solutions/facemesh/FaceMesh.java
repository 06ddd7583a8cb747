/*
 * Stand-in for MediaPipe Face Mesh, a neural model that no registry here serves. It is no model:
 * it reports one face for each separate region of skin-toned pixels that covers at least 1% of the
 * image, largest first and at most maxNumFaces, each face's landmarks being normalized points on
 * that region's outline. Like the real solution it answers after send() returns, here through the
 * main looper. It has no GL context of its own.
 */
package com.google.mediapipe.solutions.facemesh;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmark;
import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmarkList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class FaceMesh {
    public interface ResultListener {
        void run(FaceMeshResult result);
    }

    public interface ErrorListener {
        void onError(String message, RuntimeException e);
    }

    private final FaceMeshOptions options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResultListener resultListener;
    private volatile boolean closed;

    public FaceMesh(Context context, FaceMeshOptions options) {
        this.options = options;
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    /** Taken for the solution's errors; finding skin regions has none to report. */
    public void setErrorListener(ErrorListener listener) {
    }

    public void send(Bitmap bitmap, long timestamp) {
        handler.post(() -> {
            if (!closed && resultListener != null) {
                resultListener.run(findFaces(bitmap, options.maxNumFaces));
            }
        });
    }

    public EGLContext getGlContext() {
        return EGL10.EGL_NO_CONTEXT;
    }

    public int getGlMajorVersion() {
        return 2;
    }

    public void close() {
        closed = true;
    }

    /** One plain RGB skin rule (Kovac, Peer and Solina). */
    static boolean isSkin(int color) {
        int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
    }

    static FaceMeshResult findFaces(Bitmap bitmap, int maxNumFaces) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Labels 4-connected skin regions, 1 upward; 0 is not labelled yet.
        int[] labels = new int[pixels.length];
        int[] stack = new int[pixels.length];
        List<Integer> sizes = new ArrayList<>();
        for (int start = 0; start < pixels.length; start++) {
            if (labels[start] != 0 || !isSkin(pixels[start])) {
                continue;
            }
            int label = sizes.size() + 1;
            int size = 0, top = 0;
            stack[top++] = start;
            labels[start] = label;
            while (top > 0) {
                int p = stack[--top];
                size++;
                int x = p % width;
                int[] neighbours = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, p - width, p + width};
                for (int n : neighbours) {
                    if (n >= 0 && n < pixels.length && labels[n] == 0 && isSkin(pixels[n])) {
                        labels[n] = label;
                        stack[top++] = n;
                    }
                }
            }
            sizes.add(size);
        }

        List<Integer> faces = new ArrayList<>();
        for (int label = 1; label <= sizes.size(); label++) {
            if (sizes.get(label - 1) * 100L >= pixels.length) {
                faces.add(label);
            }
        }
        faces.sort(Comparator.comparing((Integer label) -> sizes.get(label - 1)).reversed());
        if (faces.size() > maxNumFaces) {
            faces = faces.subList(0, maxNumFaces);
        }

        // The outline: region pixels with a 4-neighbour outside the region or the image.
        int[] faceOfLabel = new int[sizes.size() + 1];
        Arrays.fill(faceOfLabel, -1);
        List<List<NormalizedLandmark>> outlines = new ArrayList<>();
        for (int i = 0; i < faces.size(); i++) {
            faceOfLabel[faces.get(i)] = i;
            outlines.add(new ArrayList<>());
        }
        for (int p = 0; p < pixels.length; p++) {
            int face = faceOfLabel[labels[p]];
            if (face < 0) {
                continue;
            }
            int x = p % width, y = p / width;
            if (x == 0 || y == 0 || x == width - 1 || y == height - 1 || labels[p - 1] != labels[p]
                    || labels[p + 1] != labels[p] || labels[p - width] != labels[p] || labels[p + width] != labels[p]) {
                outlines.get(face).add(new NormalizedLandmark((x + 0.5f) / width, (y + 0.5f) / height));
            }
        }
        List<NormalizedLandmarkList> result = new ArrayList<>();
        for (List<NormalizedLandmark> outline : outlines) {
            result.add(new NormalizedLandmarkList(outline));
        }
        return new FaceMeshResult(result);
    }
}
