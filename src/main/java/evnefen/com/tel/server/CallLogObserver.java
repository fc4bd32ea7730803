/*
 * Content observer that, on each change notification, logs and removes any sync message 0 still
 * queued on the service's sync handler; it queues nothing itself.
 */
package evnefen.com.tel.server;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

final class CallLogObserver
  extends ContentObserver
{
  final ContacterSyncService service;

  CallLogObserver(ContacterSyncService service, Handler handler)
  {
    super(handler);
    this.service = service;
  }
  
  public final void onChange(boolean selfChange)
  {
    Log.i("Any.ONE.ContacterSyncService", "CallLog");
    this.service.syncHandler.removeMessages(0);
  }
}
