/*
 * Robolectric tests of PresetDatabase, the singleton that stores the current FaceSettings values
 * as named presets. The tests save presets from the live settings with buildPresetValues and read
 * them back into cge.FaceSettings objects. They also list, rename and delete presets, read an
 * unknown id, and reopen the database after releaseInstance.
 */
package com.teltazo.modface.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import com.teltazo.modface.FaceSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PresetDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        // Drops the singleton after each test so the next getInstance builds a new one against
        // that test's application.
        PresetDatabase.releaseInstance();
    }

    private int insert(String name) {
        return (int) PresetDatabase.getInstance(context).insertPreset(PresetDatabase.buildPresetValues(context, name));
    }

    @Test
    public void savedSettingsComeBackFromGetPreset() throws Exception {
        // A distinct in-range value for every feature setting, so any two columns mixed up show.
        float value = 0.5f;
        for (Method setter : FaceSettings.class.getMethods()) {
            if (setter.getName().startsWith("set") && setter.getParameterTypes().length == 2
                    && setter.getParameterTypes()[1] == float.class) {
                // Steps by 0.01 from 0.51, so every setting stores a distinct value and a value
                // read from the wrong column shows up.
                setter.invoke(null, context, value += 0.01f);
            }
        }
        // 9 is beyond the head-top radius limit; the preset reads back 4, the clamped value, in
        // its headTopRadius field.
        FaceSettings.setHeadTopOffsetRadius(context, 9f);
        ContentValues values = PresetDatabase.buildPresetValues(context, "mine");

        com.teltazo.modface.cge.FaceSettings preset =
                PresetDatabase.getInstance(context).getPreset((int) PresetDatabase.getInstance(context).insertPreset(values));

        assertEquals("mine", preset.name);
        assertEquals(4f, preset.headTopRadius, 0f);
        int fields = 0;
        for (Field field : preset.getClass().getFields()) {
            if (field.getType() == float.class) {
                // Maps a camelCase field to its snake_case column: noseOffsetX becomes
                // nose_Offset_X and then nose_offset_x.
                String column = field.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
                assertEquals(column, values.getAsFloat(column), field.getFloat(preset), 0f);
                fields++;
            }
        }
        // Exactly one column in the saved values is not matched by a float field, so every other
        // column has a matching float field.
        assertEquals(values.size() - 1, fields);
    }

    @Test
    public void presetsAreListedRenamedDeletedAndKeptAcrossReopening() {
        int first = insert("first");
        int second = insert("second");
        PresetDatabase database = PresetDatabase.getInstance(context);

        List<com.teltazo.modface.cge.FaceSettings> presets = database.getAllPresets(false);
        assertEquals(2, presets.size());
        assertEquals(first, presets.get(0).id);
        // With true, listed ids are shifted up by 10000.
        assertEquals(second + 10000, database.getAllPresets(true).get(1).id);

        ContentValues name = new ContentValues();
        name.put("name", "renamed");
        assertEquals(1, database.updatePresets(name, "_id=?", new String[]{String.valueOf(first)}));
        assertEquals("renamed", database.getPreset(first).name);

        // Deleting an id that does not exist, such as -1, removes nothing; only the second preset
        // goes.
        database.deletePreset(-1);
        database.deletePreset(second);
        assertEquals(1, database.getAllPresets(false).size());

        // An unknown id still gives a preset rather than null. It carries the asked id, a null
        // name, offsets of 0 and scales of 1.
        com.teltazo.modface.cge.FaceSettings unknown = database.getPreset(999);
        assertEquals(999, unknown.id);
        assertNull(unknown.name);
        assertEquals(0f, unknown.noseOffsetX, 0f);
        assertEquals(1f, unknown.noseScaleX, 0f);

        // The renamed preset is still there after reopening, so rows are read from the stored
        // database, not from the released instance.
        PresetDatabase.releaseInstance();
        assertEquals("renamed", PresetDatabase.getInstance(context).getAllPresets(false).get(0).name);
    }
}
