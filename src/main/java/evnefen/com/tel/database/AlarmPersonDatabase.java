/*
 * Stores phone numbers with names in the alarm_call_person table of AlarmPerson.db, schema version
 * 2. onCreate does nothing, so the table exists only after createTable has run, directly or
 * through onUpgrade. The insert and delete methods take the table name from the caller, and each
 * opens and closes the database itself.
 */
package evnefen.com.tel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AlarmPersonDatabase extends SQLiteOpenHelper {

	public AlarmPersonDatabase(Context context) {
		super(context, "AlarmPerson.db", null, 2);
	}

	/**
	 * The "if not exists" clause lets this run again without touching existing rows. Errors are
	 * printed rather than thrown.
	 */
	public final void createTable() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("create table if not exists alarm_call_person(_id integer primary key autoincrement,perNumber text,perName text)");
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored number before the table is created again.
		db.execSQL("DROP TABLE IF EXISTS alarm_call_person");
		createTable();
	}

	public final void insertPerson(String number, String name, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("perNumber", number);
		values.put("perName", name);
		// There is no check for an existing number, so the same number can be stored more than
		// once.
		db.insert(tableName, null, values);
		db.close();
	}

	public final void deletePerson(String number, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row carrying this number, including duplicates.
		db.delete(tableName, "perNumber=?", new String[] { number });
		db.close();
	}
}
