package evnefen.com.tel.server;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;

/**
 * Watches the contacts and the call log, and reloads the shared contact list after the contacts
 * change (through syncHandler, on its own looper thread).
 */
public class ContacterSyncService extends Service
{
	public Handler syncHandler;
	private Handler mainHandler;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mainHandler = new Handler();
		new Thread(new SyncLooperTask(this)).start();
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
				new ContactsObserver(this, mainHandler));
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true,
				new CallLogObserver(this, mainHandler));
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return new ContacterBinder(this);
	}

	/**
	 * Runs GetContactsTask again; the task is started on the main thread.
	 */
	public void syncContacts()
	{
		mainHandler.post(new ContactsReloadTask(this));
	}
}
