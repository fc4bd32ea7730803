/*
 * Turns a mobile number prefix into a place on a worker thread. It queries the phone_addre table
 * by number, and on a hit it writes province, city and carrier name into the service's location.
 * It then posts message 0 so that the view's AddressHandler displays the result.
 */
package evnefen.com.tel.server;

import android.database.Cursor;
import android.os.Message;

import evnefen.com.tel.util.PhoneUtil;

final class AddressLookupTask
  implements Runnable
{
  final VideoRingView videoView;
  private final String phoneNumber;

  AddressLookupTask(VideoRingView view, String number)
  {
    this.videoView = view;
    this.phoneNumber = number;
  }
  
  public final void run()
  {
    String selection = "number=?";
    Cursor cursor = this.videoView.database.query(
      "phone_addre", 
      null, selection, new String[] { this.phoneNumber }, null, null, null);
    // With no matching row, location is left unchanged and no message is posted; the cursor is
    // closed either way.
    if (cursor != null) {
      if (cursor.moveToFirst())
      {
        String province = cursor.getString(cursor.getColumnIndex("province"));
        String city = cursor.getString(cursor.getColumnIndex("city"));
        String carrier = PhoneUtil.getCarrierName(this.phoneNumber, this.videoView.context);
        this.videoView.callService.location = (province + " " + city + " " + carrier);
        Message message = new Message();
        message.what = 0;
        this.videoView.handler.sendMessage(message);
      }
      cursor.close();
    }
  }
}
