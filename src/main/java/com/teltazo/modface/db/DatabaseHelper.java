/*
 * Creates the presets SQLite database through SQLiteOpenHelper, which opens presets.db on first
 * use and calls onCreate only when the file does not exist yet. The table has an autoincrement _id
 * and a name, then three REAL offset columns per region. Eyes, lip and nose each have three more
 * columns for scales.
 */
package com.teltazo.modface.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the presets database and creates t_presets with one REAL column for each value that
 * PresetDatabase.buildPresetValues writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "presets.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
	 * this one is higher.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names are the FaceSettings field names in snake case, so a change on one side
		// needs the matching change on the other.
		db.execSQL("CREATE TABLE t_presets (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
				+ "left_eye_offset_x REAL, left_eye_offset_y REAL, left_eye_offset_radius REAL, "
				+ "left_eye_scale_x REAL, left_eye_scale_y REAL, left_eye_scale_radius REAL, "
				+ "right_eye_offset_x REAL, right_eye_offset_y REAL, right_eye_offset_radius REAL, "
				+ "right_eye_scale_x REAL, right_eye_scale_y REAL, right_eye_scale_radius REAL, "
				+ "lip_offset_x REAL, lip_offset_y REAL, lip_offset_radius REAL, "
				+ "lip_scale_x REAL, lip_scale_y REAL, lip_scale_radius REAL, "
				+ "nose_offset_x REAL, nose_offset_y REAL, nose_offset_radius REAL, "
				+ "nose_scale_x REAL, nose_scale_y REAL, nose_scale_radius REAL, "
				+ "jaw_offset_x REAL, jaw_offset_y REAL, jaw_offset_radius REAL, "
				+ "left_cheek_offset_x REAL, left_cheek_offset_y REAL, left_cheek_offset_radius REAL, "
				+ "right_cheek_offset_x REAL, right_cheek_offset_y REAL, right_cheek_offset_radius REAL, "
				+ "left_forehead_offset_x REAL, left_forehead_offset_y REAL, left_forehead_offset_radius REAL, "
				+ "right_forehead_offset_x REAL, right_forehead_offset_y REAL, right_forehead_offset_radius REAL, "
				+ "head_top_offset_x REAL, head_top_offset_y REAL, head_top_radius REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
