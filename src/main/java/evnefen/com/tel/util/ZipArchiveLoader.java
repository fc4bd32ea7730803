/*
 * Loads the images of a zip archive named by a URL. ZipFetchTask, given this loader, sets zipPath
 * and extractDir, downloads the zip if needed and posts to ZipArchiveHandler. The handler calls
 * collectImages and then the ArchiveCallback with the decoded bitmaps. The bitmaps map and count
 * are shared between those steps.
 */
package evnefen.com.tel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public final class ZipArchiveLoader {
	ArchiveCallback callback;
	Context context;
	Handler handler;
	HashMap bitmaps;
	/**
	 * count is never reset, so keys continue across loads: after three images a second archive of
	 * three gets keys 3, 4 and 5, although the map was cleared.
	 */
	private int count;
	String extractDir;
	int state;
	String zipUrl;
	String zipPath;

	public ZipArchiveLoader(String zipUrl, Context context,
			ArchiveCallback callback) {
		this.bitmaps = new HashMap();
		this.zipUrl = zipUrl;
		this.callback = callback;
		this.state = 0;
		this.count = 0;
		this.context = context;
		// The Handler binds to the constructing thread's Looper, so collectImages and the callback
		// run on that thread.
		this.handler = new ZipArchiveHandler(this);
	}

	private static Bitmap decodeBitmap(File file) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			FileInputStream in = new FileInputStream(
					file);
			try {
				// decodeStream returns null for a file it cannot decode, and that null is still
				// stored in the map under its key.
				bitmap = BitmapFactory.decodeStream(
						in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public final void collectImages(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null when dir is missing or unreadable, for example when extraction did
		// not create it.
		if (files == null) {
			Log.i("sd 文件", "搜索导致空指针的文件" + dir.toString());
		} else {
			int i = files.length;
			for (int j = 0; j < i; j++) {
				File file = files[j];
				// Subdirectories are walked depth-first in listFiles order, which is unspecified,
				// so key order need not follow file names.
				if ((file.isDirectory()) || (file == null)) {
					if ((file.isDirectory()) && (file != null))
						collectImages(file);
				} else if (FileUtils.isImageFile(file)) {
					// Keys are the running count as strings, so the first image gets 0 and the
					// next gets 1.
					String key = String.valueOf(this.count);
					Bitmap bitmap = decodeBitmap(file);
					this.bitmaps.put(key, bitmap);
					this.count++;
				}
			}
		}
	}
}
