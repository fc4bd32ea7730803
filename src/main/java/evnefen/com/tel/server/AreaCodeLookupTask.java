/*
 * Resolves a landline area code to a place on a worker thread, trying the phone_addre table twice:
 * first with the full code, then with its first two digits. A hit stores province, city and a
 * fixed-line label in the service's location and posts message 0 to the view's handler, which
 * displays it.
 */
package evnefen.com.tel.server;

import android.database.Cursor;
import android.os.Message;

final class AreaCodeLookupTask
  implements Runnable
{
  final VideoRingView videoView;
  private final String areaCode;

  AreaCodeLookupTask(VideoRingView view, String code)
  {
    this.videoView = view;
    this.areaCode = code;
  }
  
  public final void run()
  {
    String selection = "areacode=?";
    Cursor cursor = this.videoView.database.query(
      "phone_addre", 
      null, selection, new String[] { this.areaCode }, null, null, null);
    // With no matching row, the first two digits are tried (010 and 02x numbers).
    boolean found = false;
    if (cursor != null) {
      if (cursor.moveToFirst())
      {
        found = true;
        String province = cursor.getString(cursor.getColumnIndex("province"));
        String city = cursor.getString(cursor.getColumnIndex("city"));
        this.videoView.callService.location = (province + " " + city + " 固定电话");
        Message message = new Message();
        message.what = 0;
        this.videoView.handler.sendMessage(message);
      }
      cursor.close();
    }
    // Example: for 02112345678 the view passes 211; if no row has 211, this retry queries 21.
    // substring(0, 2) needs at least two characters, and VideoRingView always passes three.
    if (!found)
    {
      // retry with a two-digit area code
      String shortSelection = "areacode=?";
      Cursor shortCursor = this.videoView.database.query("phone_addre", 
        null, shortSelection, new String[] { this.areaCode.substring(0, 2) }, null, null, null);
      // If neither query matches, location keeps its previous value and no message is posted.
      if (shortCursor != null)
      {
        if (shortCursor.moveToFirst())
        {
          String province = shortCursor.getString(shortCursor.getColumnIndex("province"));
          String city = shortCursor.getString(shortCursor.getColumnIndex("city"));
          this.videoView.callService.location = (province + " " + city + " 固定电话");
          Message message = new Message();
          message.what = 0;
          this.videoView.handler.sendMessage(message);
        }
        shortCursor.close();
      }
    }
  }
}
