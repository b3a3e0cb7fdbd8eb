/*
 * Keeps a local SQLite table of vote rows, each holding a match id as text. onCreate builds the
 * table the first time the database is opened, and onUpgrade drops and rebuilds it. insertVote
 * adds one row per call, and getAllMatchId reads every stored match id back in cursor order.
 */
package com.almeza.prokabadi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;
	// Database Name
	public static final String DATABASE_NAME = "ProKabaddi.db";

	// Table Names
	public static final String VOTE_TABLE_NAME = "vote";

	// Table - Vote === Column names
	public static final String VOTE_COLUMN_ID = "id";
	public static final String VOTE_COLUMN_MATCHID = "matchId";

	/**
	 * Passing null uses the default cursor factory. The database file is opened lazily, on the
	 * first getWritableDatabase or getReadableDatabase call.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// creating required tables
		String CREATE_VOTE_TABLE = "CREATE TABLE " + VOTE_TABLE_NAME
				+ " (" + VOTE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ VOTE_COLUMN_MATCHID + " TEXT )";

		db.execSQL(CREATE_VOTE_TABLE);
	}

	/**
	 * Dropping the table discards every stored vote whenever the version number changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + VOTE_TABLE_NAME);
		// create new tables
		onCreate(db);
	}

	/**
	 * success becomes true once insert returns without throwing. Repeated calls with the same
	 * match id add extra rows, since matchId has no unique constraint.
	 */
	public boolean insertVote(String matchID) {
		// Gets the data repository in write mode
		boolean success = false;
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(VOTE_COLUMN_MATCHID, matchID);
			db.insert(VOTE_TABLE_NAME, null, contentValues);
			success = true;
		} catch (Exception e) {
		}

		return success;
	}

	/**
	 * An empty table gives an empty list: moveToFirst on an empty cursor leaves isAfterLast true,
	 * so the loop never runs.
	 */
	public ArrayList<String> getAllMatchId() {
		ArrayList<String> array_list = new ArrayList<String>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from " + VOTE_TABLE_NAME, null);
		res.moveToFirst();

		while (res.isAfterLast() == false) {
			// select * also returns the id column, but only matchId is copied out.
			array_list.add(res.getString(res
					.getColumnIndex(VOTE_COLUMN_MATCHID)));
			res.moveToNext();
		}
		res.close();
		return array_list;
	}

	

}
