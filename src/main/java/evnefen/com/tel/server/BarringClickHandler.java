/*
 * Rejects the call from the ring view: it tries to end the call, and the finally block stops the
 * service's call effects even when ending the call throws.
 */
package evnefen.com.tel.server;

import evnefen.com.tel.window.BarringListener;

final class BarringClickHandler
  implements BarringListener
{
  final VideoRingView videoView;

  BarringClickHandler(VideoRingView view)
  {
    this.videoView = view;
  }
  
  public final void onBarring()
  {
    try
    {
      CallTelService.endCall(this.videoView.context);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.videoView.callService.stopCallEffects();
    }
  }
}
