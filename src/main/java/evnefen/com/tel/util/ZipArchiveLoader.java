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

/**
 * Fetches and extracts a zip of images, then decodes every image found under the extract
 * directory.
 */
public final class ZipArchiveLoader {
	ArchiveCallback callback;
	Context context;
	Handler handler;
	/**
	 * Keys are the decimal counter "0", "1", and so on; count is never reset, so a later
	 * collection on the same loader continues where the last one stopped.
	 */
	HashMap bitmaps;
	private int count;
	String extractDir;
	int state;
	String zipName;
	String zipPath;

	public ZipArchiveLoader(String paramString, Context paramContext,
			ArchiveCallback paramArchiveCallback) {
		this.bitmaps = new HashMap();
		this.zipName = paramString;
		this.callback = paramArchiveCallback;
		this.state = 0;
		this.count = 0;
		this.context = paramContext;
		this.handler = new ZipArchiveHandler(this);
	}

	private static Bitmap decodeBitmap(File paramFile) {
		Bitmap localObject = null;
		try {
			BitmapFactory.Options localOptions = new BitmapFactory.Options();
			localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			localOptions.inPurgeable = true;
			localOptions.inInputShareable = true;
			FileInputStream localFileInputStream = new FileInputStream(
					paramFile);
			try {
				localObject = BitmapFactory.decodeStream(
						localFileInputStream, null, localOptions);
			} finally {
				localFileInputStream.close();
			}
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		}
		return localObject;
	}

	public final void collectImages(File paramFile) {
		File[] arrayOfFile1 = paramFile.listFiles();
		// listFiles gives null for a non-directory or an I/O error, and then nothing is added.
		if (arrayOfFile1 == null) {
			Log.i("sd 文件", "搜索导致空指针的文件" + paramFile.toString());
		} else {
			int i = arrayOfFile1.length;
			for (int j = 0; j < i; j++) {
				File localFile = arrayOfFile1[j];
				if ((localFile.isDirectory()) || (localFile == null)) {
					if ((localFile.isDirectory()) && (localFile != null))
						collectImages(localFile);
				} else if (FileUtils.isImageFile(localFile)) {
					String str = String.valueOf(this.count);
					// A file that fails to decode is still stored, as null.
					Bitmap localBitmap = decodeBitmap(localFile);
					this.bitmaps.put(str, localBitmap);
					this.count++;
				}
			}
		}
	}
}
