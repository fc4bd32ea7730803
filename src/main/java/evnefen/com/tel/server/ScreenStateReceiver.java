/*
 * Re-applies microphone mute after the screen turns back on. At screen-off it clears
 * screenOffHandled if the mic was muted, and at screen-on it mutes the mic again when that flag is
 * false. Example: with the mic muted, screen-off sets the flag to false, and the next screen-on
 * mutes again.
 */
package evnefen.com.tel.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import evnefen.com.tel.util.PhoneUtil;

final class ScreenStateReceiver
  extends BroadcastReceiver
{
  final CallTelService callService;
  /**
   * Starts as true, so a screen-on seen before any screen-off changes nothing.
   */
  boolean screenOffHandled = true;
  
  ScreenStateReceiver(CallTelService service)
  {
    this.callService = service;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (Intent.ACTION_SCREEN_ON.equals(action)) {
      if (!this.screenOffHandled) {
        PhoneUtil.setMicrophoneMuted(context, true);
      }
    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
      if (PhoneUtil.isMicrophoneMuted(context))
      {
        Log.i("PhoneStatReceiver", "暗屏时麦克风----->关闭");
        this.screenOffHandled = false;
      } else {
        this.screenOffHandled = true;
      }
    }
  }
}
