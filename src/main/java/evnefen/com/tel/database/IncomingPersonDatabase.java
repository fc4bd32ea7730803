/*
 * Keeps a bare list of phone numbers in the incoming_person_number table of IncomingPerson.db.
 * Numbers are added and removed by value. They can then be checked for presence, or mapped to
 * their auto-increment _id. onCreate is empty, so the table comes from createTable. Each method
 * opens the writable database and closes it before returning.
 */
package evnefen.com.tel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class IncomingPersonDatabase extends SQLiteOpenHelper {

	public IncomingPersonDatabase(Context context) {
		super(context, "IncomingPerson.db", null, 2);
	}

	public final void createTable() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("create table if not exists incoming_person_number(_id integer primary key autoincrement,perNumber text)");
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// An upgrade drops every stored number.
		db.execSQL("DROP TABLE IF EXISTS incoming_person_number");
		createTable();
	}

	public final void insertNumber(String number, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("perNumber", number);
		// The same number can be inserted repeatedly, since nothing checks for an existing row.
		db.insert(tableName, null, values);
		db.close();
	}

	public final void deleteNumber(String number, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes every row holding this number.
		db.delete(tableName, "perNumber=?", new String[] { number });
		db.close();
	}

	/**
	 * Returns true when any row stores this number. Query errors are swallowed and give false,
	 * like an absent number.
	 */
	public final boolean containsNumber(String number) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select * from incoming_person_number where perNumber = ?",
					new String[] { String.valueOf(number) });
			String num = null;
			while (cursor.moveToNext()) {
				num = cursor.getString(cursor
						.getColumnIndex("perNumber"));
			}
			if (num != null)
				return true;
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return false;
	}

	/**
	 * Returns -1 when no row matches or the read fails. With two matching rows, say _id 3 and 7,
	 * it returns whichever the cursor yields last.
	 */
	public final int getNumberId(String number) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		int id = -1;
		try {
			cursor = db
					.rawQuery(
							"select * from incoming_person_number where perNumber = ?",
							new String[] { String.valueOf(number) });
			while (cursor.moveToNext()) {
				id = cursor
						.getInt(cursor.getColumnIndex("_id"));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return id;
	}
}
