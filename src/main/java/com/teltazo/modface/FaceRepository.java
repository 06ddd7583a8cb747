package com.teltazo.modface;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved faces, kept in the preferences file "faces": each face's result image path maps to its
 * source image path, and KEY_LATEST holds the latest face's result path.
 */
public class FaceRepository {
    static final String PREFS_NAME = "faces";
    static final String KEY_LATEST = "latest_face";

    public static void addFace(Context context, String resultImagePath, String sourceImagePath) {
        getPrefs(context).edit().putString(resultImagePath, sourceImagePath).commit();
    }

    public static void setLatestFace(Context context, String resultImagePath) {
        getPrefs(context).edit().putString(KEY_LATEST, resultImagePath).commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
