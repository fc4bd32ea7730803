/*
 * Relays the ring view's alarm action to the call service, asking it for the animated popup keyed
 * by the alarm type.
 */
package evnefen.com.tel.server;

import evnefen.com.tel.util.IntentKeys;
import evnefen.com.tel.window.AlarmListener;

final class AlarmClickHandler
  implements AlarmListener
{
  final VideoRingView videoView;

  AlarmClickHandler(VideoRingView view)
  {
    this.videoView = view;
  }
  
  public final void onAlarm()
  {
    this.videoView.callService.showAnimatedPopup(IntentKeys.alarmTypeKey);
  }
}
