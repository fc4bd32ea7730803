/*
 * Reads every row of the down_load_manage table in DownLoadingDatabase and passes each one to the
 * activity's handler as a DownloadItem. It runs on whatever thread calls run, and talks to the
 * activity only through handler messages. Each row is sent with what 5. A final what 4 message
 * follows once reading ends.
 */
package evnefen.com.tel.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import evnefen.com.tel.adapter.DownloadItem;
import evnefen.com.tel.database.DownLoadingDatabase;

final class LoadDownloadsTask implements Runnable {
	final DownloadManagerActivity activity;

	LoadDownloadsTask(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		DownLoadingDatabase ddb = new DownLoadingDatabase(activity.context);
		SQLiteDatabase db = ddb.getWritableDatabase();
		Cursor cursor = null;
		try {
			// Any exception while querying or reading ends the loop silently. Rows already read
			// have been posted, and the cleanup and the closing message below still run.
			cursor = db.rawQuery("select * from down_load_manage", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					DownloadItem item = new DownloadItem();
					item.key = cursor.getString(cursor.getColumnIndex(DownLoadingDatabase.VIDEO_ID));
					item.fileName = cursor.getString(cursor.getColumnIndex(DownLoadingDatabase.VIDEO_NAME));
					// The url field is filled from the picture-path column; the video-path column
					// goes to videoUrl.
					item.url = cursor.getString(cursor.getColumnIndex(DownLoadingDatabase.VIDEO_PIC_PATH));
					item.videoUrl = cursor.getString(cursor.getColumnIndex(DownLoadingDatabase.VIDEO_PATH));
					item.sizeText = cursor.getString(cursor.getColumnIndex(DownLoadingDatabase.VIDEO_SIZE));
					// One message per row, so the handler receives items one at a time, in cursor
					// order.
					Message msg = new Message();
					msg.what = 5;
					msg.obj = item;
					activity.handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		// Sent whether the table held rows, none, or reading failed, so it marks the end of every
		// load that got past opening the database.
		activity.handler.sendEmptyMessage(4);
	}
}
