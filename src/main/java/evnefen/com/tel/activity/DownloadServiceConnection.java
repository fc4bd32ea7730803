/*
 * Connects the download manager screen to its download service: on connect it takes the service
 * from the DownloadBinder and gives it the activity's handler, so the service can post messages to
 * that handler; disconnect only logs.
 */
package evnefen.com.tel.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import evnefen.com.tel.server.DownloadBinder;

final class DownloadServiceConnection implements ServiceConnection {

    final DownloadManagerActivity activity;

    DownloadServiceConnection(final DownloadManagerActivity activity) {

        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {

        Log.i(this.activity.tag, "onServiceConnected");
        this.activity.downloadService = ((DownloadBinder) service).getService();
        this.activity.downloadService.setHandler(this.activity.handler);
    }

    public final void onServiceDisconnected(ComponentName name) {

        Log.i(this.activity.tag, "onServiceDisconnected");
    }
}
