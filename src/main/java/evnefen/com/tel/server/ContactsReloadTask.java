package evnefen.com.tel.server;

import android.os.Handler;

import evnefen.com.tel.util.GetContactsTask;

/**
 * Posted to the main thread by ContacterSyncService.syncContacts: starts a new GetContactsTask,
 * as MyApplication does at start-up.
 */
final class ContactsReloadTask implements Runnable
{
	final ContacterSyncService service;

	ContactsReloadTask(ContacterSyncService service)
	{
		this.service = service;
	}

	public final void run()
	{
		new GetContactsTask(service, new Handler(), false).execute("");
	}
}
