/*
 * Relays the ring view's SMS action to the call service, asking it for the animated popup keyed by
 * the SMS type.
 */
package evnefen.com.tel.server;

import evnefen.com.tel.util.IntentKeys;
import evnefen.com.tel.window.SendSmsListener;

final class SendSmsClickHandler
  implements SendSmsListener
{
  final VideoRingView videoView;

  SendSmsClickHandler(VideoRingView view)
  {
    this.videoView = view;
  }
  
  public final void onSendSms()
  {
    this.videoView.callService.showAnimatedPopup(IntentKeys.smsTypeKey);
  }
}
