/*
 * Debounces contact changes: each change removes any queued sync message 0 and queues a fresh one
 * 7000 ms later. A burst of edits therefore yields a single sync, seven seconds after the last
 * change.
 */
package evnefen.com.tel.server;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

final class ContactsObserver
  extends ContentObserver
{
  final ContacterSyncService service;

  ContactsObserver(ContacterSyncService service, Handler handler)
  {
    super(handler);
    this.service = service;
  }
  
  public final void onChange(boolean selfChange)
  {
    Log.i("Any.ONE.ContacterSyncService", "Catact");
    this.service.syncHandler.removeMessages(0);
    this.service.syncHandler.sendEmptyMessageDelayed(0, 7000L);
  }
}
