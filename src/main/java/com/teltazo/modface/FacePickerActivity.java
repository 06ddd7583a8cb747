/*
 * Loads one photo, given as a file path or a content URI, and lets the user pick a face from it
 * and save it. The photo is read on a background task, scaled down to fit the GL texture limit,
 * turned upright from its EXIF data, made mutable ARGB_8888 and padded to even sides. It is then
 * passed to a MediaPipe face mesh in static image mode. The result is drawn in a GL surface view,
 * with a face picker view laid over it. Picking a face selects it on the GL thread and shows it
 * cropped. The process button then saves the source and the cropped face as PNGs on a worker
 * thread and reports the outcome back on the UI thread.
 */
package com.teltazo.modface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.mediapipe.solutions.facemesh.FaceMesh;
import com.google.mediapipe.solutions.facemesh.FaceMeshOptions;
import com.google.mediapipe.solutions.facemesh.FaceMeshResult;
import com.mountaintech.nativephotoprocessor.PhotoProcessing;
import com.teltazo.commonlib.materialdlg.DialogUtils;
import com.teltazo.modface.camera.AspectRatio;
import com.teltazo.modface.camera.ImagePaths;
import com.teltazo.modface.camera.Size;
import com.teltazo.modface.cge.filters.FilterConfig;
import com.teltazo.modface.facemesh.FaceMeshResultGlRenderer;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import kotlin.Unit;

import compat.SdkCompat;

import databinding.ActivityFacePickerBinding;

