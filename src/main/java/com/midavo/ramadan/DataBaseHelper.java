/*
 * Opens recipes.db at schema version 1 through SQLiteOpenHelper, whose onCreate builds the single
 * recipe table the first time the database is opened. createDataBase reads the whole asset into
 * memory, parses it as one JSON array and inserts every object inside one transaction. A parse or
 * insert failure therefore leaves the table empty, and the next call tries again. openDataBase
 * only opens the database for writing, creating it if needed.
 */
package com.midavo.ramadan;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The recipe database. Table recipe holds each recipe's id, English and Arabic names, like order
 * (0 = not liked), kind (genera: appetizers, desserts or main) and ingredients and preparation in
 * English and Arabic. createDataBase fills it on first use from the app's assets/recipes.json.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "recipes.db";
	private static final String RECIPES_FILE = "recipes.json";
	private Context context;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table recipe (id INTEGER PRIMARY KEY, eng_name TEXT, ara_name TEXT, "
				+ "like_order INTEGER, genera TEXT, eng_ingre TEXT, eng_prep TEXT, ara_ingre TEXT, ara_prep TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Fills an empty recipe table with the recipes shipped in the assets.
	public void createDataBase() throws IOException {
		SQLiteDatabase db = getWritableDatabase();
		// Any existing row means the table was already filled, so repeated calls do nothing; a
		// partly filled table cannot pass this check because all inserts commit together.
		if (DatabaseUtils.queryNumEntries(db, "recipe") > 0) {
			return;
		}
		InputStream in = context.getAssets().open(RECIPES_FILE);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies the asset in 4096-byte chunks until read returns -1, then decodes it as UTF-8 in
		// one piece, so no multi-byte Arabic character is split at a chunk boundary.
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		db.beginTransaction();
		try {
			JSONArray recipes = new JSONArray(bytes.toString("UTF-8"));
			for (int i = 0; i < recipes.length(); i++) {
				JSONObject r = recipes.getJSONObject(i);
				// Bound arguments keep quotes in the recipe text from breaking the statement, and
				// like_order starts at 0. A missing key or a wrong type throws JSONException, and
				// a duplicate id throws SQLException; in both cases the finally block ends the
				// transaction without committing.
				db.execSQL("insert into recipe (id, eng_name, ara_name, like_order, genera, eng_ingre, eng_prep, ara_ingre, ara_prep) "
						+ "values (?, ?, ?, 0, ?, ?, ?, ?, ?)",
						new Object[] { r.getInt("id"), r.getString("eng_name"), r.getString("ara_name"), r.getString("genera"),
								r.getString("eng_ingre"), r.getString("eng_prep"), r.getString("ara_ingre"), r.getString("ara_prep") });
			}
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			// Turns JSON errors into the method's declared IOException, naming the asset.
			throw new IOException(RECIPES_FILE + ": " + e.getMessage());
		} finally {
			db.endTransaction();
		}
	}

	public void openDataBase() throws SQLException {
		getWritableDatabase();
	}
}
