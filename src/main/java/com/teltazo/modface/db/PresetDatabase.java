/*
 * Stores face-adjustment presets as rows of an SQLite table named t_presets through one shared
 * instance, and converts between those rows and the app's settings objects. On the write side,
 * buildPresetValues reads the current values from the static getters of
 * com.teltazo.modface.FaceSettings into a ContentValues, which insertPreset or updatePresets then
 * store. On the read side, queryPresets returns a cursor that getPreset and getAllPresets copy
 * column by column into com.teltazo.modface.cge.FaceSettings objects. Creating the singleton,
 * closing it and each statement on the connection all synchronize on one static lock. getInstance
 * must run before any instance method; releaseInstance closes the connection so the next
 * getInstance opens a new one.
 */
package com.teltazo.modface.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teltazo.modface.FaceSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes a single open connection, held in database, for every table operation, so callers never
 * open or close the helper themselves.
 */
public class PresetDatabase {
	/**
	 * Set only by getInstance and cleared only by releaseInstance; every caller between those two
	 * points shares this object and its connection.
	 */
	private static PresetDatabase instance = null;
	/**
	 * Static monitor shared by getInstance, close and the insert, query, update and delete
	 * methods, so only one thread at a time creates the instance or runs a statement on the
	 * connection.
	 */
	private static Object lock = new Object();
	private Context context = null;
	private DatabaseHelper helper = null;
	private SQLiteDatabase database = null;
	
	/**
	 * Opens the connection while constructing, so a usable object always holds one. writable
	 * chooses getWritableDatabase over getReadableDatabase, and getInstance always passes true.
	 */
	private PresetDatabase(Context context, boolean writable){
		this.context = context;
		// The helper opens the file on request; the connection it hands back is kept in database
		// and reused by every later call.
		helper = new DatabaseHelper(this.context);
		if(writable){
			this.database = helper.getWritableDatabase();	
		} else {
			this.database = helper.getReadableDatabase();	
		}
	}

