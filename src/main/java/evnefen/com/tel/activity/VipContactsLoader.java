/*
 * Reads every row of the video_friend table and delivers the rows as one list to VipAddContacts
 * through its handler.
 */
package evnefen.com.tel.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import evnefen.com.tel.adapter.FolderInfo;
import evnefen.com.tel.database.CallVideoDatabase;

/**
 * 数据库中的vip联系人
 */
final class VipContactsLoader implements Runnable {

    final VipAddContacts activity;

    VipContactsLoader(final VipAddContacts activity) {

        this.activity = activity;
    }

    /**
     * Collects every video_friend row in a new list and sends it with what 20, so VipListHandler
     * makes it the activity's contacts on the main thread and rebinds the list.
     */
    public void run() {

        // Each row becomes a FolderInfo reusing its fields: path holds the phone number and
        // folderName the person's name.
        ArrayList list = new ArrayList();
        CallVideoDatabase database = new CallVideoDatabase(this.activity.context);
        SQLiteDatabase db = database.getWritableDatabase();
        Cursor cursor = db.query("video_friend", null, null, null, null, null, null);
        // A null cursor still ends in a message, carrying an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex("personNum"));
                String name = cursor.getString(cursor.getColumnIndex("personName"));
                Log.i("info", "姓名: " + name + "number:" + number);
                FolderInfo info = new FolderInfo();
                info.path = number;
                info.folderName = name;
                list.add(info);
            }
            cursor.close();

        } else {
            Log.i("info", "数据库中没有数据");
        }
        // The database is closed after the cursor, on both paths.
        db.close();
        Message message = new Message();
        message.what = 20;
        message.obj = list;
        this.activity.handler.sendMessage(message);
    }
}
