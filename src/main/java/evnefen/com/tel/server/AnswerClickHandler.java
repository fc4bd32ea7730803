/*
 * Handles the answer action on the ring view: it clears the view's ringing flag, and sends a
 * simulated headset hook only while MyApplication's main flag is false. It then shows the
 * service's overlay in every case.
 */
package evnefen.com.tel.server;

import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.window.AnswerListener;

final class AnswerClickHandler
  implements AnswerListener
{
  final VideoRingView videoView;

  AnswerClickHandler(VideoRingView view)
  {
    this.videoView = view;
  }
  
  public final void onAnswer()
  {
    this.videoView.ringing = false;
    if (!MyApplication.isMainFlag()) {
      this.videoView.callService.simulateHeadsetHook(this.videoView.context);
    }
    this.videoView.callService.showOverlay();
  }
}
