/*
 * Maps telephony call-state changes onto the call service's effects. Ringing starts vibration.
 * Going off-hook shows the in-call overlay and stops vibration. Returning to idle stops the call
 * effects and the vibration.
 */
package evnefen.com.tel.server;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener
  extends PhoneStateListener
{
  final CallTelService callService;

  CallStateListener(CallTelService service)
  {
    this.callService = service;
  }
  
  public final void onCallStateChanged(int state, String incomingNumber)
  {
    super.onCallStateChanged(state, incomingNumber);
    // Any other state is ignored.
    switch (state)
    {
    case TelephonyManager.CALL_STATE_IDLE:
      this.callService.stopCallEffects();
      this.callService.cancelVibration();
      break;
    case TelephonyManager.CALL_STATE_RINGING:
      this.callService.vibrate();
      break;
    // Off-hook covers both an answered incoming call and a dialed outgoing one, so the overlay
    // appears in either case.
    case TelephonyManager.CALL_STATE_OFFHOOK:
      this.callService.showOverlay();
      this.callService.cancelVibration();
      break;
    default:
      break;
    }
  }
  
  public final void onDataActivity(int direction)
  {
    super.onDataActivity(direction);
  }
}
