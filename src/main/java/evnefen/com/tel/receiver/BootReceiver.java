/*
 * Starts ServiceXMPP on each broadcast it receives, after writing a log line; the broadcast's
 * action does not change which steps run.
 */
package evnefen.com.tel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import evnefen.com.tel.xmpp.ServiceXMPP;

public class BootReceiver extends BroadcastReceiver 
{
	static String logTag = "BootReceiver----";
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.i(logTag, "onReceive 接受开机广播");
		
		// startService on an already running service only delivers another onStartCommand.
		Intent intentService = new Intent(context,ServiceXMPP.class);
		context.startService(intentService); 
			
		intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED);
	}

}
