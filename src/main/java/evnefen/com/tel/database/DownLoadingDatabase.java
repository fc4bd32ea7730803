/*
 * Tracks downloads in the down_load_manage table of DownLoading.db: a video id, name, picture
 * path, file path and size, all stored as text. The column names are public constants, which
 * LoadDownloadsTask uses to look up cursor columns. onCreate is empty, so the table exists only
 * after createTable or an upgrade. Each method opens the database and closes it before returning.
 */
package evnefen.com.tel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownLoadingDatabase extends SQLiteOpenHelper {
	/**
	 * These names form the schema in createTable and are also used by the writers and by cursor
	 * readers. Changing one means the existing table no longer matches the new name.
	 */
	public static final String VIDEO_ID = "videoId";
	public static final String VIDEO_NAME = "videoName";
	public static final String VIDEO_PIC_PATH = "videoPicPath";
	public static final String VIDEO_PATH = "videoPath";
	public static final String VIDEO_SIZE = "videoSize";

	public DownLoadingDatabase(Context context) {
		super(context, "DownLoading.db", null, 2);
	}

	public final void createTable() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("create table if not exists down_load_manage(_id integer primary key autoincrement,"
					+ VIDEO_ID
					+ " text,"
					+ VIDEO_NAME
					+ " text,"
					+ VIDEO_PIC_PATH
					+ " text,"
					+ VIDEO_PATH + " text," + VIDEO_SIZE + " text)");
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
		// An upgrade deletes every download record before the table is created again.
		db.execSQL("DROP TABLE IF EXISTS down_load_manage");
		createTable();
	}

	public final void insertDownload(String id, String name, String picPath,
			String filePath, String size, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(VIDEO_ID, id);
		values.put(VIDEO_NAME, name);
		values.put(VIDEO_PIC_PATH, picPath);
		values.put(VIDEO_PATH, filePath);
		values.put(VIDEO_SIZE, size);
		// There is no duplicate check, so one videoId can appear in several rows.
		db.insert(tableName, null, values);
		db.close();
	}

	public final void deleteDownload(String id, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes all rows with this videoId.
		db.delete(tableName, "videoId=?", new String[] { id });
		db.close();
	}
	
	/**
	 * A null id returns false without opening the database. Otherwise it returns true if any row
	 * has this videoId, and any query error yields false.
	 */
	public final boolean isDownloading(String videoId) {
		if (videoId != null) {
			SQLiteDatabase db = getWritableDatabase();
			Cursor cursor = null;
			try {
				cursor = db.rawQuery("select * from down_load_manage where videoId = ?",
						new String[] { videoId });
				String id=null;
				while (cursor.moveToNext()) {
					 id=cursor.getString(cursor.getColumnIndex(DownLoadingDatabase.VIDEO_ID));
				}
				if(id!=null) return true;
			} catch (Exception e) {
			}    finally {
				if (cursor != null) {
					cursor.close();
				}
				db.close();
			}
		}
		return false;
	}
	
}
