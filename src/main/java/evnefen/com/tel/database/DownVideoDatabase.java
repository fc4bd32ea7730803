/*
 * Pairs video ids with names in the video_down_load table of DownVideo.db. Rows are added and
 * removed by id, with the table name supplied by the caller. The two readers query video_down_load
 * directly: one lists every id, the other looks up an id by name. onCreate is empty, so
 * createTable must run before the table exists. Each call opens and closes the database.
 */
package evnefen.com.tel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class DownVideoDatabase extends SQLiteOpenHelper {

	public DownVideoDatabase(Context context) {
		super(context, "DownVideo.db", null, 2);
	}

	public final void createTable() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("create table if not exists video_down_load(_id integer primary key autoincrement,videoId text,videoName text)");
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
		// An upgrade drops all stored video rows.
		db.execSQL("DROP TABLE IF EXISTS video_down_load");
		createTable();
	}

	public final void insertVideo(String id, String name, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("videoId", id);
		values.put("videoName", name);
		// No uniqueness check, so the same id or name may be stored twice.
		db.insert(tableName, null, values);
		db.close();
	}

	public final void deleteVideo(String id, String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(tableName, "videoId=?", new String[] { id });
		db.close();
	}
	
	/**
	 * Returns a raw ArrayList of id strings in cursor order, duplicates included. An empty table
	 * or a failed query gives an empty list. A failure midway returns the ids read up to that
	 * point.
	 */
	public final ArrayList getAllVideoIds() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor=null;
		ArrayList list=new ArrayList();
		try{
			cursor=db.rawQuery("select * from video_down_load", null);
			while(cursor.moveToNext()){
				String videoId=cursor.getString(cursor.getColumnIndex("videoId"));
				list.add(videoId);
			}
		}catch(Exception e){
			
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			db.close();
		}
		return list;
	}
	
	/**
	 * If several rows share the name, the id from the last one the cursor returns wins. It returns
	 * null when nothing matches or the read fails. A null name is searched as the text "null".
	 */
	public final String getVideoIdByName(String videoName) {
		String videoId=null;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor=null;
		try{
			cursor=db.rawQuery("select * from video_down_load where videoName = ?", new String[] { String.valueOf(videoName) });
			while(cursor.moveToNext()){
				videoId=cursor.getString(cursor.getColumnIndex("videoId"));
			}
		}catch(Exception e){
			
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			db.close();
		}
		return videoId;
	}
	
}
