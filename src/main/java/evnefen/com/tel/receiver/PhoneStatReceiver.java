package evnefen.com.tel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import evnefen.com.tel.server.CallTelService;

/**
 * 来电广播接收者：电话响铃时启动来电视频服务，并把来电号码传给它。
 */
public class PhoneStatReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The phone also sends the broadcast without the number; only the one that has it counts.
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
				&& intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER))
		{
			Intent service = new Intent(context, CallTelService.class);
			service.putExtra("incoming_number", intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
			context.startService(service);
		}
	}
}
