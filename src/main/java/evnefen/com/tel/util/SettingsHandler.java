package evnefen.com.tel.util;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the looper of the thread that created it, and reads a message only while owner.enabled
 * is true.
 */
final class SettingsHandler extends Handler
{
  final PollingController owner;

  SettingsHandler(PollingController paramPollingController)
  {
    this.owner = paramPollingController;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    int i = paramMessage.arg1;
    if (this.owner.enabled)
    {
      Marker localMarker = this.owner.marker;
      Integer.valueOf(i);
      Object localObject = paramMessage.obj;
    }
  }
}