	/**
	 * Lazy creation inside the lock means two threads racing on the first call both get the same
	 * object. ctx is used only by the call that creates the instance; contexts passed on later
	 * calls are ignored.
	 */
	public static PresetDatabase getInstance(Context ctx){
		synchronized (lock){
			if(instance == null){
				instance = new PresetDatabase(ctx, true);
			}
			return instance;
		}
	}
	
	
	/**
	 * Takes a snapshot of the current settings as one row, using the same column names that
	 * getPreset and getAllPresets read, so a row written from here reads back field for field. It
	 * does not touch the database; the result goes to insertPreset or updatePresets, with name in
	 * the name column.
	 */
	public static ContentValues buildPresetValues(Context ctx, String name){
		ContentValues values = new ContentValues();
		values.put("name", name);
		
		// Eyes, lips and nose each contribute offset x, y and radius plus scale x, y and radius;
		// jaw, cheeks, foreheads and head top contribute only the three offset values.
		values.put("left_eye_offset_x", FaceSettings.getLeftEyeOffsetX(ctx));
		values.put("left_eye_offset_y", FaceSettings.getLeftEyeOffsetY(ctx));
		values.put("left_eye_offset_radius", FaceSettings.getLeftEyeOffsetRadius(ctx));
		values.put("left_eye_scale_x", FaceSettings.getLeftEyeScaleX(ctx));
		values.put("left_eye_scale_y", FaceSettings.getLeftEyeScaleY(ctx));
		values.put("left_eye_scale_radius", FaceSettings.getLeftEyeScaleRadius(ctx));	

		values.put("right_eye_offset_x",FaceSettings.getRightEyeOffsetX(ctx));
		values.put("right_eye_offset_y", FaceSettings.getRightEyeOffsetY(ctx));
		values.put("right_eye_offset_radius", FaceSettings.getRightEyeOffsetRadius(ctx));	
		values.put("right_eye_scale_x", FaceSettings.getRightEyeScaleX(ctx));
		values.put("right_eye_scale_y", FaceSettings.getRightEyeScaleY(ctx));
		values.put("right_eye_scale_radius", FaceSettings.getRightEyeScaleRadius(ctx));	

		values.put("lip_offset_x", FaceSettings.getLipsOffsetX(ctx));	
		values.put("lip_offset_y", FaceSettings.getLipsOffsetY(ctx));	
		values.put("lip_offset_radius", FaceSettings.getLipsOffsetRadius(ctx));	
		values.put("lip_scale_x", FaceSettings.getLipsScaleX(ctx));	
		values.put("lip_scale_y", FaceSettings.getLipsScaleY(ctx));
		values.put("lip_scale_radius", FaceSettings.getLipsScaleRadius(ctx));	

		values.put("nose_offset_x", FaceSettings.getNoseOffsetX(ctx));
		values.put("nose_offset_y", FaceSettings.getNoseOffsetY(ctx));
		values.put("nose_offset_radius", FaceSettings.getNoseOffsetRadius(ctx));
		values.put("nose_scale_x", FaceSettings.getNoseScaleX(ctx));
		values.put("nose_scale_y", FaceSettings.getNoseScaleY(ctx));
		values.put("nose_scale_radius", FaceSettings.getNoseScaleRadius(ctx));	

		values.put("jaw_offset_x", FaceSettings.getJawOffsetX(ctx));
		values.put("jaw_offset_y", FaceSettings.getJawOffsetY(ctx));	
		values.put("jaw_offset_radius", FaceSettings.getJawOffsetRadius(ctx));	

		values.put("left_cheek_offset_x", FaceSettings.getLeftCheekOffsetX(ctx));
		values.put("left_cheek_offset_y", FaceSettings.getLeftCheekOffsetY(ctx));	
		values.put("left_cheek_offset_radius", FaceSettings.getLeftCheekOffsetRadius(ctx));

		values.put("right_cheek_offset_x", FaceSettings.getRightCheekOffsetX(ctx));
		values.put("right_cheek_offset_y", FaceSettings.getRightCheekOffsetY(ctx));
		values.put("right_cheek_offset_radius", FaceSettings.getRightCheekOffsetRadius(ctx));	

		values.put("left_forehead_offset_x", FaceSettings.getLeftForeheadOffsetX(ctx));
		values.put("left_forehead_offset_y", FaceSettings.getLeftForeheadOffsetY(ctx));	
		values.put("left_forehead_offset_radius", FaceSettings.getLeftForeheadOffsetRadius(ctx));

		values.put("right_forehead_offset_x", FaceSettings.getRightForeheadOffsetX(ctx));
		values.put("right_forehead_offset_y", FaceSettings.getRightForeheadOffsetY(ctx));
		values.put("right_forehead_offset_radius", FaceSettings.getRightForeheadOffsetRadius(ctx));	

		values.put("head_top_offset_x", FaceSettings.getHeadTopOffsetX(ctx));
		values.put("head_top_offset_y", FaceSettings.getHeadTopOffsetY(ctx));	
		// The key here is head_top_radius, not head_top_offset_radius, and it matches the column
		// that getPreset and getAllPresets read into headTopRadius; renaming one side alone would
		// drop this value on a round trip.
		values.put("head_top_radius",FaceSettings.getHeadTopOffsetRadius(ctx));
		return values;
	}
	
	
	/**
	 * Closes the shared connection and clears the singleton so the next getInstance builds a fresh
	 * object, possibly from a different Context; after this, getInstance must be called again to
	 * get a usable object.
	 */
	public static void releaseInstance(){
		if(instance != null){
			instance.close();
			instance = null;
		}
	}

	/**
	 * Holding the lock keeps a statement from running while the connection closes. The null check
	 * lets close be called more than once. An exception from database.close is swallowed, and in
	 * that case the two fields keep their values because the assignments after it are skipped.
	 */
	public void close(){
		synchronized (lock){
			try{
				if(database != null){
					database.close();
				}
				database = null;
				helper = null;
			} catch (Exception ex) {}
		}
	}
	
	/*
	 * Returns number of deleted rows
	 */
	public int deletePresetRows(String filter, String[] params){
		synchronized (lock){
			// filter is a WHERE clause whose ? placeholders are bound in order from params; per
			// SQLiteDatabase.delete, a null filter removes every row of t_presets. Exceptions are
			// not caught here and reach the caller.
			return database.delete("t_presets", filter, params);
		}
	}
	
