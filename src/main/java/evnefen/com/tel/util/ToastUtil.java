package evnefen.com.tel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from any thread by posting them to the main looper.
 */
public final class ToastUtil {

	private static void post(final Context context, final String text, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}

	public static void showToast(Context context, String text) {
		post(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * A warning stays on screen longer than a plain toast.
	 */
	public static void showWarning(Context context, String text) {
		post(context, text, Toast.LENGTH_LONG);
	}
}
