/*
 * Stand-in for the native photo processing library, which no registry serves: a small working
 * replacement in plain Java for the one call the app makes.
 */
package com.mountaintech.nativephotoprocessor;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class PhotoProcessing {
    /** Turns the bitmap clockwise by degrees (90, 180 or 270) and returns the turned bitmap. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
