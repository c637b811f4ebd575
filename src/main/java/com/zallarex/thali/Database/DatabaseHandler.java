/*
 * Stores notifications in a local SQLite table that has an auto-assigned id plus title, message
 * and date text columns. addNotification writes one row per call and then closes the connection;
 * getAllNotifications reads every row back into Model_Notification objects, with no ORDER BY.
 * Raising DATABASE_VERSION drops the table on upgrade, so any stored notifications are lost.
 */
package com.zallarex.thali.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zallarex.thali.Model.Model_Notification;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 6;
	private static final String DATABASE_NAME = "contactsManager";
	private static final String TABLE_NOTIFICATIONS = "notification";
	private static final String KEY_ID = "id";
	private static final String KEY_TITLE = "title";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_DATE = "date";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is INTEGER PRIMARY KEY, so SQLite assigns it on insert; addNotification never sets it.
		String CREATE_NOTIFICATIONS_TABLE = "CREATE TABLE " + TABLE_NOTIFICATIONS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
				+ KEY_MESSAGE + " TEXT," + KEY_DATE + " TEXT" + ")";
		db.execSQL(CREATE_NOTIFICATIONS_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing is migrated; every version change recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
		// Create tables again
		onCreate(db);

	}

	public void addNotification(Model_Notification model) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_TITLE, model.getTitle());
		values.put(KEY_MESSAGE, model.getMessage());
		values.put(KEY_DATE, model.getDate());

		db.insert(TABLE_NOTIFICATIONS, null, values);
		// The helper's database is closed after each insert; the next getWritableDatabase call
		// opens it again.
		db.close();

	}

	public List<Model_Notification> getAllNotifications() {
		List<Model_Notification> notificationList = new ArrayList<Model_Notification>();
		// Select All Query
		String selectQuery = "SELECT  * FROM "
				+ TABLE_NOTIFICATIONS;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Model_Notification notification = new Model_Notification();

				// Columns are read by index in CREATE order (id, title, message, date): index 1 is
				// the title and index 3 the date, while the id at index 0 is not copied into the
				// model.
				notification.setTitle(cursor.getString(1));
				notification.setMessage(cursor.getString(2));
				notification.setDate(cursor.getString(3));
				notificationList.add(notification);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return notificationList;
	}

}
