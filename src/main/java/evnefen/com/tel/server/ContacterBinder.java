/*
 * Binder that holds a reference to the ContacterSyncService it was built with.
 */
package evnefen.com.tel.server;

import android.os.Binder;

public final class ContacterBinder
  extends Binder
{
  final ContacterSyncService service;

  public ContacterBinder(ContacterSyncService service)
  {
    this.service = service;
  }
}
