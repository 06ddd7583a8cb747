/*
 * Outlines each face found by a face-mesh result and reports which face a tap falls in.
 * setFaceRects, possibly on another thread, turns landmarks into rects in bitmap pixels and swaps
 * them in as a new list. onDraw and onTouchEvent scale between view and bitmap coordinates by the
 * ratio of their sizes. The background bitmap must be set before any of these run, since all three
 * read its size.
 */
package com.teltazo.modface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmark;
import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmarkList;
import com.google.mediapipe.solutions.facemesh.FaceMeshResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Transparent overlay on the GL view that outlines each found face and reports the face tapped.
 * Face rects are in bitmap pixels; the view has the bitmap's aspect ratio, so view coordinates map
 * to the bitmap by scaling.
 */
public class FacePickerView extends View {
    public interface Listener {
        void onFacePicked(int faceIndex, Bitmap bmp, Rect faceRect);
    }

    private final Paint paint = new Paint();
    private Bitmap backgroundBitmap;
    /**
     * Replaced as a whole list, never changed in place, so a reader holding the old list is not
     * disturbed.
     */
    volatile List<Rect> faceRects = Collections.emptyList();
    private Listener listener;

    public FacePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        // Two density-independent pixels wide.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Takes each face's bounding rect from its landmarks. May be called off the UI thread.
     */
    public void setFaceRects(FaceMeshResult result) {
        int width = backgroundBitmap.getWidth();
        int height = backgroundBitmap.getHeight();
        List<Rect> rects = new ArrayList<>();
        for (NormalizedLandmarkList face : result.multiFaceLandmarks()) {
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (NormalizedLandmark landmark : face.getLandmarkList()) {
                minX = Math.min(minX, landmark.getX());
                minY = Math.min(minY, landmark.getY());
                maxX = Math.max(maxX, landmark.getX());
                maxY = Math.max(maxY, landmark.getY());
            }
            // Landmarks are fractions of the image size. Flooring the minimum and taking the
            // ceiling of the maximum keeps every landmark inside: x from 0.101 to 0.3 on an
            // 800-wide bitmap gives left 80 and right 240.
            Rect rect = new Rect((int) Math.floor(minX * width), (int) Math.floor(minY * height),
                    (int) Math.ceil(maxX * width), (int) Math.ceil(maxY * height));
            // Clips the rect to the bitmap so that a crop taken from it stays inside the image.
            rect.intersect(0, 0, width, height);
            rects.add(rect);
        }
        faceRects = rects;
        // Uses postInvalidate rather than invalidate because this may run off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scaleX = (float) getWidth() / backgroundBitmap.getWidth();
        float scaleY = (float) getHeight() / backgroundBitmap.getHeight();
        for (Rect rect : faceRects) {
            canvas.drawRect(rect.left * scaleX, rect.top * scaleY, rect.right * scaleX, rect.bottom * scaleY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps view coordinates to bitmap pixels: a tap at x 300 on a 600-wide view over an
            // 800-wide bitmap maps to 400.
            int x = (int) (event.getX() * backgroundBitmap.getWidth() / getWidth());
            int y = (int) (event.getY() * backgroundBitmap.getHeight() / getHeight());
            List<Rect> rects = faceRects;
            // The first rect that contains the point wins, so where faces overlap the lower index
            // is picked.
            for (int i = 0; i < rects.size(); i++) {
                if (rects.get(i).contains(x, y)) {
                    listener.onFacePicked(i, backgroundBitmap, rects.get(i));
                    break;
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what makes the view receive the
        // later ACTION_UP.
        return true;
    }
}
