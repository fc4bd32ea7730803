/*
 * Handler bound to a PollingController; on each message it checks the owner's enabled flag and
 * reads the marker, arg1 and obj.
 */
package evnefen.com.tel.util;

import android.os.Handler;
import android.os.Message;

final class SettingsHandler extends Handler
{
  final PollingController owner;

  SettingsHandler(PollingController owner)
  {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    int i = msg.arg1;
    // Messages that arrive while enabled is false are ignored after the base handleMessage.
    if (this.owner.enabled)
    {
      Marker marker = this.owner.marker;
      Integer.valueOf(i);
      Object obj = msg.obj;
    }
  }
}
