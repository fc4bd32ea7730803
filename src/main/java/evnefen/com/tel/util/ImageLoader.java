package evnefen.com.tel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads one image by key, downloading it if absent, and hands the bitmap and index to the
 * callback.
 */
public final class ImageLoader {
	Context context;
	int index;
	ImageLoadCallback callback;
	String key;
	String path;
	Handler handler;

	public ImageLoader(int paramInt, String paramString, Context paramContext,
			ImageLoadCallback paramImageLoadCallback) {
		this.key = paramString;
		this.callback = paramImageLoadCallback;
		this.index = paramInt;
		this.context = paramContext;
		// Bound to the constructing thread's looper, so decoding and the callback run there; that
		// thread needs a Looper.
		this.handler = new ImageHandler(this);
	}

	public final void load() {
		// Each call starts a new thread.
		new Thread(new ImageLoadTask(this)).start();
	}

	final Bitmap decodeBitmap() {
		// Returns null on an I/O failure or when memory runs out.
		Bitmap localBitmap = null;
		try {
			BitmapFactory.Options localOptions = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel, so a 1000x800 image takes 1.6 MB instead of 3.2 MB.
			localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			localOptions.inPurgeable = true;
			localOptions.inInputShareable = true;
			FileInputStream localFileInputStream = new FileInputStream(
					new File(this.path));
			try {
				localBitmap = BitmapFactory.decodeStream(localFileInputStream,
						null, localOptions);
			} finally {
				localFileInputStream.close();
			}
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} catch (OutOfMemoryError localOutOfMemoryError) {
			// out of memory: no bitmap is returned
		}
		return localBitmap;
	}
}
