package evnefen.com.tel.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import evnefen.com.tel.activity.MyApplication;
import evnefen.com.tel.util.DatabaseInstaller;

/**
 * The phone's side of an incoming call under Robolectric: the ringing broadcast and call states, the
 * overlay windows, one contact and the databases directory that holds mobile.db on a device.
 */
final class IncomingCall {

	private IncomingCall() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to five seconds for a background lookup. */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The phone rings: the platform's PHONE_STATE broadcast starts CallTelService through the app's
	 * receiver, and the call state turns to RINGING. The databases directory is there, as on a device,
	 * and the app installs mobile.db into it.
	 */
	static CallTelService ring(String number) {
		new File(DatabaseInstaller.DATABASE_DIR).mkdirs();
		MyApplication.getInstance().databaseInstaller.installDatabase();
		shadowOf(app()).clearStartedServices();
		app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		idle();
		Intent start = shadowOf(app()).getNextStartedService();
		CallTelService service = Robolectric.buildService(CallTelService.class, start).create()
				.startCommand(0, 1).get();
		callState(TelephonyManager.CALL_STATE_RINGING, number);
		return service;
	}

	static void callState(int state, String number) {
		TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(state, number);
		idle();
	}

	static List<View> overlay() {
		return ((ShadowWindowManagerImpl) Shadow.extract(MyApplication.windowManager)).getViews();
	}

	/** The overlay window of this type, or null. */
	static <T extends View> T shown(Class<T> type) {
		for (View view : overlay()) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}

	/** A video file the player can open. */
	static File video(String name) throws IOException {
		File file = new File(app().getFilesDir(), name);
		new FileOutputStream(file).close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		return file;
	}

	/** The view, or one inside it, that shows the text; null if none. */
	static TextView showing(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = showing(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void click(View view, String label) {
		((Button) showing(view, label)).performClick();
		idle();
	}

	static int endedCalls() {
		return ((EndCallShadow) Shadow.extract(app().getSystemService(Context.TELECOM_SERVICE))).endedCalls;
	}

	/** A contacts provider that knows one number, answering the app's PhoneLookup queries. */
	static void contact(final String number, final String id, final String name) {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(projection);
				if (number.equals(uri.getLastPathSegment())) {
					List<Object> row = new ArrayList<Object>();
					for (String column : projection) {
						row.add(ContactsContract.PhoneLookup._ID.equals(column) ? id : name);
					}
					cursor.addRow(row);
				}
				return cursor;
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
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}
}
