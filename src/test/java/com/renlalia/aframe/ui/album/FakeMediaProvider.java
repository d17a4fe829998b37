/*
 * Keeps image rows in an in-memory SQLite table named images, so code that reads images through a
 * ContentResolver can run against rows a test inserted. Every method ignores the Uri and passes
 * its selection, arguments and order straight to that table. onCreate must run before any other
 * call, because it creates the database.
 */
package com.renlalia.aframe.ui.album;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

/**
 * Test stand-in for the media provider: image rows kept in an in-memory SQLite table, queried with
 * the caller's selection and order.
 */
public class FakeMediaProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// create(null) makes a database with no file behind it, so each provider starts with an
		// empty table and keeps no rows once it is dropped.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, " + Media.DATA + " TEXT, "
				+ Media.MIME_TYPE + " TEXT, " + Media.DATE_MODIFIED + " INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query("images", projection, selection, args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The new row id is appended to the caller's Uri. SQLiteDatabase.insert returns -1 when
		// the row cannot be written, and the result then ends in a -1 segment.
		return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("images", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("images", values, selection, args);
	}
}
