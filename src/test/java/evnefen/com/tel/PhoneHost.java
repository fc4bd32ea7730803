package evnefen.com.tel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import evnefen.com.tel.util.AppConstants;

/**
 * The phone's contacts and media as the host gives them under Robolectric: the contacts a test gives,
 * for the app's list and number lookups, the custom ringtones written to them, the media rows
 * registered as ringtones, and video files on the storage.
 */
public final class PhoneHost extends ContentProvider {

	public final Map<String, String> customRingtones = new HashMap<String, String>();
	final List<String> mediaFiles = new ArrayList<String>();
	String[][] contacts;

	/** Registers the contacts and media provider; each contact is {contact id, number, display name}. */
	public static PhoneHost register(String[]... contacts) {
		PhoneHost host = Robolectric.setupContentProvider(PhoneHost.class, ContactsContract.AUTHORITY);
		host.contacts = contacts;
		ShadowContentResolver.registerProviderInternal("media", host);
		return host;
	}

	/** A video file the player can open, in the app's video directory. */
	public static File video(String name) throws IOException {
		File file = new File(AppConstants.videoDir, name + ".mp4");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[2048]);
		out.close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		return file;
	}

	/** The file behind a ringtone uri this host handed out, or null. */
	public String fileOf(String uri) {
		return uri == null ? null : mediaFiles.get(Integer.parseInt(Uri.parse(uri).getLastPathSegment()));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		if ("media".equals(uri.getAuthority())) {
			return cursor;
		}
		boolean lookup = "phone_lookup".equals(uri.getPathSegments().get(0));
		for (String[] contact : contacts) {
			if (lookup && !contact[1].equals(uri.getLastPathSegment())) {
				continue;
			}
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				String column = projection[c];
				row[c] = column.endsWith("id") ? contact[0] : column.equals("data1") ? contact[1] : contact[2];
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		mediaFiles.add(values.getAsString("_data"));
		return Uri.withAppendedPath(uri, String.valueOf(mediaFiles.size() - 1));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		customRingtones.put(selectionArgs[0], values.getAsString("custom_ringtone"));
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
