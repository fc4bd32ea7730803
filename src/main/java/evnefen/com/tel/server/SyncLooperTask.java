/*
 * Turns its thread into a looper thread and publishes a SyncHandler bound to it as the service's
 * syncHandler, which remains null until run reaches that line.
 */
package evnefen.com.tel.server;

import android.os.Looper;

final class SyncLooperTask
  implements Runnable
{
  final ContacterSyncService service;

  SyncLooperTask(ContacterSyncService service)
  {
    this.service = service;
  }
  
  public final void run()
  {
    Looper.prepare();
    this.service.syncHandler = new SyncHandler(this);
    // loop blocks here, processing sync messages until the looper is quit.
    Looper.loop();
  }
}
