package com.teltazo.modface.camera;

import android.content.Context;

import java.io.File;

/**
 * Where saved faces live: source photos and face crops in two folders under the app's files
 * folder, each created when missing.
 */
public class ImagePaths {
    public static String getSourceImagePath(Context context, String fileName) {
        return getPath(context, "source", fileName);
    }

    public static String getResultImagePath(Context context, String fileName) {
        return getPath(context, "result", fileName);
    }

    private static String getPath(Context context, String folder, String fileName) {
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
