package evnefen.com.tel.server;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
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
	private ContentObserver contactsObserver;
	private ContentObserver callLogObserver;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mainHandler = new Handler();
		new Thread(new SyncLooperTask(this)).start();
		contactsObserver = new CalendarObserver(this, mainHandler);
		callLogObserver = new CallLogObserver(this, mainHandler);
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
	}

	@Override
	public void onDestroy()
	{
		getContentResolver().unregisterContentObserver(contactsObserver);
		getContentResolver().unregisterContentObserver(callLogObserver);
		super.onDestroy();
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
