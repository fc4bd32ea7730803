package evnefen.com.tel.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

import evnefen.com.tel.database.DownVideoDatabase;
import evnefen.com.tel.util.AppConstants;
import evnefen.com.tel.util.GetContactsTask;

/**
 * The phone as the host gives it under Robolectric: twelve contacts (id i, number 138000000ii),
 * the custom ringtones written to them, the media rows registered as ringtones, and local videos.
 */
public final class PhoneHost extends ContentProvider {

	static final String[] NAMES = { "安心", "白雪", "陈晨", "丁一", "方圆", "高山", "胡月", "李四", "马力", "王小明", "徐静", "张三" };

	final Map<String, String> customRingtones = new HashMap<String, String>();
	final List<String> mediaFiles = new ArrayList<String>();

	static String number(int index) {
		return String.format("138000000%02d", index + 1);
	}

	/** Registers the provider and loads the contacts as the sync service does, through GetContactsTask. */
	static PhoneHost register() throws InterruptedException {
		PhoneHost host = Robolectric.setupContentProvider(PhoneHost.class, "com.android.contacts");
		ShadowContentResolver.registerProviderInternal("media", host);
		GetContactsTask task = new GetContactsTask(MyApplication.getInstance(), new Handler(), false);
		task.execute("");
		for (int i = 0; i < 250 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return host;
	}

	/** A downloaded video as a finished download leaves it: the file and its video_down_load row. */
	static File video(String name, String videoId) throws IOException {
		File file = new File(AppConstants.videoDir, name + ".mp4");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[2048]);
		out.close();
		new DownVideoDatabase(MyApplication.getInstance()).insertVideo(videoId, name, AppConstants.videoDownloadKey);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		return file;
	}

	/** Waits for the list row whose text view {@code nameId} shows {@code name}. */
	static View row(ListView list, int nameId, String name) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (int c = 0; c < list.getChildCount(); c++) {
				TextView text = (TextView) list.getChildAt(c).findViewById(nameId);
				if (text != null && name.equals(text.getText().toString())) {
					return list.getChildAt(c);
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no row " + name);
	}

	/** The file behind a ringtone uri this host handed out, or null. */
	String fileOf(String uri) {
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
		for (int i = 0; i < NAMES.length; i++) {
			if (lookup && !number(i).equals(uri.getLastPathSegment())) {
				continue;
			}
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				String column = projection[c];
				row[c] = column.endsWith("id") ? String.valueOf(i + 1) : column.equals("data1") ? number(i) : NAMES[i];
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
