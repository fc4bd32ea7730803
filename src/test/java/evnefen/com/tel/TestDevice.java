package evnefen.com.tel;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;

/** What the device gives the app in the tests: its contacts, its broadcasts, and time for real threads. */
public final class TestDevice {

	private TestDevice() {
	}

	/** Registers the phone's contacts provider; each contact is {contact id, number, display name}. */
	public static void contacts(String[]... contacts) {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContactsProvider(contacts));
	}

	/** Delivers a broadcast to each receiver whose manifest filter matches it, as the system does. */
	public static void broadcast(Intent intent) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
					.onReceive(app, intent);
		}
	}

	/** Waits until the app has started {@code count} services and returns their class names. */
	public static List<String> startedServices(int count) throws InterruptedException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		List<String> started = new ArrayList<>();
		waitFor(() -> {
			for (Intent service; (service = app.getNextStartedService()) != null; ) {
				started.add(service.getComponent().getClassName());
			}
			return started.size() >= count;
		});
		return started;
	}

	/** Runs the main looper until {@code done} holds, at most 5 s (background threads are real). */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	private static final class ContactsProvider extends ContentProvider {

		private final String[][] contacts;

		ContactsProvider(String[][] contacts) {
			this.contacts = contacts;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] contact : contacts) {
				cursor.newRow().add(Phone.CONTACT_ID, contact[0]).add(Phone.NUMBER, contact[1]).add(Phone.DISPLAY_NAME, contact[2]);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
