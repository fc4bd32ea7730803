/*
 * Loads one image for a list index. load() starts an ImageLoadTask thread that sets path and
 * fetches the file; ImageHandler then decodes the file and calls the callback with the index.
 * Construct it on a thread with a Looper, since the Handler is created in the constructor.
 */
package evnefen.com.tel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ImageLoader {
	Context context;
	int index;
	ImageLoadCallback callback;
	String key;
	String path;
	Handler handler;

	public ImageLoader(int index, String key, Context context,
			ImageLoadCallback callback) {
		this.key = key;
		this.callback = callback;
		this.index = index;
		this.context = context;
		this.handler = new ImageHandler(this);
	}

	public final void load() {
		new Thread(new ImageLoadTask(this)).start();
	}

	/**
	 * Called by ImageHandler only after ImageLoadTask has set path; a missing file or an
	 * out-of-memory error yields null.
	 */
	final Bitmap decodeBitmap() {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of 4, halving memory; the purgeable flags
			// let older platform versions reclaim pixel memory.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			FileInputStream in = new FileInputStream(
					new File(this.path));
			try {
				bitmap = BitmapFactory.decodeStream(in,
						null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// out of memory: no bitmap is returned
		}
		return bitmap;
	}
}
