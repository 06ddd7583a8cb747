/*
 * Keeps the app's persisted settings as static helpers that read and write the default
 * SharedPreferences of the Context passed in. Every method shares one key space, and the class
 * itself holds no state. Face-adjustment values for eyes, lips, nose, jaw, cheeks, forehead and
 * head top are clamped to fixed ranges when written. Getters return the stored value, or a neutral
 * default of 0.0 for offsets and 1.0 for radii and scales. A reward key counts as unlocked once
 * its boolean is true or its retry counter reaches AD_RETRY_LIMIT, and the consume methods report
 * true until their first call. Writes go through apply(), so a getter called right after a setter
 * sees the new value in memory even before it reaches disk.
 */
package com.teltazo.modface;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class FaceSettings {

    private static final String KEY_OUTPUT_RESOLUTION = "output_resolution";

    private static final String KEY_RECORD_RATIO = "record_ratio";

    private static final String KEY_VIDEO_RESOLUTION = "video_resolution";

    /**
     * Resolution codes are small ordinals, not pixel heights. getResolutionHeight and
     * getResolutionCode translate between the two, and RESOLUTION_NONE (0) is what the resolution
     * getters return when no choice has been saved.
     */
    public static final int RESOLUTION_NONE = 0;
    public static final int RESOLUTION_720 = 1;
    public static final int RESOLUTION_1080 = 2;
    public static final int RESOLUTION_1440 = 3;
    public static final int RESOLUTION_2160 = 4;

    private static final String KEY_FILES_IMMIGRATED = "files_immigrated";

    private static final String KEY_CONVERT_SUCCEEDED = "convert_succeeded";

    private static final String KEY_PICK_VIDEO_FLAG = "pick_video_flag";
    private static final String KEY_CUSTOM_PRESET_COUNT = "custom_preset_count";

    private static final String KEY_FIRST_RUN = "first_run_1";
    private static final String KEY_FIRST_SWAP_CLICKED = "first_swap_clicked";
    private static final String KEY_FIRST_CLICK_FACE = "first_click_face";

    private static final String KEY_LEFT_EYE_OFFSET_X = "left_eye_offset_x";
    private static final String KEY_LEFT_EYE_OFFSET_Y = "left_eye_offset_y";
    private static final String KEY_LEFT_EYE_OFFSET_RADIUS = "left_eye_offset_radius";
    private static final String KEY_LEFT_EYE_SCALE_X = "left_eye_scale_x";
    private static final String KEY_LEFT_EYE_SCALE_Y = "left_eye_scale_y";
    private static final String KEY_LEFT_EYE_SCALE_RADIUS = "left_eye_scale_radius";

    private static final String KEY_RIGHT_EYE_OFFSET_X = "right_eye_offset_x";
    private static final String KEY_RIGHT_EYE_OFFSET_Y = "right_eye_offset_y";
    private static final String KEY_RIGHT_EYE_OFFSET_RADIUS = "right_eye_offset_radius";
    private static final String KEY_RIGHT_EYE_SCALE_X = "right_eye_scale_x";
    private static final String KEY_RIGHT_EYE_SCALE_Y = "right_eye_scale_y";
    private static final String KEY_RIGHT_EYE_SCALE_RADIUS = "right_eye_scale_radius";

    private static final String KEY_LEFT_FOREHEAD_OFFSET_X = "left_forehead_offset_x";
    private static final String KEY_LEFT_FOREHEAD_OFFSET_Y = "left_forehead_offset_y";
    private static final String KEY_LEFT_FOREHEAD_OFFSET_RADIUS = "left_forehead_offset_radius";

    private static final String KEY_RIGHT_FOREHEAD_OFFSET_X = "right_forehead_offset_x";
    private static final String KEY_RIGHT_FOREHEAD_OFFSET_Y = "right_forehead_offset_y";
    private static final String KEY_RIGHT_FOREHEAD_OFFSET_RADIUS = "right_forehead_offset_radius";

    private static final String KEY_LIPS_OFFSET_X = "lips_offset_x";
    private static final String KEY_LIPS_OFFSET_Y = "lips_offset_y";
    private static final String KEY_LIPS_OFFSET_RADIUS = "lips_offset_radius";
    private static final String KEY_LIPS_SCALE_X = "lips_scale_x";
    private static final String KEY_LIPS_SCALE_Y = "lips_scale_y";
    private static final String KEY_LIPS_SCALE_RADIUS = "lips_scale_radius";

    private static final String KEY_NOSE_OFFSET_X = "nose_offset_x";
    private static final String KEY_NOSE_OFFSET_Y = "nose_offset_y";
    private static final String KEY_NOSE_OFFSET_RADIUS = "nose_offset_radius";
    private static final String KEY_NOSE_SCALE_X = "nose_scale_x";
    private static final String KEY_NOSE_SCALE_Y = "nose_scale_y";
    private static final String KEY_NOSE_SCALE_RADIUS = "nose_scale_radius";

    private static final String KEY_JAW_OFFSET_X = "jaw_offset_x";
    private static final String KEY_JAW_OFFSET_Y = "jaw_offset_y";
    private static final String KEY_JAW_OFFSET_RADIUS = "jaw_offset_radius";

    private static final String KEY_LEFT_CHEEK_OFFSET_X = "left_cheek_offset_x";
    private static final String KEY_LEFT_CHEEK_OFFSET_Y = "left_cheek_offset_y";
    private static final String KEY_LEFT_CHEEK_OFFSET_RADIUS = "left_cheek_offset_radius";

    private static final String KEY_HEAD_TOP_OFFSET_X = "head_top_offset_x";
    private static final String KEY_HEAD_TOP_OFFSET_Y = "head_top_offset_y";
    private static final String KEY_HEAD_TOP_OFFSET_RADIUS = "head_top_offset_radius";

    private static final String KEY_RIGHT_CHEEK_OFFSET_X = "right_cheek_offset_x";
    private static final String KEY_RIGHT_CHEEK_OFFSET_Y = "right_cheek_offset_y";
    private static final String KEY_RIGHT_CHEEK_OFFSET_RADIUS = "right_cheek_offset_radius";

    private static final String KEY_SELECTED_ID = "selected_id";

    private static final String KEY_LAST_STARTING_CAMERA_TIME = "last_starting_camera_time";

    private static final String KEY_LAST_SWITCHING_INTER_TIME = "last_switching_inter_time";

    /**
     * Lower bound for every scale setter, so a scale can be stored as exactly 0.0, while radii
     * stop at DEFAULT_RADIUS_MIN.
     */
    private static final float ZERO_LIMIT = 0.0f;

    /**
     * The offset bounds are derived from this single value, so changing it moves the negative and
     * positive ends together and keeps the range symmetric around 0.0.
     */
    private static final float DEFAULT_OFFSET_BOUND = 3.0f;

    /**
     * Offset setters clamp to NEG_OFFSET_BOUND..POS_OFFSET_BOUND, -3.0 to +3.0.
     */
    public static final float NEG_OFFSET_BOUND = -DEFAULT_OFFSET_BOUND;

    public static final float POS_OFFSET_BOUND = DEFAULT_OFFSET_BOUND;

    /**
     * Radius setters clamp from this floor up to their own cap, so a stored radius stays strictly
     * positive. A requested 0.0 or a negative value is saved as 0.01.
     */
    private static final float DEFAULT_RADIUS_MIN = 0.01f;
    private static final float DEFAULT_RADIUS_MAX = 4.0f;

    /**
     * Half of DEFAULT_RADIUS_MAX: 4.0 / 2.0 = 2.0. Offset-radius setters mostly cap at 2.0, while
     * the scale-radius, cheek and head-top radius setters cap at 4.0.
     */
    public static final float SMALL_RADIUS_MAX = DEFAULT_RADIUS_MAX / 2.0f;

    /**
     * Upper bound for scale setters. Together with ZERO_SCALE_MIN a stored scale lies in 0.0..3.0,
     * so 3.7 is saved as 3.0 and -0.5 as 0.0.
     */
    private static final float DEFAULT_SCALE_BOUND = 3.0f;

    public static final float SCALE_BOUND = DEFAULT_SCALE_BOUND;
    public static final float ZERO_SCALE_MIN = ZERO_LIMIT;
    /**
     * Neutral value that every radius and scale getter falls back to when its key is absent, and
     * that resetToDefaults writes back.
     */
    public static final float UNIT_SCALE = 1.0f;

    /**
     * Shared by the isAdRewardedN checks and isRewardUnlocked. Once a retry counter reaches 3, the
     * gate reports unlocked even if no reward was ever recorded.
     */
    private static final int AD_RETRY_LIMIT = 3;

    private static final String KEY_REWARD_COUNT = "reward_count";

    // Ad unit id, also used as a preference key
    public static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private static final String KEY_AD_REWARDED_1 = "ad_rewarded_1";
    private static final String KEY_AD_REWARDED_1_RETRY = "ad_rewarded_1_retry";

    private static final String KEY_AD_REWARDED_2 = "ad_rewarded_2";
    private static final String KEY_AD_REWARDED_2_RETRY = "ad_rewarded_2_retry";

    private static final String KEY_AD_REWARDED_3 = "ad_rewarded_3";
    private static final String KEY_AD_REWARDED_3_RETRY = "ad_rewarded_3_retry";

    private static final String KEY_AD_REWARDED_4 = "ad_rewarded_4";
    private static final String KEY_AD_REWARDED_4_RETRY = "ad_rewarded_4_retry";

    private static final String KEY_PURCHASED_BEFORE = "purchased_before";

    /**
     * Public, unlike the other keys, so code outside the class can address this flag by key, for
     * example through setFlagTrue.
     */
    public static final String KEY_CUSTOM_PRESET_CHANGED = "custom_preset_changed";
    private static final String KEY_ENTER_MAIN_COUNT = "enter_main_count";
    private static final String KEY_GPU_ACCELERATED = "gpu_accelerated";
    private static final String KEY_MASK_ID = "mask_id";
    private static final String KEY_DECOR_ID = "decor_id";
    private static final String KEY_MODEL_NAME = "model_name";

    /**
     * DEFAULT_MODE through THIRD_MODE form the 0..2 range that getRecordRatio clamps the stored
     * ratio into. ALT_MODE is returned before anything is saved.
     */
    public static final int DEFAULT_MODE = 0;

    public static final int ALT_MODE = 1;

    public static final int THIRD_MODE = 2;

    public static final int MAX_CUSTOM_PRESETS = 10;

    /**
     * Per-index flags are stored under a prefix plus the decimal index; for example, index 3 gives
     * "preset_pre_3". The three prefixes keep the preset, decor and mask flags for the same index
     * apart.
     */
    private static final String PRESET_KEY_PREFIX = "preset_pre_";

    private static final String DECOR_KEY_PREFIX = "decor_pre_";

    private static final String MASK_KEY_PREFIX = "mask_pre_";

    /**
     * The ad unit id string itself serves as the boolean key, so this flag is bound to that exact
     * id. A different AD_UNIT_ID value reads a fresh key, and isAdUnitSeen starts again at false.
     */
    public static void markAdUnitSeen(Context context) {
        getPrefs(context).edit().putBoolean(AD_UNIT_ID, true).apply();
    }

    public static boolean isAdUnitSeen(Context context) {
        return getPrefs(context).getBoolean(AD_UNIT_ID, false);
    }

    /**
     * Read-then-write increment: the current count (0 if never stored) is read and count + 1
     * written back. Three calls from nothing leave 3, which makes isAdRewarded1 return true
     * through AD_RETRY_LIMIT.
     */
    public static void incrementAdRewarded1Retry(Context context) {
        SharedPreferences prefs = getPrefs(context);
        int count = prefs.getInt(KEY_AD_REWARDED_1_RETRY, 0);
        prefs.edit().putInt(KEY_AD_REWARDED_1_RETRY, count + 1).apply();
    }

    /**
     * Slots 2 to 4 repeat the same read-then-write pattern, each under its own lowercase "_retry"
     * key, so the counters never affect one another.
     */
    public static void incrementAdRewarded2Retry(Context context) {
        SharedPreferences prefs = getPrefs(context);
        int count = prefs.getInt(KEY_AD_REWARDED_2_RETRY, 0);
        prefs.edit().putInt(KEY_AD_REWARDED_2_RETRY, count + 1).apply();
    }

    public static void incrementAdRewarded3Retry(Context context) {
        SharedPreferences prefs = getPrefs(context);
        int count = prefs.getInt(KEY_AD_REWARDED_3_RETRY, 0);
        prefs.edit().putInt(KEY_AD_REWARDED_3_RETRY, count + 1).apply();
    }

    public static void incrementAdRewarded4Retry(Context context) {
        SharedPreferences prefs = getPrefs(context);
        int count = prefs.getInt(KEY_AD_REWARDED_4_RETRY, 0);
        prefs.edit().putInt(KEY_AD_REWARDED_4_RETRY, count + 1).apply();
    }

    /**
     * Generic retry counter for any key, stored under the key followed by "_RETRY". An empty or
     * null key returns 100, already at or above AD_RETRY_LIMIT, so such a key reads as unlocked.
     * Keys are case-sensitive: for "ad_rewarded_1" this reads "ad_rewarded_1_RETRY", a different
     * entry from the "ad_rewarded_1_retry" counter kept by incrementAdRewarded1Retry.
     */
    public static int getRetryCount(Context context, String str) {
        return TextUtils.isEmpty(str) ? 100 : getPrefs(context).getInt(str + "_RETRY", 0);
    }

    /**
     * Empty or null keys are skipped, so the 100 from getRetryCount is never written back.
     * Otherwise the count plus one is stored; "k_RETRY" goes 0, 1, 2, 3 over three calls, after
     * which isRewardUnlocked(context, "k") returns true.
     */
    public static void incrementRetryCount(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            int count = getRetryCount(context, str);
            getPrefs(context).edit().putInt(str + "_RETRY", count + 1).apply();
        }
    }

    /**
     * Returns the raw slot 1 counter without applying AD_RETRY_LIMIT; isAdRewarded1 does that
     * comparison.
     */
    public static int getAdRewarded1Retry(Context context) {
        return getPrefs(context).getInt(KEY_AD_REWARDED_1_RETRY, 0);
    }

    public static int getAdRewarded2Retry(Context context) {
        return getPrefs(context).getInt(KEY_AD_REWARDED_2_RETRY, 0);
    }

    public static int getAdRewarded3Retry(Context context) {
        return getPrefs(context).getInt(KEY_AD_REWARDED_3_RETRY, 0);
    }

    public static int getAdRewarded4Retry(Context context) {
        return getPrefs(context).getInt(KEY_AD_REWARDED_4_RETRY, 0);
    }

    /**
     * Unlike slots 2 to 4, the slot 1 flag defaults to true. This therefore returns true on a
     * fresh install before setAdRewarded1 or any retry, and the retry check only decides the
     * result when the flag is stored as false.
     */
    public static boolean isAdRewarded1(Context context) {
        return getPrefs(context).getBoolean(KEY_AD_REWARDED_1, true) || getAdRewarded1Retry(context) >= AD_RETRY_LIMIT;
    }

    /**
     * True once setAdRewarded2 has stored the flag or the slot 2 counter reaches 3. A flag never
     * set with 2 retries gives false, and a third retry turns it true.
     */
    public static boolean isAdRewarded2(Context context) {
        return getPrefs(context).getBoolean(KEY_AD_REWARDED_2, false) || getAdRewarded2Retry(context) >= AD_RETRY_LIMIT;
    }

    public static boolean isAdRewarded3(Context context) {
        return getPrefs(context).getBoolean(KEY_AD_REWARDED_3, false) || getAdRewarded3Retry(context) >= AD_RETRY_LIMIT;
    }

    public static boolean isAdRewarded4(Context context) {
        return getPrefs(context).getBoolean(KEY_AD_REWARDED_4, false) || getAdRewarded4Retry(context) >= AD_RETRY_LIMIT;
    }

    /**
     * Generic form of the slot checks for an arbitrary key. An empty or null key is unlocked
     * outright. Otherwise the key's boolean (default false), or its "_RETRY" counter reaching
     * AD_RETRY_LIMIT, unlocks it. setFlagTrue(context, key), or three incrementRetryCount(context,
     * key) calls, are the two ways shown here to make it return true.
     */
    public static boolean isRewardUnlocked(Context context, String str) {
        boolean empty = TextUtils.isEmpty(str);
        if (empty) {
            return true;
        }
        boolean rewarded = getPrefs(context).getBoolean(str, false);
        // Evaluated even when rewarded is already true. It only reads preferences, so the extra
        // lookup does not change the result.
        boolean canSkip = getRetryCount(context, str) >= AD_RETRY_LIMIT;
        if (rewarded || canSkip) {
            return true;
        }
        return false;
    }

    public static void setAdRewarded1(Context context) {
        getPrefs(context).edit().putBoolean(KEY_AD_REWARDED_1, true).apply();
    }

    public static void setAdRewarded2(Context context) {
        getPrefs(context).edit().putBoolean(KEY_AD_REWARDED_2, true).apply();
    }

    public static void setAdRewarded3(Context context) {
        getPrefs(context).edit().putBoolean(KEY_AD_REWARDED_3, true).apply();
    }

    public static void setAdRewarded4(Context context) {
        getPrefs(context).edit().putBoolean(KEY_AD_REWARDED_4, true).apply();
    }

    /**
     * Count of rewards, 0 when nothing is stored. incrementRewardCount reads this value and writes
     * it back plus one.
     */
    public static int getRewardCount(Context context) {
        return getPrefs(context).getInt(KEY_REWARD_COUNT, 0);
    }

    public static void incrementRewardCount(Context context) {
        int count = getRewardCount(context);
        getPrefs(context).edit().putInt(KEY_REWARD_COUNT, count + 1).apply();
    }

    public static void setPurchasedBefore(Context context, boolean purchased) {
        getPrefs(context).edit().putBoolean(KEY_PURCHASED_BEFORE, purchased).apply();
    }

    /**
     * These three ignore the Context and return fixed values, so callers that branch on them
     * always take the same path, whatever is stored.
     */
    public static boolean isAlwaysEnabled(Context context) {
        return true;
    }

    public static boolean isEnabledByDefault(Context context) {
        return true;
    }

    public static boolean isDisabledByDefault(Context context) {
        return false;
    }

    private static final String KEY_PROMPT_FEEDBACK = "prompt_feedback";

    public static void setPromptFeedback(Context context, boolean promptFeedback) {
        getPrefs(context).edit().putBoolean(KEY_PROMPT_FEEDBACK, promptFeedback).apply();
    }


    // Review prompting
    private static final String KEY_PROMPT_REVIEW = "prompt_reivew";

    /**
     * Defaults to true, so a review prompt stays due until setPromptReview(context, false) is
     * stored.
     */
    public static boolean shouldPromptReview(Context context) {
        return getPrefs(context).getBoolean(KEY_PROMPT_REVIEW, true);
    }


    public static void setPromptReview(Context context, boolean promptReview) {
        getPrefs(context).edit().putBoolean(KEY_PROMPT_REVIEW, promptReview).apply();
    }

    public static void setGpuAccelerated(Context context, boolean gpuAccelerated) {
        getPrefs(context).edit().putBoolean(KEY_GPU_ACCELERATED, gpuAccelerated).apply();
    }

    /**
     * Whether Face Mesh starts on the GPU: true until a GPU start begins, since initFaceMesh clears
     * the flag before that start and sets it again only once the start completes.
     */
    public static boolean isGpuAccelerated(Context context) {
        return getPrefs(context).getBoolean(KEY_GPU_ACCELERATED, true);
    }

    /**
     * Every accessor goes through the application-wide default preferences for the context, so all
     * keys here and any key passed to the generic methods share one namespace. A caller-chosen key
     * equal to one of these constants overwrites that setting.
     */
    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Maps a resolution code to its pixel height; code 2 gives 1080. RESOLUTION_NONE and unknown
     * codes such as 9 give 0.
     */
    public static int getResolutionHeight(int resolution) {
        switch (resolution) {
            case RESOLUTION_720:
                return 720;
            case RESOLUTION_1080:
                return 1080;
            case RESOLUTION_1440:
                return 1440;
            case RESOLUTION_2160:
                return 2160;
            default:
                return 0;
        }
    }

    /**
     * Inverse of getResolutionHeight for the four supported heights. Any other height, such as 480
     * or 1081, gives RESOLUTION_NONE, so a round trip returns the input only for 720, 1080, 1440
     * and 2160.
     */
    public static int getResolutionCode(int height) {
        switch (height) {
            case 720:
                return RESOLUTION_720;
            case 1080:
                return RESOLUTION_1080;
            case 1440:
                return RESOLUTION_1440;
            case 2160:
                return RESOLUTION_2160;
            default:
                return RESOLUTION_NONE;
        }
    }

    /**
     * Returns the stored code, not a height, and RESOLUTION_NONE when nothing is saved.
     */
    public static int getOutputResolution(Context context) {
        return getPrefs(context).getInt(KEY_OUTPUT_RESOLUTION, RESOLUTION_NONE);
    }

    /**
     * Turns the stored code into a height, falling back to 1080 when no choice is saved. NONE
     * gives 1080 and RESOLUTION_720 gives 720. Other codes go through getResolutionHeight, so 3
     * gives 1440, while an out-of-range code such as 7 gives 0.
     */
    public static int getOutputHeight(Context context) {
        int outputResolution = getOutputResolution(context);
        int height;
        if (outputResolution == RESOLUTION_NONE) {
            height = 1080;
        } else {
            if (outputResolution == RESOLUTION_720) {
                height = 720;
            } else {
                height = getResolutionHeight(outputResolution);
            }
        }
        return height;
    }

    /**
     * Stores the code as given, without checking it; getOutputHeight later maps unknown codes to
     * 0.
     */
    public static void setOutputResolution(Context context, int resolution) {
        getPrefs(context).edit().putInt(KEY_OUTPUT_RESOLUTION, resolution).apply();
    }

    /**
     * Clamps on read rather than on write: setRecordRatio stores any int, and this maps it into
     * 0..2. A stored 5 reads as 2 and -1 reads as 0, and with nothing stored the result is
     * ALT_MODE (1).
     */
    public static int getRecordRatio(Context context) {
        return clampInt(getPrefs(context).getInt(KEY_RECORD_RATIO, ALT_MODE), DEFAULT_MODE, THIRD_MODE);
    }

    public static void setRecordRatio(Context context, int ratio) {
        getPrefs(context).edit().putInt(KEY_RECORD_RATIO, ratio).apply();
    }

    /**
     * Applies no height fallback, unlike getOutputHeight. Callers get RESOLUTION_NONE when nothing
     * is saved and can pass the code to getResolutionHeight.
     */
    public static int getVideoResolution(Context context) {
        return getPrefs(context).getInt(KEY_VIDEO_RESOLUTION, RESOLUTION_NONE);
    }

    public static void setVideoResolution(Context context, int resolution) {
        getPrefs(context).edit().putInt(KEY_VIDEO_RESOLUTION, resolution).apply();
    }

    /**
     * A preset index counts as enabled until disablePreset stores false under "preset_pre_" plus
     * the index. Indexes are not range-checked, so any int forms a key.
     */
    public static boolean isPresetEnabled(Context context, int presetIndex) {
        return getPrefs(context).getBoolean(PRESET_KEY_PREFIX + presetIndex, true);
    }

    public static void disablePreset(Context context, int presetIndex) {
        getPrefs(context).edit().putBoolean(PRESET_KEY_PREFIX + presetIndex, false).apply();
    }


    /**
     * Same default-true scheme under the mask prefix, independent of the preset and decor flags
     * for the same index.
     */
    public static boolean isMaskPresetEnabled(Context context, int presetIndex) {
        return getPrefs(context).getBoolean(MASK_KEY_PREFIX + presetIndex, true);
    }

    public static boolean isDecorPresetEnabled(Context context, int presetIndex) {
        return getPrefs(context).getBoolean(DECOR_KEY_PREFIX + presetIndex, true);
    }

    public static void disableMaskPreset(Context context, int presetIndex) {
        getPrefs(context).edit().putBoolean(MASK_KEY_PREFIX + presetIndex, false).apply();
    }

    public static void disableDecorPreset(Context context, int presetIndex) {
        getPrefs(context).edit().putBoolean(DECOR_KEY_PREFIX + presetIndex, false).apply();
    }

    public static boolean isFilesImmigrated(Context context) {
        return getPrefs(context).getBoolean(KEY_FILES_IMMIGRATED, false);
    }

    public static void setFilesImmigrated(Context context, boolean immigrated) {
        getPrefs(context).edit().putBoolean(KEY_FILES_IMMIGRATED, immigrated).apply();
    }

    public static boolean isConvertSucceeded(Context context) {
        return getPrefs(context).getBoolean(KEY_CONVERT_SUCCEEDED, false);
    }

    public static void setConvertSucceeded(Context context, boolean succeeded) {
        getPrefs(context).edit().putBoolean(KEY_CONVERT_SUCCEEDED, succeeded).apply();
    }

    public static boolean isPickVideo(Context context) {
        return getPrefs(context).getBoolean(KEY_PICK_VIDEO_FLAG, false);
    }

    public static void setPickVideoFlag(Context context, boolean flag) {
        getPrefs(context).edit().putBoolean(KEY_PICK_VIDEO_FLAG, flag).apply();
    }

    /**
     * Fixed false, with the Context ignored.
     */
    public static boolean isLegacyMode(Context context) {
        return false;
    }

    /**
     * Defaults to 1, not 0, when nothing is saved. setCustomPresetCount stores any value without
     * checking it against MAX_CUSTOM_PRESETS.
     */
    public static int getCustomPresetCount(Context context) {
        return getPrefs(context).getInt(KEY_CUSTOM_PRESET_COUNT, 1);
    }

    public static void setCustomPresetCount(Context context, int count) {
        getPrefs(context).edit().putInt(KEY_CUSTOM_PRESET_COUNT, count).apply();
    }

    /**
     * Returns true once per install. The first call reads the default true and stores false; later
     * calls read false and skip the write.
     */
    public static boolean consumeFirstRun(Context context) {
        boolean first = getPrefs(context).getBoolean(KEY_FIRST_RUN, true);
        if (first) {
            getPrefs(context).edit().putBoolean(KEY_FIRST_RUN, false).apply();
        }
        return first;
    }

    /**
     * Gives the same one-shot result as consumeFirstRun but writes false on every call, not only
     * the first.
     */
    public static boolean consumeFirstSwapClicked(Context context) {
        boolean clicked = getPrefs(context).getBoolean(KEY_FIRST_SWAP_CLICKED, true);
        getPrefs(context).edit().putBoolean(KEY_FIRST_SWAP_CLICKED, false).apply();
        return clicked;
    }

    public static boolean consumeFirstClickFace(Context context) {
        boolean clicked = getPrefs(context).getBoolean(KEY_FIRST_CLICK_FACE, true);
        getPrefs(context).edit().putBoolean(KEY_FIRST_CLICK_FACE, false).apply();
        return clicked;
    }

    /**
     * Offset getters return 0.0 when nothing is stored, the no-shift value that resetToDefaults
     * writes back.
     */
    public static float getLeftEyeOffsetX(Context context) {
        return getPrefs(context).getFloat(KEY_LEFT_EYE_OFFSET_X, 0.0f);
    }

    /**
     * Clamps into -3.0..3.0 before storing, so 4.5 is saved as 3.0 and -3.2 as -3.0. Values
     * already in range are stored unchanged.
     */
    public static void setLeftEyeOffsetX(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_LEFT_EYE_OFFSET_X, clamped).apply();
    }

    /**
     * Inclusive clamp: a value at or past a bound returns that bound, so clampFloat(2.5f, 0.0f,
     * 2.0f) gives 2.0 and clampFloat(-1f, 0.01f, 4f) gives 0.01. NaN fails both comparisons and
     * comes back as NaN. If min exceeds max, a value at or below min returns min and any larger
     * value returns max.
     */
    public static float clampFloat(float val, float min, float max) {
        if (val <= min) {
            return min;
        }
        if (val >= max) {
            return max;
        }
        return val;
    }

    /**
     * Integer counterpart used by getRecordRatio: clampInt(5, 0, 2) returns 2 and clampInt(-1, 0,
     * 2) returns 0.
     */
    public static int clampInt(int val, int min, int max) {
        if (val <= min) {
            return min;
        }
        if (val >= max) {
            return max;
        }
        return val;
    }

    public static float getLeftEyeOffsetY(Context context) {
        return getPrefs(context).getFloat(KEY_LEFT_EYE_OFFSET_Y, 0.0f);
    }

    public static void setLeftEyeOffsetY(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_LEFT_EYE_OFFSET_Y, clamped).apply();
    }

    /**
     * Scale getters read back exactly what the clamped setter stored, or 1.0 when the key is
     * absent.
     */
    public static float getLeftEyeScaleY(Context context) {
        return getPrefs(context).getFloat(KEY_LEFT_EYE_SCALE_Y, UNIT_SCALE);
    }

    /**
     * Scale setters store 0.0..3.0, so a zero scale is kept, whereas radius setters never store
     * less than 0.01.
     */
    public static void setLeftEyeScaleY(Context context, float val) {
        float clamped = clampFloat(val, ZERO_SCALE_MIN, SCALE_BOUND);
        getPrefs(context).edit().putFloat(KEY_LEFT_EYE_SCALE_Y, clamped).apply();
    }

    /**
     * The offset radius defaults to 1.0, roughly halfway through the 0.01..2.0 range its setter
     * allows.
     */
    public static float getLeftEyeOffsetRadius(Context context) {
        return getPrefs(context).getFloat(KEY_LEFT_EYE_OFFSET_RADIUS, UNIT_SCALE);
    }

    /**
     * Capped at SMALL_RADIUS_MAX, which is 2.0. For example, 5.0 is stored as 2.0 and 0.0 as 0.01.
     */
    public static void setLeftEyeOffsetRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, SMALL_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_LEFT_EYE_OFFSET_RADIUS, clamped).apply();
    }

    public static float getLeftEyeScaleRadius(Context context) {
        return getPrefs(context).getFloat(KEY_LEFT_EYE_SCALE_RADIUS, UNIT_SCALE);
    }

    /**
     * Capped at DEFAULT_RADIUS_MAX, which is 4.0, twice the eye offset-radius cap. For example, 5.0
     * is stored as 4.0.
     */
    public static void setLeftEyeScaleRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, DEFAULT_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_LEFT_EYE_SCALE_RADIUS, clamped).apply();
    }

    public static float getLeftEyeScaleX(Context context) {
        return getPrefs(context).getFloat(KEY_LEFT_EYE_SCALE_X, UNIT_SCALE);
    }

    public static void setLeftEyeScaleX(Context context, float val) {
        float clamped = clampFloat(val, ZERO_SCALE_MIN, SCALE_BOUND);
        getPrefs(context).edit().putFloat(KEY_LEFT_EYE_SCALE_X, clamped).apply();
    }

    /**
     * Right-eye values use their own keys with the same bounds as the left eye, so the two eyes
     * can be adjusted independently.
     */
    public static float getRightEyeOffsetX(Context context) {
        return getPrefs(context).getFloat(KEY_RIGHT_EYE_OFFSET_X, 0.0f);
    }

    public static void setRightEyeOffsetX(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_RIGHT_EYE_OFFSET_X, clamped).apply();
    }

    public static float getRightEyeOffsetY(Context context) {
        return getPrefs(context).getFloat(KEY_RIGHT_EYE_OFFSET_Y, 0.0f);
    }

    public static void setRightEyeOffsetY(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_RIGHT_EYE_OFFSET_Y, clamped).apply();
    }

    public static float getRightEyeScaleY(Context context) {
        return getPrefs(context).getFloat(KEY_RIGHT_EYE_SCALE_Y, UNIT_SCALE);
    }

    public static void setRightEyeScaleY(Context context, float val) {
        float clamped = clampFloat(val, ZERO_SCALE_MIN, SCALE_BOUND);
        getPrefs(context).edit().putFloat(KEY_RIGHT_EYE_SCALE_Y, clamped).apply();
    }

    public static float getRightEyeOffsetRadius(Context context) {
        return getPrefs(context).getFloat(KEY_RIGHT_EYE_OFFSET_RADIUS, UNIT_SCALE);
    }

    /**
     * Uses the same 2.0 cap as the left eye, so 2.4 is stored as 2.0.
     */
    public static void setRightEyeOffsetRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, SMALL_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_RIGHT_EYE_OFFSET_RADIUS, clamped).apply();
    }

    public static float getRightEyeScaleRadius(Context context) {
        return getPrefs(context).getFloat(KEY_RIGHT_EYE_SCALE_RADIUS, UNIT_SCALE);
    }

    /**
     * Uses the 4.0 scale-radius cap, so 3.5 is kept and 4.2 is stored as 4.0.
     */
    public static void setRightEyeScaleRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, DEFAULT_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_RIGHT_EYE_SCALE_RADIUS, clamped).apply();
    }

    public static float getRightEyeScaleX(Context context) {
        return getPrefs(context).getFloat(KEY_RIGHT_EYE_SCALE_X, UNIT_SCALE);
    }

    public static void setRightEyeScaleX(Context context, float val) {
        float clamped = clampFloat(val, ZERO_SCALE_MIN, SCALE_BOUND);
        getPrefs(context).edit().putFloat(KEY_RIGHT_EYE_SCALE_X, clamped).apply();
    }

    /**
     * Each forehead side has offset and radius values only, with no scale keys.
     */
    public static float getLeftForeheadOffsetX(Context context) {
        return getPrefs(context).getFloat(KEY_LEFT_FOREHEAD_OFFSET_X, 0.0f);
    }

    public static void setLeftForeheadOffsetX(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_LEFT_FOREHEAD_OFFSET_X, clamped).apply();
    }

    public static float getLeftForeheadOffsetY(Context context) {
        return getPrefs(context).getFloat(KEY_LEFT_FOREHEAD_OFFSET_Y, 0.0f);
    }

    public static void setLeftForeheadOffsetY(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_LEFT_FOREHEAD_OFFSET_Y, clamped).apply();
    }

    public static float getLeftForeheadOffsetRadius(Context context) {
        return getPrefs(context).getFloat(KEY_LEFT_FOREHEAD_OFFSET_RADIUS, UNIT_SCALE);
    }

    /**
     * Uses the 2.0 cap, so 3.0 is stored as 2.0.
     */
    public static void setLeftForeheadOffsetRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, SMALL_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_LEFT_FOREHEAD_OFFSET_RADIUS, clamped).apply();
    }

    public static float getRightForeheadOffsetX(Context context) {
        return getPrefs(context).getFloat(KEY_RIGHT_FOREHEAD_OFFSET_X, 0.0f);
    }

    public static void setRightForeheadOffsetX(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_RIGHT_FOREHEAD_OFFSET_X, clamped).apply();
    }

    public static float getRightForeheadOffsetY(Context context) {
        return getPrefs(context).getFloat(KEY_RIGHT_FOREHEAD_OFFSET_Y, 0.0f);
    }

    public static void setRightForeheadOffsetY(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_RIGHT_FOREHEAD_OFFSET_Y, clamped).apply();
    }

    public static float getRightForeheadOffsetRadius(Context context) {
        return getPrefs(context).getFloat(KEY_RIGHT_FOREHEAD_OFFSET_RADIUS, UNIT_SCALE);
    }

    public static void setRightForeheadOffsetRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, SMALL_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_RIGHT_FOREHEAD_OFFSET_RADIUS, clamped).apply();
    }

    /**
     * Lips carry the full offset, radius and scale set, like each eye, but as one region with no
     * left and right.
     */
    public static float getLipsOffsetX(Context context) {
        return getPrefs(context).getFloat(KEY_LIPS_OFFSET_X, 0.0f);
    }

    public static void setLipsOffsetX(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_LIPS_OFFSET_X, clamped).apply();
    }

    public static float getLipsOffsetY(Context context) {
        return getPrefs(context).getFloat(KEY_LIPS_OFFSET_Y, 0.0f);
    }

    public static void setLipsOffsetY(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_LIPS_OFFSET_Y, clamped).apply();
    }

    public static float getLipsOffsetRadius(Context context) {
        return getPrefs(context).getFloat(KEY_LIPS_OFFSET_RADIUS, UNIT_SCALE);
    }

    public static void setLipsOffsetRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, SMALL_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_LIPS_OFFSET_RADIUS, clamped).apply();
    }

    public static float getLipsScaleRadius(Context context) {
        return getPrefs(context).getFloat(KEY_LIPS_SCALE_RADIUS, UNIT_SCALE);
    }

    /**
     * Uses 0.01..4.0, so 0.005 is stored as 0.01 and 4.5 as 4.0.
     */
    public static void setLipsScaleRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, DEFAULT_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_LIPS_SCALE_RADIUS, clamped).apply();
    }

    public static float getLipsScaleX(Context context) {
        return getPrefs(context).getFloat(KEY_LIPS_SCALE_X, UNIT_SCALE);
    }

    /**
     * X and Y are clamped separately, so requesting 3.5 and 0.5 stores 3.0 and 0.5, keeping a
     * non-uniform shape.
     */
    public static void setLipsScaleX(Context context, float val) {
        float clamped = clampFloat(val, ZERO_SCALE_MIN, SCALE_BOUND);
        getPrefs(context).edit().putFloat(KEY_LIPS_SCALE_X, clamped).apply();
    }

    public static float getLipsScaleY(Context context) {
        return getPrefs(context).getFloat(KEY_LIPS_SCALE_Y, UNIT_SCALE);
    }

    public static void setLipsScaleY(Context context, float val) {
        float clamped = clampFloat(val, ZERO_SCALE_MIN, SCALE_BOUND);
        getPrefs(context).edit().putFloat(KEY_LIPS_SCALE_Y, clamped).apply();
    }

    public static float getNoseOffsetX(Context context) {
        return getPrefs(context).getFloat(KEY_NOSE_OFFSET_X, 0.0f);
    }

    public static void setNoseOffsetX(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_NOSE_OFFSET_X, clamped).apply();
    }

    public static float getNoseOffsetY(Context context) {
        return getPrefs(context).getFloat(KEY_NOSE_OFFSET_Y, 0.0f);
    }

    public static void setNoseOffsetY(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_NOSE_OFFSET_Y, clamped).apply();
    }

    public static float getNoseOffsetRadius(Context context) {
        return getPrefs(context).getFloat(KEY_NOSE_OFFSET_RADIUS, UNIT_SCALE);
    }

    /**
     * The nose offset radius uses the 2.0 cap, so -1.0 is stored as 0.01.
     */
    public static void setNoseOffsetRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, SMALL_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_NOSE_OFFSET_RADIUS, clamped).apply();
    }

    public static float getNoseScaleRadius(Context context) {
        return getPrefs(context).getFloat(KEY_NOSE_SCALE_RADIUS, UNIT_SCALE);
    }

    public static void setNoseScaleRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, DEFAULT_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_NOSE_SCALE_RADIUS, clamped).apply();
    }

    public static float getNoseScaleX(Context context) {
        return getPrefs(context).getFloat(KEY_NOSE_SCALE_X, UNIT_SCALE);
    }

    public static void setNoseScaleX(Context context, float val) {
        float clamped = clampFloat(val, ZERO_SCALE_MIN, SCALE_BOUND);
        getPrefs(context).edit().putFloat(KEY_NOSE_SCALE_X, clamped).apply();
    }

    public static float getNoseScaleY(Context context) {
        return getPrefs(context).getFloat(KEY_NOSE_SCALE_Y, UNIT_SCALE);
    }

    public static void setNoseScaleY(Context context, float val) {
        float clamped = clampFloat(val, ZERO_SCALE_MIN, SCALE_BOUND);
        getPrefs(context).edit().putFloat(KEY_NOSE_SCALE_Y, clamped).apply();
    }

    /**
     * The jaw has offset and radius values only, and its radius uses the 2.0 cap.
     */
    public static float getJawOffsetX(Context context) {
        return getPrefs(context).getFloat(KEY_JAW_OFFSET_X, 0.0f);
    }

    public static void setJawOffsetX(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_JAW_OFFSET_X, clamped).apply();
    }

    public static float getJawOffsetY(Context context) {
        return getPrefs(context).getFloat(KEY_JAW_OFFSET_Y, 0.0f);
    }

    public static void setJawOffsetY(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_JAW_OFFSET_Y, clamped).apply();
    }

    public static float getJawOffsetRadius(Context context) {
        return getPrefs(context).getFloat(KEY_JAW_OFFSET_RADIUS, UNIT_SCALE);
    }

    public static void setJawOffsetRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, SMALL_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_JAW_OFFSET_RADIUS, clamped).apply();
    }

    public static float getLeftCheekOffsetX(Context context) {
        return getPrefs(context).getFloat(KEY_LEFT_CHEEK_OFFSET_X, 0.0f);
    }

    public static void setLeftCheekOffsetX(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_LEFT_CHEEK_OFFSET_X, clamped).apply();
    }

    public static float getLeftCheekOffsetY(Context context) {
        return getPrefs(context).getFloat(KEY_LEFT_CHEEK_OFFSET_Y, 0.0f);
    }

    public static void setLeftCheekOffsetY(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_LEFT_CHEEK_OFFSET_Y, clamped).apply();
    }

    public static float getLeftCheekOffsetRadius(Context context) {
        return getPrefs(context).getFloat(KEY_LEFT_CHEEK_OFFSET_RADIUS, UNIT_SCALE);
    }

    /**
     * The cheeks use the 4.0 cap, so 3.0 is kept as 3.0 here, while the same request for the jaw
     * radius is stored as 2.0.
     */
    public static void setLeftCheekOffsetRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, DEFAULT_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_LEFT_CHEEK_OFFSET_RADIUS, clamped).apply();
    }

    public static float getHeadTopOffsetX(Context context) {
        return getPrefs(context).getFloat(KEY_HEAD_TOP_OFFSET_X, 0.0f);
    }

    public static void setHeadTopOffsetX(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_HEAD_TOP_OFFSET_X, clamped).apply();
    }

    public static float getHeadTopOffsetY(Context context) {
        return getPrefs(context).getFloat(KEY_HEAD_TOP_OFFSET_Y, 0.0f);
    }

    public static void setHeadTopOffsetY(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_HEAD_TOP_OFFSET_Y, clamped).apply();
    }

    public static float getHeadTopOffsetRadius(Context context) {
        return getPrefs(context).getFloat(KEY_HEAD_TOP_OFFSET_RADIUS, UNIT_SCALE);
    }

    /**
     * The head top also uses the 4.0 cap, like the cheeks.
     */
    public static void setHeadTopOffsetRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, DEFAULT_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_HEAD_TOP_OFFSET_RADIUS, clamped).apply();
    }

    public static float getRightCheekOffsetX(Context context) {
        return getPrefs(context).getFloat(KEY_RIGHT_CHEEK_OFFSET_X, 0.0f);
    }

    public static void setRightCheekOffsetX(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_RIGHT_CHEEK_OFFSET_X, clamped).apply();
    }

    public static float getRightCheekOffsetY(Context context) {
        return getPrefs(context).getFloat(KEY_RIGHT_CHEEK_OFFSET_Y, 0.0f);
    }

    public static void setRightCheekOffsetY(Context context, float val) {
        float clamped = clampFloat(val, NEG_OFFSET_BOUND, POS_OFFSET_BOUND);
        getPrefs(context).edit().putFloat(KEY_RIGHT_CHEEK_OFFSET_Y, clamped).apply();
    }

    public static float getRightCheekOffsetRadius(Context context) {
        return getPrefs(context).getFloat(KEY_RIGHT_CHEEK_OFFSET_RADIUS, UNIT_SCALE);
    }

    public static void setRightCheekOffsetRadius(Context context, float val) {
        float clamped = clampFloat(val, DEFAULT_RADIUS_MIN, DEFAULT_RADIUS_MAX);
        getPrefs(context).edit().putFloat(KEY_RIGHT_CHEEK_OFFSET_RADIUS, clamped).apply();
    }

    /**
     * Writes neutral values through the setters, so each one passes its clamp; 0.0 and 1.0 lie
     * inside every range and are stored unchanged. The written values match what each getter
     * returns for an absent key, so after a reset the face values read as on a fresh install. Each
     * setter performs its own edit and apply instead of one batched edit. Resolution, reward,
     * preset and id settings are left as they are.
     */
    public static void resetToDefaults(Context context) {
        // Eyes defaults
        setLeftEyeOffsetX(context, 0.0f);
        setLeftEyeOffsetY(context, 0.0f);
        setLeftEyeOffsetRadius(context, 1.0f);
        setLeftEyeScaleX(context, 1.0f);
        setLeftEyeScaleY(context, 1.0f);
        setLeftEyeScaleRadius(context, 1.0f);
        setRightEyeOffsetX(context, 0.0f);
        setRightEyeOffsetY(context, 0.0f);
        setRightEyeOffsetRadius(context, 1.0f);
        setRightEyeScaleX(context, 1.0f);
        setRightEyeScaleY(context, 1.0f);
        setRightEyeScaleRadius(context, 1.0f);

        // Lips defaults
        setLipsOffsetX(context, 0.0f);
        setLipsOffsetY(context, 0.0f);
        setLipsOffsetRadius(context, 1.0f);
        setLipsScaleX(context, 1.0f);
        setLipsScaleY(context, 1.0f);
        setLipsScaleRadius(context, 1.0f);

        // Nose defaults
        setNoseOffsetX(context, 0.0f);
        setNoseOffsetY(context, 0.0f);
        setNoseOffsetRadius(context, 1.0f);
        setNoseScaleX(context, 1.0f);
        setNoseScaleY(context, 1.0f);
        setNoseScaleRadius(context, 1.0f);

        // Jaw defaults
        setJawOffsetX(context, 0.0f);
        setJawOffsetY(context, 0.0f);
        setJawOffsetRadius(context, 1.0f);

        // Cheeks defaults
        setLeftCheekOffsetX(context, 0.0f);
        setLeftCheekOffsetY(context, 0.0f);
        setLeftCheekOffsetRadius(context, 1.0f);
        setRightCheekOffsetX(context, 0.0f);
        setRightCheekOffsetY(context, 0.0f);
        setRightCheekOffsetRadius(context, 1.0f);

        // Forehead defaults
        setLeftForeheadOffsetX(context, 0.0f);
        setLeftForeheadOffsetY(context, 0.0f);
        setLeftForeheadOffsetRadius(context, 1.0f);
        setRightForeheadOffsetX(context, 0.0f);
        setRightForeheadOffsetY(context, 0.0f);
        setRightForeheadOffsetRadius(context, 1.0f);

        // Head top defaults
        setHeadTopOffsetX(context, 0.0f);
        setHeadTopOffsetY(context, 0.0f);
        setHeadTopOffsetRadius(context, 1.0f);
    }

    /**
     * Defaults to -2, distinct from the -1 that getMaskId and getDecorId return when unset.
     */
    public static int getSelectedId(Context context) {
        return getPrefs(context).getInt(KEY_SELECTED_ID, -2);
    }

    public static void setSelectedId(Context context, int id) {
        getPrefs(context).edit().putInt(KEY_SELECTED_ID, id).apply();
    }

    public static long getLastStartingCameraTime(Context context) {
        return getPrefs(context).getLong(KEY_LAST_STARTING_CAMERA_TIME, 0L);
    }

    public static void setLastStartingCameraTime(Context context, long time) {
        getPrefs(context).edit().putLong(KEY_LAST_STARTING_CAMERA_TIME, time).apply();
    }

    /**
     * isIntervalElapsed compares this value with System.currentTimeMillis, so it is only
     * meaningful when stored on that same millisecond clock. An unset 0 makes the interval count
     * as elapsed.
     */
    public static long getLastSwitchingInterTime(Context context) {
        return getPrefs(context).getLong(KEY_LAST_SWITCHING_INTER_TIME, 0L);
    }

    public static void setLastSwitchingInterTime(Context context, long time) {
        getPrefs(context).edit().putLong(KEY_LAST_SWITCHING_INTER_TIME, time).apply();
    }

    // True when more than a minute has passed, or the clock went backwards
    public static boolean isIntervalElapsed(Context context) {
        long currentTime = System.currentTimeMillis();
        long lastSwitchingTime = FaceSettings.getLastSwitchingInterTime(context);
        // With last 100000 and now 170000 the gap is 70000, which exceeds 60000, so this is true.
        // A gap of exactly 60000 gives false.
        boolean intervalElapsed = (currentTime - lastSwitchingTime) > 1000 * 60;
        // When the stored time is ahead of now, the difference is negative and never exceeds
        // 60000. This check is what returns true in that case, for example last 200000 and now
        // 150000.
        boolean clockWentBack = currentTime < lastSwitchingTime;
        return intervalElapsed || clockWentBack;
    }

    public static boolean isCustomPresetChanged(Context context) {
        return getPrefs(context).getBoolean(KEY_CUSTOM_PRESET_CHANGED, false);
    }

    public static void setCustomPresetChanged(Context context, boolean changed) {
        getPrefs(context).edit().putBoolean(KEY_CUSTOM_PRESET_CHANGED, changed).apply();
    }

    public static int getEnterMainCount(Context context) {
        return getPrefs(context).getInt(KEY_ENTER_MAIN_COUNT, 0);
    }

    /**
     * Stores the count as given. No increment helper exists for it, so callers read the value, add
     * to it and store it.
     */
    public static void setEnterMainCount(Context context, int count) {
        getPrefs(context).edit().putInt(KEY_ENTER_MAIN_COUNT, count).apply();
    }

    public static int getMaskId(Context context) {
        return getPrefs(context).getInt(KEY_MASK_ID, -1);
    }

    public static void setMaskId(Context context, int id) {
        getPrefs(context).edit().putInt(KEY_MASK_ID, id).apply();
    }

    public static int getDecorId(Context context) {
        return getPrefs(context).getInt(KEY_DECOR_ID, -1);
    }

    public static void setDecorId(Context context, int id) {
        getPrefs(context).edit().putInt(KEY_DECOR_ID, id).apply();
    }

    /**
     * Returns null when no name is stored, so callers must handle null.
     */
    public static String getModelName(Context context) {
        return getPrefs(context).getString(KEY_MODEL_NAME, null);
    }

    /**
     * Passing null to putString removes the key, after which getModelName returns null again.
     */
    public static void setModelName(Context context, String modelName) {
        getPrefs(context).edit().putString(KEY_MODEL_NAME, modelName).apply();
    }

    /**
     * Writes true under any caller-chosen key in the shared preferences. With a reward key this is
     * the boolean isRewardUnlocked reads. Passing one of this class's public keys, such as
     * KEY_CUSTOM_PRESET_CHANGED, sets that flag too.
     */
    public static void setFlagTrue(Context context, String key) {
        getPrefs(context).edit().putBoolean(key, true).apply();
    }
}
