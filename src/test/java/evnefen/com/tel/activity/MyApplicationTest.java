/*
 * Checks what application start-up leaves behind, using the instance Robolectric creates for the
 * test. Start-up must leave five empty tables, a mobile.db copied from a bundled asset, the XMPP
 * and contact-sync services started, a handler that writes uncaught exceptions to the crash log,
 * and a finished-contacts broadcast. Later contact loads must update an already open picker and
 * the application's contactList. The class-level setup runs before the application exists, so the
 * copy is observed from scratch.
 */
package evnefen.com.tel.activity;

import static evnefen.com.tel.TestHost.startedServices;
import static evnefen.com.tel.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import evnefen.com.tel.PhoneHost;
import evnefen.com.tel.adapter.VideoSettings;
import evnefen.com.tel.database.AlarmPersonDatabase;
import evnefen.com.tel.database.CallVideoDatabase;
import evnefen.com.tel.database.DownLoadingDatabase;
import evnefen.com.tel.database.DownVideoDatabase;
import evnefen.com.tel.database.IncomingPersonDatabase;
import evnefen.com.tel.server.ContacterSyncService;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.DatabaseInstaller;
import evnefen.com.tel.util.GetContactsTask;
import evnefen.com.tel.xmpp.ServiceXMPP;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	/** The device's databases directory, which holds no mobile.db yet; runs before the app is created. */
	@BeforeClass
	public static void freshDatabasesDirectory() {
		// The directory may not exist on a fresh Robolectric file system; mkdirs makes it so
		// delete and the later copy have a place to work.
		new File(DatabaseInstaller.DATABASE_DIR).mkdirs();
		// Removing any earlier copy makes the length wait below prove a fresh install, not pass on
		// an old file.
		new File(DatabaseInstaller.DATABASE_DIR, "mobile.db").delete();
	}

	@Test
	public void setUpCreatesTablesInstallsMobileDbLoadsContactsCatchesCrashesAndStartsServices() throws Exception {
		MyApplication app = MyApplication.getInstance();
		// The two arrays are parallel: databases[i] owns tables[i], so their orders must stay
		// matched.
		SQLiteOpenHelper[] databases = {new CallVideoDatabase(app), new DownVideoDatabase(app),
				new DownLoadingDatabase(app), new AlarmPersonDatabase(app), new IncomingPersonDatabase(app)};
		String[] tables = {"video_friend", "video_down_load", "down_load_manage", "alarm_call_person", "incoming_person_number"};
		for (int i = 0; i < tables.length; i++) {
			// SQLite throws on a missing table, so a count of zero proves both that the table
			// exists and that it starts empty.
			assertEquals(0, DatabaseUtils.queryNumEntries(databases[i].getReadableDatabase(), tables[i]));
		}

		File mobileDb = new File(DatabaseInstaller.DATABASE_DIR, "mobile.db");
		// available() on the asset stream is used as the asset's full length; the installed file
		// is complete once its length equals it.
		int assetLength = app.getAssets().open("mobile.db.mp3").available();
		// The copy runs off the test thread, so waitFor polls until the lengths match.
		waitFor(() -> mobileDb.length() == assetLength);

		// Compared as sets because the two services may be started in either order.
		assertEquals(new HashSet<>(Arrays.asList(ServiceXMPP.class.getName(), ContacterSyncService.class.getName())),
				new HashSet<>(startedServices(2)));

		File crashLog = new File(AppConstants.infoFile);
		// Deleting the log first means any "crash in a worker" text found must come from this
		// thread's exception.
		crashLog.delete();
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crash in a worker");
		});
		// The thread has no handler of its own, so its exception reaches the default handler
		// installed at start-up; join waits up to 5 s for it.
		crashing.start();
		crashing.join(5000);
		assertTrue(new String(Files.readAllBytes(crashLog.toPath())).contains("crash in a worker"));

		// The start-up load found no contacts; the picker opened meanwhile is refreshed by the next load.
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(sent -> GetContactsTask.ACTION_CONTACTS_TASK_FINISHED.equals(sent.getAction())));
		// The phone number is registered in display form; the assertions below expect it stored
		// with country code, spaces and dashes stripped.
		PhoneHost.register(new String[] {"7", "+86 138-0000-0000", "张三"});
		ContactsActivity picker = Robolectric.setupActivity(ContactsActivity.class);
		// The picker opens before the second load, so it starts with the empty result of the
		// first.
		assertEquals(0, picker.adapter.getCount());
		new GetContactsTask(app, new Handler(), false).execute("");
		waitFor(() -> picker.adapter.getCount() == 1);
		VideoSettings contact = (VideoSettings) picker.currentContacts.get(0);
		assertEquals("13800000000", contact.getFriendPhone());
		// The picker's entry and the application's list hold the same contact after the load.
		assertEquals(contact, app.contactList.get(0));
	}
}
