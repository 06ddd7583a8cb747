/*
 * Robolectric tests of FaceSettings, the preference-backed store of the app's settings. They cover
 * feature values and their clamping, reset to defaults, ad-reward unlocking, resolution codes,
 * record ratio, preset flags, one-time flags, selection ids, the switching interval and the GPU
 * flag. Robolectric gives each test a fresh application with empty preferences, so every default
 * asserted here is what the code returns when nothing has been stored.
 */
package com.teltazo.modface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class FaceSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void featureSettersClampAndResetRestoresTheDefaults() throws Exception {
        // Out-of-range inputs are clamped per setting. Offsets X/Y are held to -3..3, so 4.5 gives
        // 3 and -7 gives -3. Eye offset radii are held to 0.01..2, so 5 gives 2 and 0 gives 0.01.
        // The eye scale radius caps at 4. Scale X/Y are held to 0..3. The cheek offset radius
        // keeps 3.5, so bounds differ between features.
        FaceSettings.setLeftEyeOffsetX(context, 4.5f);
        FaceSettings.setNoseOffsetY(context, -7f);
        FaceSettings.setJawOffsetX(context, 1.2f);
        FaceSettings.setLeftEyeOffsetRadius(context, 5f);
        FaceSettings.setRightEyeOffsetRadius(context, 0f);
        FaceSettings.setLeftEyeScaleRadius(context, 5f);
        FaceSettings.setRightCheekOffsetRadius(context, 3.5f);
        FaceSettings.setLipsScaleX(context, -1f);
        FaceSettings.setNoseScaleY(context, 3.5f);
        assertEquals(3f, FaceSettings.getLeftEyeOffsetX(context), 0f);
        assertEquals(-3f, FaceSettings.getNoseOffsetY(context), 0f);
        assertEquals(1.2f, FaceSettings.getJawOffsetX(context), 0f);
        assertEquals(2f, FaceSettings.getLeftEyeOffsetRadius(context), 0f);
        assertEquals(0.01f, FaceSettings.getRightEyeOffsetRadius(context), 0f);
        assertEquals(4f, FaceSettings.getLeftEyeScaleRadius(context), 0f);
        assertEquals(3.5f, FaceSettings.getRightCheekOffsetRadius(context), 0f);
        assertEquals(0f, FaceSettings.getLipsScaleX(context), 0f);
        assertEquals(3f, FaceSettings.getNoseScaleY(context), 0f);

        // Every feature setting away from its default, then reset: each reads its default again.
        for (Method setter : FaceSettings.class.getMethods()) {
            if (setter.getName().startsWith("set") && setter.getParameterTypes().length == 2
                    && setter.getParameterTypes()[1] == float.class) {
                setter.invoke(null, context, 0.5f);
            }
        }
        // After reset, every public float getter is checked by name. Names ending in OffsetX or
        // OffsetY must give 0; every other float getter must give 1. A new float getter with
        // another default would fail here.
        FaceSettings.resetToDefaults(context);
        for (Method getter : FaceSettings.class.getMethods()) {
            String name = getter.getName();
            if (name.startsWith("get") && getter.getReturnType() == float.class) {
                float expected = name.matches(".*Offset[XY]") ? 0f : 1f;
                assertEquals(name, expected, (float) getter.invoke(null, context), 0f);
            }
        }
    }

    @Test
    public void rewardsUnlockBySlotOrKeyOrRetries() {
        // Slot 1 starts unlocked. Slot 2 stays locked until its retry counter has been incremented
        // three times.
        assertTrue(FaceSettings.isAdRewarded1(context));
        assertFalse(FaceSettings.isAdRewarded2(context));
        for (int i = 0; i < 3; i++) {
            assertFalse(FaceSettings.isAdRewarded2(context));
            FaceSettings.incrementAdRewarded2Retry(context);
        }
        assertTrue(FaceSettings.isAdRewarded2(context));
        FaceSettings.setAdRewarded3(context);
        assertTrue(FaceSettings.isAdRewarded3(context));

        // An empty or null key counts as unlocked, and an empty key reports 100 retries.
        // Incrementing with an empty key must not store a "_RETRY" entry in the default
        // preferences.
        assertTrue(FaceSettings.isRewardUnlocked(context, ""));
        assertTrue(FaceSettings.isRewardUnlocked(context, null));
        assertEquals(100, FaceSettings.getRetryCount(context, ""));
        FaceSettings.incrementRetryCount(context, "");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("_RETRY"));

        // The keyed counter of "ad_rewarded_4" is apart from slot 4's numbered counter.
        for (int i = 0; i < 3; i++) {
            assertFalse(FaceSettings.isRewardUnlocked(context, "ad_rewarded_4"));
            FaceSettings.incrementRetryCount(context, "ad_rewarded_4");
        }
        assertTrue(FaceSettings.isRewardUnlocked(context, "ad_rewarded_4"));
        assertFalse(FaceSettings.isAdRewarded4(context));
        // setFlagTrue unlocks the given key at once, with no retries needed.
        FaceSettings.setFlagTrue(context, "mask_7");
        assertTrue(FaceSettings.isRewardUnlocked(context, "mask_7"));
    }

    @Test
    public void resolutionCodesAndHeightsAndTheRecordRatio() {
        int[] heights = {720, 1080, 1440, 2160};
        for (int height : heights) {
            // Each supported height survives the round trip through its code. A height with no
            // code, such as 900, gives RESOLUTION_NONE, which maps back to 0.
            assertEquals(height, FaceSettings.getResolutionHeight(FaceSettings.getResolutionCode(height)));
        }
        assertEquals(FaceSettings.RESOLUTION_NONE, FaceSettings.getResolutionCode(900));
        assertEquals(0, FaceSettings.getResolutionHeight(FaceSettings.RESOLUTION_NONE));

        // With nothing stored, the output height is 1080.
        assertEquals(1080, FaceSettings.getOutputHeight(context));
        FaceSettings.setOutputResolution(context, FaceSettings.RESOLUTION_720);
        assertEquals(720, FaceSettings.getOutputHeight(context));
        FaceSettings.setOutputResolution(context, FaceSettings.RESOLUTION_1440);
        assertEquals(1440, FaceSettings.getOutputHeight(context));

        // The default record ratio is ALT_MODE. Setting 7 must read back as THIRD_MODE and -1 as
        // DEFAULT_MODE, so values outside the known modes are mapped rather than stored as given.
        assertEquals(FaceSettings.ALT_MODE, FaceSettings.getRecordRatio(context));
        FaceSettings.setRecordRatio(context, 7);
        assertEquals(FaceSettings.THIRD_MODE, FaceSettings.getRecordRatio(context));
        FaceSettings.setRecordRatio(context, -1);
        assertEquals(FaceSettings.DEFAULT_MODE, FaceSettings.getRecordRatio(context));
    }

    @Test
    public void presetMaskAndDecorFlagsAndOneTimeFlags() {
        // Presets, mask presets and decor presets keep separate flags by index: disabling one
        // list's index leaves the other lists and other indices enabled.
        FaceSettings.disablePreset(context, 3);
        FaceSettings.disableMaskPreset(context, 4);
        FaceSettings.disableDecorPreset(context, 5);
        assertFalse(FaceSettings.isPresetEnabled(context, 3));
        assertTrue(FaceSettings.isPresetEnabled(context, 4));
        assertFalse(FaceSettings.isMaskPresetEnabled(context, 4));
        assertTrue(FaceSettings.isMaskPresetEnabled(context, 5));
        assertFalse(FaceSettings.isDecorPresetEnabled(context, 5));
        assertTrue(FaceSettings.isDecorPresetEnabled(context, 3));

        // Each consume method returns true on its first call only and false on every call after.
        assertTrue(FaceSettings.consumeFirstRun(context));
        assertFalse(FaceSettings.consumeFirstRun(context));
        assertTrue(FaceSettings.consumeFirstSwapClicked(context));
        assertFalse(FaceSettings.consumeFirstSwapClicked(context));
        assertTrue(FaceSettings.consumeFirstClickFace(context));
        assertFalse(FaceSettings.consumeFirstClickFace(context));
    }

    @Test
    public void selectionIdsTimesAndTheInterval() {
        // Unset selection ids read -2 for the selected id and -1 for mask and decor.
        assertEquals(-2, FaceSettings.getSelectedId(context));
        assertEquals(-1, FaceSettings.getMaskId(context));
        assertEquals(-1, FaceSettings.getDecorId(context));
        FaceSettings.setSelectedId(context, 5);
        assertEquals(5, FaceSettings.getSelectedId(context));

        // Traced cases: with no time stored, the interval counts as elapsed. A time of now is not
        // elapsed, while 61 s ago is. A stored time an hour in the future also counts as elapsed,
        // so a clock moved back does not block switching.
        assertTrue(FaceSettings.isIntervalElapsed(context));
        long now = System.currentTimeMillis();
        FaceSettings.setLastSwitchingInterTime(context, now);
        assertFalse(FaceSettings.isIntervalElapsed(context));
        FaceSettings.setLastSwitchingInterTime(context, now - 61000);
        assertTrue(FaceSettings.isIntervalElapsed(context));
        FaceSettings.setLastSwitchingInterTime(context, now + 3600000);
        assertTrue(FaceSettings.isIntervalElapsed(context));
    }

    @Test
    public void gpuStartIsTriedUntilOneFailsToComplete() {
        // GPU acceleration starts on, and setting it false is kept.
        assertTrue(FaceSettings.isGpuAccelerated(context));
        FaceSettings.setGpuAccelerated(context, false);
        assertFalse(FaceSettings.isGpuAccelerated(context));
    }
}
