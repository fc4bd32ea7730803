/*
 * Shows a looked-up caller location on the ring view. Message 0 copies the service's current
 * location string into ringView, and any other message code is ignored.
 */
package evnefen.com.tel.server;

import android.os.Handler;
import android.os.Message;

final class AddressHandler
  extends Handler
{
  final VideoRingView videoView;

  public AddressHandler(VideoRingView view)
  {
    this.videoView = view;
  }
  
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      this.videoView.ringView.setAdress(this.videoView.callService.location);
      break;
    default:
      break;
    }
  }
}
