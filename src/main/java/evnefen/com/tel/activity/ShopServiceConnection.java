/*
 * Binding callback that stores the download service on ShopDetailActivity once it connects and
 * gives the service the activity's handler so it can post messages there. Disconnection is only
 * logged.
 */
package evnefen.com.tel.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import evnefen.com.tel.server.DownloadBinder;

final class ShopServiceConnection implements ServiceConnection {
	final ShopDetailActivity activity;
	
	ShopServiceConnection (ShopDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast requires the bound service to return a DownloadBinder; downLoadService stays
		// null until this runs and is not cleared on disconnect.
		activity.downLoadService = ((DownloadBinder) service).getService();
		activity.downLoadService.setHandler(activity.handler);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Log.i(activity.logTag, "onServiceDisconnected");
	}

}
