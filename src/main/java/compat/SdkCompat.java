package compat;

import android.os.Build;

/**
 * Platform version checks used when loading images.
 */
public class SdkCompat {
    /** From Android 10 (API 29) images are opened through content URIs rather than file paths. */
    public static boolean useContentUri() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** From Android 7 (API 24) ExifInterface reads from a stream. */
    public static boolean supportsExifStream() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