	/**
	 * Treats -1 as meaning no preset and returns before touching the database. Any other id is
	 * deleted by primary key with every failure swallowed, so the caller cannot tell whether a row
	 * was removed.
	 */
	public void deletePreset(int id){
		if (id == -1) return;
		try {
			// The id is bound as text, e.g. id 7 becomes the clause _id=? with the argument "7".
			deletePresetRows("_id=?", new String[]{Long.toString(id)});
		} catch (Throwable th) {}
	}
	
	/**
	 * Reads every row whatever custom is; custom only changes the id given to each object. No sort
	 * order is passed, so rows come back in the order the query returns them.
	 */
	public List<com.teltazo.modface.cge.FaceSettings> getAllPresets(boolean custom) {
		List<com.teltazo.modface.cge.FaceSettings> result = new ArrayList<com.teltazo.modface.cge.FaceSettings>();
		// A null cursor means the query threw inside queryPresets; the caller then gets an empty
		// list instead of an exception.
		Cursor cursor = queryPresets(new String[]{"*"}, null, null, null);
		if (cursor == null) return result;
		try {
			// moveToFirst is false on an empty table, so the loop is skipped and an empty list is
			// returned.
			if (cursor.moveToFirst()) {
				do {
					// A row is turned into a preset only if the cursor has an _id column; without
					// it the row is skipped entirely.
					int index = cursor.getColumnIndex("_id");
					if (index >= 0) {
						int id = cursor.getInt(index);
						com.teltazo.modface.cge.FaceSettings preset;
						// With custom the id is shifted by 10000, e.g. row _id 3 becomes preset id
						// 10003, while without custom it stays 3. getPreset and deletePreset use
						// the id they are given without this offset.
						if (custom) {
							preset = new com.teltazo.modface.cge.FaceSettings(id + 10000);
						} else {
							preset = new com.teltazo.modface.cge.FaceSettings(id);
						}

						// Each column is looked up by name, and a column missing from the cursor
						// leaves that field as the constructor set it.
						index = cursor.getColumnIndex("name");
						if (index >= 0) {
							preset.name = readString(cursor, index);
						}

						// When getFloat throws, offset positions fall back to 0.0f, while radii
						// and scales fall back to 1.0f, the value used for every *_radius and
						// *_scale_* column below.
						index = cursor.getColumnIndex("left_eye_offset_x");
						if (index >= 0) {
							preset.leftEyeOffsetX = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("left_eye_offset_y");
						if (index >= 0) {
							preset.leftEyeOffsetY = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("left_eye_offset_radius");
						if (index >= 0) {
							preset.leftEyeOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
						}
						index = cursor.getColumnIndex("left_eye_scale_x");
						if (index >= 0) {
							preset.leftEyeScaleX = getFloatOrDefault(cursor, index, 1.0f);
						}
						index = cursor.getColumnIndex("left_eye_scale_y");
						if (index >= 0) {
							preset.leftEyeScaleY = getFloatOrDefault(cursor, index, 1.0f);
						}
						index = cursor.getColumnIndex("left_eye_scale_radius");
						if (index >= 0) {
							preset.leftEyeScaleRadius = getFloatOrDefault(cursor, index, 1.0f);
						}

						index = cursor.getColumnIndex("right_eye_offset_x");
						if (index >= 0) {
							preset.rightEyeOffsetX = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("right_eye_offset_y");
						if (index >= 0) {
							preset.rightEyeOffsetY = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("right_eye_offset_radius");
						if (index >= 0) {
							preset.rightEyeOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
						}
						index = cursor.getColumnIndex("right_eye_scale_x");
						if (index >= 0) {
							preset.rightEyeScaleX = getFloatOrDefault(cursor, index, 1.0f);
						}
						index = cursor.getColumnIndex("right_eye_scale_y");
						if (index >= 0) {
							preset.rightEyeScaleY = getFloatOrDefault(cursor, index, 1.0f);
						}
						index = cursor.getColumnIndex("right_eye_scale_radius");
						if (index >= 0) {
							preset.rightEyeScaleRadius = getFloatOrDefault(cursor, index, 1.0f);
						}

						index = cursor.getColumnIndex("lip_offset_x");
						if (index >= 0) {
							preset.lipOffsetX = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("lip_offset_y");
						if (index >= 0) {
							preset.lipOffsetY = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("lip_offset_radius");
						if (index >= 0) {
							preset.lipOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
						}
						index = cursor.getColumnIndex("lip_scale_x");
						if (index >= 0) {
							preset.lipScaleX = getFloatOrDefault(cursor, index, 1.0f);
						}
						index = cursor.getColumnIndex("lip_scale_y");
						if (index >= 0) {
							preset.lipScaleY = getFloatOrDefault(cursor, index, 1.0f);
						}
						index = cursor.getColumnIndex("lip_scale_radius");
						if (index >= 0) {
							preset.lipScaleRadius = getFloatOrDefault(cursor, index, 1.0f);
						}

						index = cursor.getColumnIndex("nose_offset_x");
						if (index >= 0) {
							preset.noseOffsetX = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("nose_offset_y");
						if (index >= 0) {
							preset.noseOffsetY = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("nose_offset_radius");
						if (index >= 0) {
							preset.noseOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
						}
						index = cursor.getColumnIndex("nose_scale_x");
						if (index >= 0) {
							preset.noseScaleX = getFloatOrDefault(cursor, index, 1.0f);
						}
						index = cursor.getColumnIndex("nose_scale_y");
						if (index >= 0) {
							preset.noseScaleY = getFloatOrDefault(cursor, index, 1.0f);
						}
						index = cursor.getColumnIndex("nose_scale_radius");
						if (index >= 0) {
							preset.noseScaleRadius = getFloatOrDefault(cursor, index, 1.0f);
						}

						// From the jaw onward the regions have only offset x, y and radius
						// columns, matching what buildPresetValues writes for them.
						index = cursor.getColumnIndex("jaw_offset_x");
						if (index >= 0) {
							preset.jawOffsetX = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("jaw_offset_y");
						if (index >= 0) {
							preset.jawOffsetY = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("jaw_offset_radius");
						if (index >= 0) {
							preset.jawOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
						}

						index = cursor.getColumnIndex("left_cheek_offset_x");
						if (index >= 0) {
							preset.leftCheekOffsetX = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("left_cheek_offset_y");
						if (index >= 0) {
							preset.leftCheekOffsetY = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("left_cheek_offset_radius");
						if (index >= 0) {
							preset.leftCheekOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
						}

						index = cursor.getColumnIndex("right_cheek_offset_x");
						if (index >= 0) {
							preset.rightCheekOffsetX = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("right_cheek_offset_y");
						if (index >= 0) {
							preset.rightCheekOffsetY = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("right_cheek_offset_radius");
						if (index >= 0) {
							preset.rightCheekOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
						}

						index = cursor.getColumnIndex("left_forehead_offset_x");
						if (index >= 0) {
							preset.leftForeheadOffsetX = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("left_forehead_offset_y");
						if (index >= 0) {
							preset.leftForeheadOffsetY = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("left_forehead_offset_radius");
						if (index >= 0) {
							preset.leftForeheadOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
						}

						index = cursor.getColumnIndex("right_forehead_offset_x");
						if (index >= 0) {
							preset.rightForeheadOffsetX = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("right_forehead_offset_y");
						if (index >= 0) {
							preset.rightForeheadOffsetY = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("right_forehead_offset_radius");
						if (index >= 0) {
							preset.rightForeheadOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
						}

						index = cursor.getColumnIndex("head_top_offset_x");
						if (index >= 0) {
							preset.headTopOffsetX = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("head_top_offset_y");
						if (index >= 0) {
							preset.headTopOffsetY = getFloatOrDefault(cursor, index, 0.0f);
						}
						index = cursor.getColumnIndex("head_top_radius");
						if (index >= 0) {
							preset.headTopRadius = getFloatOrDefault(cursor, index, 1.0f);
						}
						
						
						// The preset is added only after all its columns are copied. An exception
						// escaping mid-row ends the loop: the list keeps the presets already added
						// and leaves out this row and all later ones.
						result.add(preset);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			
		} finally {
			// Runs on every path, including an exit by exception, so the cursor is always closed;
			// an error from close itself is ignored.
			try {
				cursor.close();
			} catch (Throwable th) {}
		}
		return result;
	}
	
	/**
	 * Returns defValue only when getFloat throws; otherwise the value comes from the cursor
	 * unchanged. Callers pass 0.0f for offsets and 1.0f for radii and scales.
	 */
	float getFloatOrDefault(Cursor cursor, int index, float defValue){
		try {
			return cursor.getFloat(index);
		} catch (Exception ex) {}
		return defValue;
	}
	
	/**
	 * Always returns a non-null object carrying the requested id. If no row matches, or the query
	 * fails, every field keeps its constructor value, so a caller cannot tell a missing preset
	 * from one that was found.
	 */
	public com.teltazo.modface.cge.FaceSettings getPreset(int id) {	
		String[] columns = new String[]{"*"};
		com.teltazo.modface.cge.FaceSettings preset = new com.teltazo.modface.cge.FaceSettings(id);
		// The id is bound as a parameter, e.g. 12 gives _id=? with the argument "12"; unlike
		// getAllPresets, no 10000 offset is applied.
		Cursor cursor = queryPresets(columns, "_id=?", new String[]{Integer.toString(id)}, null);
		if (cursor == null) return preset;
		
		try {
			// Only the first matching row is read; an empty result leaves every field untouched.
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("name");
				if (index >= 0) {
					preset.name = readString(cursor, index);
				}
				
				index = cursor.getColumnIndex("left_eye_offset_x");
				if (index >= 0) {
					preset.leftEyeOffsetX = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("left_eye_offset_y");
				if (index >= 0) {
					preset.leftEyeOffsetY = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("left_eye_offset_radius");
				if (index >= 0) {
					preset.leftEyeOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
				index = cursor.getColumnIndex("left_eye_scale_x");
				if (index >= 0) {
					preset.leftEyeScaleX = getFloatOrDefault(cursor, index, 1.0f);
				}
				index = cursor.getColumnIndex("left_eye_scale_y");
				if (index >= 0) {
					preset.leftEyeScaleY = getFloatOrDefault(cursor, index, 1.0f);
				}
				index = cursor.getColumnIndex("left_eye_scale_radius");
				if (index >= 0) {
					preset.leftEyeScaleRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
				
				index = cursor.getColumnIndex("right_eye_offset_x");
				if (index >= 0) {
					preset.rightEyeOffsetX = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("right_eye_offset_y");
				if (index >= 0) {
					preset.rightEyeOffsetY = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("right_eye_offset_radius");
				if (index >= 0) {
					preset.rightEyeOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
				index = cursor.getColumnIndex("right_eye_scale_x");
				if (index >= 0) {
					preset.rightEyeScaleX = getFloatOrDefault(cursor, index, 1.0f);
				}
				index = cursor.getColumnIndex("right_eye_scale_y");
				if (index >= 0) {
					preset.rightEyeScaleY = getFloatOrDefault(cursor, index, 1.0f);
				}
				index = cursor.getColumnIndex("right_eye_scale_radius");
				if (index >= 0) {
					preset.rightEyeScaleRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
				
				index = cursor.getColumnIndex("lip_offset_x");
				if (index >= 0) {
					preset.lipOffsetX = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("lip_offset_y");
				if (index >= 0) {
					preset.lipOffsetY = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("lip_offset_radius");
				if (index >= 0) {
					preset.lipOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
				index = cursor.getColumnIndex("lip_scale_x");
				if (index >= 0) {
					preset.lipScaleX = getFloatOrDefault(cursor, index, 1.0f);
				}
				index = cursor.getColumnIndex("lip_scale_y");
				if (index >= 0) {
					preset.lipScaleY = getFloatOrDefault(cursor, index, 1.0f);
				}
				index = cursor.getColumnIndex("lip_scale_radius");
				if (index >= 0) {
					preset.lipScaleRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
				
				index = cursor.getColumnIndex("nose_offset_x");
				if (index >= 0) {
					preset.noseOffsetX = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("nose_offset_y");
				if (index >= 0) {
					preset.noseOffsetY = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("nose_offset_radius");
				if (index >= 0) {
					preset.noseOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
				index = cursor.getColumnIndex("nose_scale_x");
				if (index >= 0) {
					preset.noseScaleX = getFloatOrDefault(cursor, index, 1.0f);
				}
				index = cursor.getColumnIndex("nose_scale_y");
				if (index >= 0) {
					preset.noseScaleY = getFloatOrDefault(cursor, index, 1.0f);
				}
				index = cursor.getColumnIndex("nose_scale_radius");
				if (index >= 0) {
					preset.noseScaleRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
				
				index = cursor.getColumnIndex("jaw_offset_x");
				if (index >= 0) {
					preset.jawOffsetX = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("jaw_offset_y");
				if (index >= 0) {
					preset.jawOffsetY = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("jaw_offset_radius");
				if (index >= 0) {
					preset.jawOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
				}

				index = cursor.getColumnIndex("left_cheek_offset_x");
				if (index >= 0) {
					preset.leftCheekOffsetX = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("left_cheek_offset_y");
				if (index >= 0) {
					preset.leftCheekOffsetY = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("left_cheek_offset_radius");
				if (index >= 0) {
					preset.leftCheekOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
				
				index = cursor.getColumnIndex("right_cheek_offset_x");
				if (index >= 0) {
					preset.rightCheekOffsetX = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("right_cheek_offset_y");
				if (index >= 0) {
					preset.rightCheekOffsetY = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("right_cheek_offset_radius");
				if (index >= 0) {
					preset.rightCheekOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
				
				index = cursor.getColumnIndex("left_forehead_offset_x");
				if (index >= 0) {
					preset.leftForeheadOffsetX = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("left_forehead_offset_y");
				if (index >= 0) {
					preset.leftForeheadOffsetY = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("left_forehead_offset_radius");
				if (index >= 0) {
					preset.leftForeheadOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
				
				index = cursor.getColumnIndex("right_forehead_offset_x");
				if (index >= 0) {
					preset.rightForeheadOffsetX = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("right_forehead_offset_y");
				if (index >= 0) {
					preset.rightForeheadOffsetY = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("right_forehead_offset_radius");
				if (index >= 0) {
					preset.rightForeheadOffsetRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
				
				index = cursor.getColumnIndex("head_top_offset_x");
				if (index >= 0) {
					preset.headTopOffsetX = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("head_top_offset_y");
				if (index >= 0) {
					preset.headTopOffsetY = getFloatOrDefault(cursor, index, 0.0f);
				}
				index = cursor.getColumnIndex("head_top_radius");
				if (index >= 0) {
					preset.headTopRadius = getFloatOrDefault(cursor, index, 1.0f);
				}
			}
		} catch (Exception ex) {
			
		} finally {
			// The cursor is closed whether the row was read, absent or failed partway; errors from
			// close are ignored.
			try {
				cursor.close();
			} catch (Throwable th) {}
		}
		return preset;
	}

	/**
	 * Returns null instead of throwing, so preset.name can be null when the column cannot be read
	 * as text.
	 */
	String readString(Cursor cursor, int idx){
		try {
			return cursor.getString(idx);
		} catch(Exception ex){
			return null;
		}
	}
	
	/**
	 * Expects values shaped by buildPresetValues. Per SQLiteDatabase.insert it returns the new row
	 * id, or -1 on error; any exception it raises reaches the caller.
	 */
	public long insertPreset(ContentValues values) {
		synchronized (lock){
			return database.insert("t_presets", null, values);
		}
	}
	
	/**
	 * Wraps the query on t_presets with no grouping or having. It returns null if the query
	 * throws, so callers must check for null before moving the cursor, and they own the returned
	 * cursor and must close it.
	 */
	public Cursor queryPresets(String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		synchronized (lock){
			Cursor result = null;
			try{
				// The lock covers only the creation of the cursor; rows are read later by the
				// caller outside it.
				result = database.query("t_presets", columns, selection, selectionArgs, null, null, sortOrder);
			} catch(Exception ex) {}
			return result;
		}
	}
	
	/**
	 * Returns the number of rows changed, which is 0 both when the filter matched nothing and when
	 * the update threw. A null filter updates every row of t_presets with the same values.
	 */
	public int updatePresets(ContentValues values, String filter, String[] params){
		synchronized (lock){
			int result = 0;
			try{
				result = database.update("t_presets", values, filter, params);
			} catch (Exception ex) {}
			return result;
		}
	}
}
