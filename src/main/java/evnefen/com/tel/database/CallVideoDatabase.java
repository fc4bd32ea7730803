/*
 * Links a phone number and a person id to a video path in the video_friend table of CallVideo.db.
 * The writers take a table name from the caller, while every reader queries video_friend directly.
 * Each method opens the writable database and closes it before returning. onCreate only logs, so
 * the table comes from createTable.
 */
package evnefen.com.tel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class CallVideoDatabase extends SQLiteOpenHelper {

	public CallVideoDatabase(Context context) {
		super(context, "CallVideo.db", null, 2);
	}

	public final void createTable() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("create table if not exists video_friend(_id integer primary key autoincrement,personNum text,personId text,videoPath text,personName text)");
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		Log.i("PhoneStatReceiver", "DataBase onCreate");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping the table on upgrade loses every stored number-to-video link.
		Log.i("PhoneStatReceiver", "onUpgradeonUpgradeonUpgradeonUpgrade");
		db.execSQL("DROP TABLE IF EXISTS video_friend");
		createTable();
	}

	/**
	 * Nothing prevents a second row for the same personNum. Readers below then see the value from
	 * the last matching row in cursor order.
	 */
	public final void insertFriend(String personNum, String personId, String videoPath, String personName, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("personNum", personNum);
		values.put("personId", personId);
		values.put("videoPath", videoPath);
		values.put("personName", personName);
		db.insert(tableName, null, values);
		db.close();
	}

	public final void deleteFriend(String personNum, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		// Deletes every row whose personNum equals the argument, duplicates included.
		db.delete(tableName, "personNum=?", new String[] { personNum });
		db.close();
	}

	/**
	 * Returns true when at least one row has this number. A query or read error is swallowed and
	 * reported as false, the same as no match.
	 */
	public final boolean hasFriend(String number) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			// String.valueOf turns a null number into the text "null", so null matches only rows
			// that store that text.
			cursor = db.rawQuery(
					"select * from video_friend where personNum = ?",
					new String[] { String.valueOf(number) });
			String num = null;
			while (cursor.moveToNext()) {
				num = cursor.getString(cursor
						.getColumnIndex("personNum"));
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
	 * Gives the videoPath of the last matching row the cursor returns. It returns null when no row
	 * matches, when the stored path is null, or when reading fails.
	 */
	public final String getVideoPathByNumber(String number) {
		String videoPath=null;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select * from video_friend where personNum = ?",
					new String[] { String.valueOf(number) });
			while (cursor.moveToNext()) {
				videoPath = cursor.getString(cursor.getColumnIndex("videoPath"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return videoPath;
	}
	
/**
 * Works like the lookup by number, but matches on the personId column instead of personNum.
 */
public final String getVideoPathById(String id) {
		String videoPath=null;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select * from video_friend where personId = ?",
					new String[] { String.valueOf(id) });
			while (cursor.moveToNext()) {
				videoPath = cursor.getString(cursor.getColumnIndex("videoPath"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return videoPath;
	}
	
	/**
	 * personNum is the phone number: it selects rows by personNum and is written back unchanged.
	 * Every matching row is overwritten, and no row is added when none match.
	 */
	public final void updateFriend(String personNum, String personId, String videoPath, String personName, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("personNum", personNum);
		values.put("personId", personId);
		values.put("videoPath", videoPath);
		values.put("personName", personName);
		db.update(tableName, values, "personNum=?", new String[] { personNum });
		db.close();
	}
	
	/**
	 * Counts by stepping through every row, not with an SQL count. An empty table gives 0.
	 */
	public final int countFriends() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		int i = 0;
		try {
			cursor = db.rawQuery("select * from video_friend", null);
			if (cursor != null) {
				while (cursor.moveToNext())
					i++;
			} else{
				i = 0;
			}
		} catch (Exception e) {
			// If reading fails partway, the count reached so far is returned after the trace is
			// printed.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return i;
	}
}
