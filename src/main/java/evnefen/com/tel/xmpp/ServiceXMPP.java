package evnefen.com.tel.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service kept running by the boot and alarm receivers. It has no job of its own.
 */
public class ServiceXMPP extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
