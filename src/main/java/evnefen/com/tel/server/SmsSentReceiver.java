/*
 * Reports the outcome of a sent SMS with a toast. It reads the broadcast's result code:
 * Activity.RESULT_OK is shown as success, and any other code is shown as failure.
 */
package evnefen.com.tel.server;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class SmsSentReceiver
  extends BroadcastReceiver
{
  final CallTelService callService;

  SmsSentReceiver(CallTelService service)
  {
    this.callService = service;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    switch (getResultCode()) {
    case Activity.RESULT_OK: 
      Toast.makeText(this.callService.getApplicationContext(), 
        "短信发送成功", Toast.LENGTH_SHORT).show();
      break;
    default: 
      Toast.makeText(this.callService.getApplicationContext(), 
        "发送失败", Toast.LENGTH_SHORT).show();
      break;
    }
  }
}