public class FacePickerActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    /**
     * Created anew for each loaded bitmap in initFaceMesh and closed in releaseFaceMesh.
     */
    private FaceMesh faceMesh;
    protected BitmapLoadTask loadTask;
    /**
     * Source of the image: a file path when isPath is true, otherwise a content URI string. It
     * comes from the intent, or from saved state after recreation.
     */
    String fileUri;
    boolean isPath;

    /**
     * Set only in initFaceMesh, so it is null until a bitmap has loaded. Callers such as
     * processSelectedFace use it without a check.
     */
    BaseSurfaceView surfaceView;
    FacePickerView facePickerView;

    /**
     * These keys are used both as intent extras and as saved-state keys, so restoreState and
     * onCreate read the same names.
     */
    public static final String EXTRA_FILE_URI = "file_uri";
    public static final String EXTRA_IS_PATH = "is_path";

    /**
     * Holds the activity only through a SoftReference, so every phase checks for null and stops
     * quietly if the activity has been collected.
     */
    protected static final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        SoftReference<FacePickerActivity> activityRef;
        /**
         * Longest side allowed when decoding. It is set in onPreExecute from the GL texture limit,
         * with a floor of 4096.
         */
        int maxSize;
        boolean forceFilePath = false;

        public BitmapLoadTask(FacePickerActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        /**
         * Returns the smallest power of 2 that scales the image down to fit within the requested size.
         */
        public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            // The options must come from a bounds-only decode. For example, 9000x3000 with a limit
            // of 4096 gives ratios 3 and 1; 3 is then rounded up to 4 by the loop below.
            final int height = options.outHeight;
            final int width = options.outWidth;

            int inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {
                final int heightRatio = (int)Math.ceil((float)height / reqHeight);
                final int widthRatio = (int) Math.ceil((float)width / reqWidth);

                // Use the larger of the two scale factors.
                if (heightRatio > widthRatio) {
                    inSampleSize = heightRatio;
                } else {
                    inSampleSize = widthRatio;
                }
            }

            // Round up to a power of 2.
            int powerOfTwo = 1;

            // The loop doubles from 1 until it reaches or passes the ratio, for example 1→2→4 for
            // 3. A ratio that is already a power of two is kept.
            while (inSampleSize > powerOfTwo) {
                powerOfTwo *= 2;
            }

            if (inSampleSize != powerOfTwo) {
                inSampleSize = powerOfTwo;
            }

            return inSampleSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread and builds a temporary EGL context there before any decoding
            // starts.
            maxSize = getMaxTextureSize();
            if (maxSize < 4096) {
                maxSize = 4096;
            }

            FacePickerActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // The dialog is dismissed in onPostExecute, whether or not the load succeeded.
            activity.showProgressDialog(R.string.loading_image);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            if (params != null) {
                String fileName = params[0];
                if (fileName != null) {
                    FacePickerActivity activity = activityRef.get();
                    if (activity == null) {
                        return null;
                    }

                    Bitmap bitmap;
                    // Two-pass decode: the first pass only reads the dimensions to choose
                    // inSampleSize, and the second pass decodes the pixels at that sample size.
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;

                    InputStream imageStream = null;

                    // The path branch is taken when content URIs are not in use for this SDK, or
                    // when the caller marked the source as a file path.
                    if (!SdkCompat.useContentUri() || forceFilePath) {
                        BitmapFactory.decodeFile(fileName, opt);
                        opt.inSampleSize = calculateInSampleSize(opt, maxSize, maxSize);
                        opt.inJustDecodeBounds = false;

                        bitmap = BitmapFactory.decodeFile(fileName, opt);
                        // Puts the image on a 4:3 portrait canvas at the top-left. For example,
                        // width 3000 gives height 4000. Rows beyond that are cut off, and a
                        // shorter image leaves the bottom unfilled.
                        if (FilterConfig.forcePortraitCanvas && bitmap != null) {
                            int photoWidth = bitmap.getWidth();
                            int photoHeight = 4 * photoWidth / 3;
                            Bitmap dstBitmap = Bitmap.createBitmap(photoWidth, photoHeight, bitmap.getConfig());
                            Canvas canvas = new Canvas(dstBitmap);
                            canvas.drawBitmap(bitmap, 0, 0, null);
                            bitmap.recycle();
                            bitmap = dstBitmap;
                        }
                    } else {
                        try {
                            // A stream cannot be rewound after the bounds decode, so the URI is
                            // opened a second time for the pixel decode.
                            imageStream = activity.getContentResolver().openInputStream(Uri.parse(fileName));
                            BitmapFactory.decodeStream(imageStream, null, opt);
                            opt.inSampleSize = calculateInSampleSize(opt, maxSize, maxSize);
                            opt.inJustDecodeBounds = false;
                            imageStream.close();
                            imageStream = activity.getContentResolver().openInputStream(Uri.parse(fileName));
                            bitmap = BitmapFactory.decodeStream(imageStream, null, opt);
                            imageStream.close();
                        } catch (Exception e) {
                            // Any failure to open or decode the URI ends the load with null, which
                            // onPostExecute reports as a load failure.
                            return null;
                        } finally {
                            if (imageStream != null) {
                                try {
                                    imageStream.close();
                                } catch (Throwable t) {
                                }
                            }
                        }
                    }
                    if (bitmap == null) {
                        return null;
                    }

                    // No rotation is kept when EXIF is missing or cannot be read.
                    int orientation = ExifInterface.ORIENTATION_UNDEFINED;
                    try {
                        ExifInterface exif;
                        // EXIF is read from the file path under the same conditions as the decode
                        // above. Otherwise it is read through a fresh stream, where the SDK
                        // supports stream EXIF.
                        if (forceFilePath || !SdkCompat.useContentUri() || !SdkCompat.supportsExifStream()) {
                            exif = new ExifInterface(fileName);
                        } else {
                            try (InputStream exifStream = activity.getContentResolver().openInputStream(Uri.parse(fileName))) {
                                exif = new ExifInterface(exifStream);
                            }
                        }
                        // When the tag is missing, the default keeps the orientation undefined,
                        // and the image is not rotated.
                        orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                    try {
                        // Only the three pure rotations are handled; mirrored and other
                        // orientations leave the bitmap as decoded.
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                            bitmap = PhotoProcessing.rotate(bitmap, 90);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            bitmap = PhotoProcessing.rotate(bitmap, 180);
                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            bitmap = PhotoProcessing.rotate(bitmap, 270);
                        }
                        // The face mesh path and later drawing need a mutable ARGB_8888 bitmap, so
                        // any other result is copied and the original recycled.
                        if (!bitmap.isMutable() || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                            Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            bitmap.recycle();
                            bitmap = mutableBitmap;
                        }
                    } catch (Exception e) {
                        // A failed rotation or copy drops the whole load instead of passing on a
                        // bitmap in an unknown state.
                        bitmap = null;
                    }

                    if (bitmap == null) {
                        return null;
                    }

                    // Pad the width and height to even numbers.
                    int newWidth = bitmap.getWidth();
                    int newHeight = bitmap.getHeight();

                    // Odd sides grow by one pixel. For example, 3001x2000 becomes 3002x2000, with
                    // the image drawn at the origin so the added column is on the right edge.
                    if (bitmap.getWidth() % 2 == 1) {
                        newWidth += 1;
                    }

                    if (bitmap.getHeight() % 2 == 1) {
                        newHeight += 1;
                    }

                    if (newWidth != bitmap.getWidth() || newHeight != bitmap.getHeight()) {
                        Bitmap evenBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(evenBitmap);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        bitmap.recycle();
                        bitmap = evenBitmap;
                    }

                    return bitmap;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            FacePickerActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // On failure the toast is shown, but the dialog is still dismissed below and nothing
            // further is loaded.
            if (bitmap == null) {
                activity.showToast(activity.getResources().getString(R.string.load_image_failed));
            }

            activity.dismissProgressDialog();

            if (bitmap != null) {
                FacePickerActivity.onBitmapLoaded(activity, bitmap);
            }
        }

        public void setForceFilePath(boolean forceFilePath) {
            this.forceFilePath = forceFilePath;
        }
    }

    /**
     * Static bridge so the nested task can hand the decoded bitmap back to the activity's private
     * flow.
     */
    static void onBitmapLoaded(FacePickerActivity activity, Bitmap bitmap) {
        activity.updatePreviewRatio(bitmap);
    }

    /** Returns max texture size */
    public static int getMaxTextureSize() {
        // Builds a throwaway 64x64 pbuffer surface and a client-version-1 context, because
        // GL_MAX_TEXTURE_SIZE can only be queried with a current context. Everything it creates is
        // torn down before it returns.
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int version[] = new int[2];
        egl10.eglInitialize(display, version);
        int configAttribs[] = {
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE };
        EGLConfig[] configs = new EGLConfig[1];
        int[] num_config = new int[1];
        egl10.eglChooseConfig(display, configAttribs, configs, 1, num_config);
        EGLConfig config = configs[0];
        int maxSize = 0;
        EGLSurface surface = egl10.eglCreatePbufferSurface(display, config, new int[] {
                EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE });
        int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int contextAttrs[] = { EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE};
        EGLContext context = egl10.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttrs);
        egl10.eglMakeCurrent(display, surface, surface, context);
        int[] maxSizeArray = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSizeArray, 0);
        maxSize = maxSizeArray[0];
        egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl10.eglDestroySurface(display, surface);
        egl10.eglDestroyContext(display, context);
        egl10.eglTerminate(display);
        return maxSize;
    }

    /**
     * Runs on the executor thread from saveImagesInBackground. Both files get the same
     * millisecond-based name, in the source and result folders, so each saved face can be matched
     * to its source image.
     */
    private void saveResultImages(Bitmap sourceBmp, Bitmap resultBmp) {
        final AtomicBoolean success = new AtomicBoolean(true);
        try {
            FileOutputStream outStream;
            String strFileName = "" + System.currentTimeMillis() + ".png";

            String srcImagePath = ImagePaths.getSourceImagePath(ModFaceApp.getContext(), strFileName);

            outStream = new FileOutputStream(srcImagePath);

            // PNG is lossless, so the quality value of 50 does not change the output.
            sourceBmp.compress(Bitmap.CompressFormat.PNG, 50, outStream);
            outStream.close();

            String resultImagePath = ImagePaths.getResultImagePath(ModFaceApp.getContext(), strFileName);
            outStream = new FileOutputStream(resultImagePath);

            resultBmp.compress(Bitmap.CompressFormat.PNG, 50, outStream);
            outStream.close();

            // Both files are written before the repository entry is added and the face is marked
            // as the latest.
            FaceRepository.addFace(ModFaceApp.getContext(), resultImagePath, srcImagePath);
            FaceRepository.setLatestFace(ModFaceApp.getContext(), resultImagePath);
        } catch (Exception e) {
            // Any write or repository error is turned into a false flag. The runnable below then
            // shows the failure dialog instead of the exception reaching the thread.
            success.set(false);
        }
        runOnUiThread(new ShowAddFaceResultRunnable(this, success));
    }

    private void saveImagesInBackground(Bitmap bmp) {
        // Called through queueEvent, so the rendered source bitmap is read on the GL thread. Only
        // the file writing moves to the new executor.
        final Bitmap sourceBmp = surfaceView.getBitmap();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> saveResultImages(sourceBmp, bmp));
        // shutdown lets the already submitted save task finish and then lets the thread end.
        executor.shutdown();
    }

    /**
     * The dialog callbacks return Unit.INSTANCE to satisfy the Kotlin function type that
     * DialogUtils expects.
     */
    private Unit onAddFaceConfirmed(MaterialDialog dialog) {
        // Sets the pick-video flag before finishing; see finishWithResult.
        finishWithResult();
        return Unit.INSTANCE;
    }

    private Unit onAddFaceCancelled(MaterialDialog dialog) {
        finish();
        return Unit.INSTANCE;
    }

    private Unit onAddFaceFailedDismissed(MaterialDialog dialog) {
        finish();
        return Unit.INSTANCE;
    }

    private Unit onLoadFailedDismissed(MaterialDialog dialog) {
        finish();
        return Unit.INSTANCE;
    }

    /**
     * Errors are only logged, so no dialog appears and the process button stays hidden.
     */
    private static void onFaceMeshError(String message, Exception e) {
        Log.e(TAG, "MediaPipe Face Mesh error:" + message);
    }

    private Unit onNoFaceDismissed(MaterialDialog dialog) {
        finish();
        return Unit.INSTANCE;
    }

    private void showNoFaceFound() {
        DialogUtils.showDialog(this, R.string.no_face_found, R.string.common_dialog_ok, -1,
                this::onNoFaceDismissed, null);
    }

    private void showProcessButton() {
        binding.processButton.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the face mesh result listener. The UI changes are posted through the surface view
     * so that they run on the UI thread.
     */
    private void onFaceMeshResult(FaceMeshResult result) {
        // An empty landmark list ends the flow with a dialog whose dismissal finishes the
        // activity.
        if (result.multiFaceLandmarks().size() <= 0) {
            surfaceView.post(this::showNoFaceFound);
        }
        else {
            // The same result feeds both the picker's tap areas and the GL overlay. The render
            // request draws the new landmarks.
            facePickerView.setFaceRects(result);
            surfaceView.setRenderData(result);
            surfaceView.requestRender();
            surfaceView.post(this::showProcessButton);
        }
    }
    /**
     * Only valid from the GL thread, which is why onFacePicked goes through queueEvent.
     */
    private void selectFace(int faceIndex) {
        ((ImageSolutionGlSurfaceView) surfaceView).setPickFaceIndex(faceIndex);
    }

    private void showCroppedFace(Bitmap bmp, Rect faceRect) {
        binding.facePreview.setFace(bmp, faceRect);
    }

    /**
     * Listener for FacePickerView. The selection change runs on the GL thread, and the cropped
     * preview update runs on the UI thread.
     */
    private void onFacePicked(int faceIndex, Bitmap bmp, Rect faceRect) {
        if (surfaceView != null) {
            surfaceView.queueEvent(() -> selectFace(faceIndex));
            surfaceView.requestRender();
        }
        runOnUiThread(() -> showCroppedFace(bmp, faceRect));
    }

    private void updatePreviewRatio(Bitmap bmp) {
        // The face mesh and the views are set up first, and only then is the container's ratio
        // set. For example, 3000x4000 gives a dimensionRatio string in X:Y form taken from
        // AspectRatio.
        initFaceMesh(bmp);

        FrameLayout previewLayout = findViewById(R.id.preview_display_layout);

        AspectRatio ratio = AspectRatio.of(new Size(bmp.getWidth(), bmp.getHeight()));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) previewLayout.getLayoutParams();
        layoutParams.dimensionRatio = ratio.getX() + ":" + ratio.getY();
        previewLayout.setLayoutParams(layoutParams);
    }

    /**
     * The GPU setting is switched off while the mesh is built and switched back on only after a
     * GPU build succeeds. If construction throws or never returns, the setting stays off, so later
     * runs use the CPU.
     */
    private void initFaceMesh(Bitmap bmp) {
        boolean useGpu = FaceSettings.isGpuAccelerated(this);

        if (useGpu) {
            FaceSettings.setGpuAccelerated(this, false);
        }
        try {
            faceMesh =
                    new FaceMesh(
                            this,
                            FaceMeshOptions.builder()
                                    .setMaxNumFaces(10)
                                    .setStaticImageMode(true)
                                    .setRefineLandmarks(true)
                                    .setRunOnGpu(useGpu)
                                    .build());

            if (useGpu) {
                FaceSettings.setGpuAccelerated(this, true);
            }
        }
        catch (Exception e) {
            // The CPU fallback is tried only when a GPU build failed, and it allows at most 2
            // faces instead of 10.
            if (useGpu) {
                // Try to create the CPU version.
                faceMesh =
                        new FaceMesh(
                                this,
                                FaceMeshOptions.builder()
                                        .setMaxNumFaces(2)
                                        .setStaticImageMode(true)
                                        .setRefineLandmarks(true)
                                        .setRunOnGpu(false)
                                        .build());
            }
        }

        faceMesh.setErrorListener(
                (message, e) -> onFaceMeshError(message, e));

        // Feed image to face mesh.
        faceMesh.send(bmp, System.currentTimeMillis());

        // The view is built on the face mesh's GL context and version so that it can draw the
        // mesh's output.
        surfaceView =
                new ImageSolutionGlSurfaceView<>(
                        this, faceMesh.getGlContext(), faceMesh.getGlMajorVersion());
        surfaceView.setSolutionResultRenderer(new FaceMeshResultGlRenderer());
        surfaceView.setRenderInputImage(true);

        // The picker gets its own mutable copy, so it does not share the bitmap handed to the
        // surface view.
        final Bitmap bmpForPicker = bmp.copy(bmp.getConfig(), true);

        ((ImageSolutionGlSurfaceView) surfaceView).setBitmap(bmp);

        // Connect the results.
        faceMesh.setResultListener(
                this::onFaceMeshResult);

        final FrameLayout previewLayout = findViewById(R.id.preview_display_layout);
        // Views from any earlier load are cleared first. The picker is added after the surface
        // view so that it lies on top and receives taps.
        previewLayout.removeAllViewsInLayout();
        // Face Mesh view
        previewLayout.addView(surfaceView);

        // Overlay Face Picker view
        facePickerView = new FacePickerView(this, null);
        facePickerView.setBackgroundBitmap(bmpForPicker);
        previewLayout.addView(facePickerView);
        facePickerView.setListener(this::onFacePicked);

        surfaceView.setVisibility(View.VISIBLE);
        previewLayout.requestLayout();
    }

    /**
     * Hides the view before closing the mesh. Both steps are skipped when nothing was ever loaded.
     */
    private void releaseFaceMesh() {
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
        if (faceMesh != null) {
            faceMesh.close();
        }
    }

    /**
     * The save is queued on the GL thread because it must read the rendered bitmap there. The
     * progress dialog is closed by showAddFaceResult.
     */
    protected void processSelectedFace() {
        showProgressDialog(R.string.processing_selected_face);
        final Bitmap bmp = binding.facePreview.getPreviewBitmap();
        surfaceView.queueEvent(() -> saveImagesInBackground(bmp));
    }

    /**
     * Reached through ShowAddFaceResultRunnable on the UI thread. Every choice in both dialogs
     * ends by finishing the activity.
     */
    void showAddFaceResult(boolean success) {
        dismissProgressDialog();

        if (success) {
            DialogUtils.showDialog(this,
                    R.string.face_added_succeeded,
                    R.string.dlg_action_choose_a_video,
                    R.string.common_dialog_cancel,
                    this::onAddFaceConfirmed,
                    this::onAddFaceCancelled);
        }
        else {
            DialogUtils.showDialog(this,
                    R.string.face_added_failed,
                    R.string.common_about_ok,
                    -1,
                    this::onAddFaceFailedDismissed,
                    null);
        }
    }

    /**
     * A missing key gives a null URI, which onCreate reports as a load failure.
     */
    void restoreState(Bundle bundle) {
        fileUri = bundle.getString(EXTRA_FILE_URI, null);
        isPath = bundle.getBoolean(EXTRA_IS_PATH, false);
    }

    /**
     * Any earlier task is cancelled so that only the latest load can deliver a bitmap. The thread
     * pool executor runs it alongside other tasks instead of waiting in the serial AsyncTask
     * queue.
     */
    protected void loadImage(String path, boolean isPath) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new BitmapLoadTask(this);
        loadTask.setForceFilePath(isPath);

        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }

    /**
     * The pick-video flag is saved so that the next step can go on to choosing a video.
     */
    void finishWithResult() {
        FaceSettings.setPickVideoFlag(this, true);
        finish();
    }

    ActivityFacePickerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFacePickerBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // The button stays hidden until onFaceMeshResult finds at least one face.
        binding.processButton.setVisibility(View.GONE);
        binding.processButton.setOnClickListener((v) -> processSelectedFace());

        // Saved state takes priority over the intent, so a recreated activity reloads the same
        // source.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        else {
            fileUri = getIntent().getStringExtra(EXTRA_FILE_URI);
            isPath = getIntent().getBooleanExtra(EXTRA_IS_PATH, false);
        }

        // A null or empty source shows a dialog whose dismissal finishes the activity, and no load
        // is started.
        if (TextUtils.isEmpty(fileUri)) {
            DialogUtils.showDialog(this, R.string.load_image_failed, R.string.common_exit_confirm, -1, this::onLoadFailedDismissed, null);
            return;
        }

        loadImage(fileUri, isPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the task means that onPostExecute, and so any later face mesh setup, does not
        // run for a finished activity.
        releaseFaceMesh();

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the same keys that restoreState reads back.
        outState.putBoolean(EXTRA_IS_PATH, isPath);
        outState.putString(EXTRA_FILE_URI, fileUri);
    }
}
