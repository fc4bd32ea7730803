/*
 * Checks when ContacterSyncService turns content changes into a contacts reload. The service
 * watches contacts and the call log on its own sync looper, and hands the reload to the main
 * thread only after 7000 ms. No reload may follow while ContactsActivity is open. The test
 * advances the sync looper's clock by hand. It counts a reload as any work left queued on the main
 * looper, so the main looper is idled after every step to clear that signal.
 */
package evnefen.com.tel.server;

import static evnefen.com.tel.TestHost.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import evnefen.com.tel.PhoneHost;
import evnefen.com.tel.activity.ContactsActivity;
import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.util.GetContactsTask;

@RunWith(RobolectricTestRunner.class)
public class ContacterSyncServiceTest {

	private ContentResolver resolver;
	private ShadowLooper syncLooper;

	@Test
	public void reloadsContactsSevenSecondsAfterTheLastContactsChangeWhileNoContactScreenIsOpen() throws Exception {
		MyApplication app = MyApplication.getInstance();
		// The start-up load has run (no contacts then) before the phone's contacts appear.
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(sent -> GetContactsTask.ACTION_CONTACTS_TASK_FINISHED.equals(sent.getAction())));
		PhoneHost.register(new String[] {"7", "13800000000", "张三"});
		MyApplication.lastActivity = null; // a static that another test's open picker may have left
		ContacterSyncService service = Robolectric.buildService(ContacterSyncService.class).create().get();
		// syncHandler is not yet set when create returns, so the test waits for it before reading
		// its looper.
		waitFor(() -> service.syncHandler != null);
		// The looper's shadow lets the test move that looper's clock forward directly instead of
		// waiting in real time.
		syncLooper = shadowOf(service.syncHandler.getLooper());
		resolver = service.getContentResolver();

		change(ContactsContract.Contacts.CONTENT_URI);
		change(CallLog.Calls.CONTENT_URI);
		// These first changes, with no picker open, must bring no reload within 7000 ms.
		assertFalse(reloadsAfter(7000));
		// With ContactsActivity set up, a further contacts change must not reload either.
		ActivityController<ContactsActivity> picker = Robolectric.buildActivity(ContactsActivity.class).setup();
		change(ContactsContract.Contacts.CONTENT_URI);
		assertFalse(reloadsAfter(7000));
		picker.destroy();

		change(ContactsContract.Contacts.CONTENT_URI);
		assertFalse(reloadsAfter(6900));
		// Nothing is queued after 6900 ms; the next 100 ms reaches 7000 ms after the change, and
		// the reload appears. This pins the delay between 6.9 and 7 seconds.
		assertTrue(reloadsAfter(100));
		// The reload fills contactList asynchronously, so the list is polled until it holds the
		// one registered contact.
		waitFor(() -> app.contactList.size() == 1);
	}

	private void change(Uri uri) {
		// The main looper is idled so that observer work posted there runs before the sync looper
		// is advanced.
		resolver.notifyChange(uri, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the sync looper, run for the given time, hands a reload to the main thread. */
	private boolean reloadsAfter(long millis) {
		syncLooper.idleFor(Duration.ofMillis(millis));
		// Any message on the main looper after the sync looper ran counts as a handed-over reload.
		// The idle that follows empties the queue for the next call.
		boolean reload = !shadowOf(Looper.getMainLooper()).isIdle();
		shadowOf(Looper.getMainLooper()).idle();
		return reload;
	}
}
